package unnamed;

import com.es.naturephotoeditor.nature.photo.frames.editor.croperase.ActivityErase;

// Enables the undo and redo buttons only when there is a step to take
public class UndoRedoNotifier implements EraseView.UndoRedoListener {
    private final ActivityErase activity;

    public UndoRedoNotifier(ActivityErase activity) {
        this.activity = activity;
    }

    @Override
    public void setUndoState(boolean enabled, int steps) {
        activity.setButtonEnabled(null, 0, activity.undoButton, 0, enabled);
    }

    @Override
    public void setRedoState(boolean enabled, int steps) {
        activity.setButtonEnabled(null, 0, activity.redoButton, 0, enabled);
    }
}
