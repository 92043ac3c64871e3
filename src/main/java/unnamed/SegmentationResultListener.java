/*
 * When the background analysis succeeds, keeps the result on the activity, closes the progress
 * dialog and hands the foreground bitmap to the erase view.
 */
package unnamed;

import com.es.naturephotoeditor.nature.photo.frames.editor.croperase.ActivityErase;
import com.huawei.hmf.tasks.OnSuccessListener;

// Applies the AI foreground to the erase view as one undoable step
public class SegmentationResultListener implements OnSuccessListener<SegmentationResult> {
    private final ActivityErase activity;

    public SegmentationResultListener(ActivityErase activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SegmentationResult result) {
        activity.segmentationResult = result;
        activity.progressDialog.dismiss();
        activity.eraseView.applyForeground(result.getForeground());
        // Marks the image as edited, then greys the AI button to 0.3 alpha and disables it, so it
        // cannot be started again from here.
        ActivityErase.editFlag = 1;
        activity.aiLayout.setEnabled(false);
        activity.aiLayout.setAlpha(0.3F);
    }
}
