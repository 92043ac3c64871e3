// Stand-in for Huawei ML Kit's task (not served here): completes with a result or an exception and hands
// itself to each listener entry, added before or after that.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AnalysisTaskImpl<T> {
    private final List<Consumer<AnalysisTaskImpl<T>>> entries = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        for (Consumer<AnalysisTaskImpl<T>> entry : entries) {
            entry.accept(this);
        }
    }

    public synchronized void addListener(Consumer<AnalysisTaskImpl<T>> entry) {
        if (complete) {
            entry.accept(this);
        } else {
            entries.add(entry);
        }
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
