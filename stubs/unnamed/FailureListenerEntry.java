// Stand-in for Huawei ML Kit's failure listener entry (not served here): calls the listener through the
// executor when the task fails.
package unnamed;

import com.huawei.hmf.tasks.OnFailureListener;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class FailureListenerEntry<T> implements Consumer<AnalysisTaskImpl<T>> {
    private final Executor executor;
    private final OnFailureListener listener;

    public FailureListenerEntry(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void accept(AnalysisTaskImpl<T> task) {
        if (task.getException() != null) {
            executor.execute(() -> listener.onFailure(task.getException()));
        }
    }
}
