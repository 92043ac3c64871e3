// Stand-in for Huawei ML Kit's task dispatchers (not served here): the executor runs on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskDispatchers {
    public static final TaskDispatchers instance = new TaskDispatchers();
    public final Executor executor = command -> new Handler(Looper.getMainLooper()).post(command);
}
