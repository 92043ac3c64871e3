// Stand-in for Huawei ML Kit's success listener entry (not served here): calls the listener through the
// executor when the task succeeds.
package unnamed;

import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class SuccessListenerEntry<T> implements Consumer<AnalysisTaskImpl<T>> {
    private final Executor executor;
    private final OnSuccessListener<T> listener;

    public SuccessListenerEntry(Executor executor, OnSuccessListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void accept(AnalysisTaskImpl<T> task) {
        if (task.getException() == null) {
            executor.execute(() -> listener.onSuccess(task.getResult()));
        }
    }
}
