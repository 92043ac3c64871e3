/*
 * When the background analysis fails, closes the activity's progress dialog and shows a short
 * toast, leaving the image and the AI button as they were.
 */
package unnamed;

import android.widget.Toast;

import com.es.naturephotoeditor.nature.photo.frames.editor.croperase.ActivityErase;
import com.huawei.hmf.tasks.OnFailureListener;

public class SegmentationFailureListener implements OnFailureListener {
    private final ActivityErase activity;

    public SegmentationFailureListener(ActivityErase activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Background removal failed", Toast.LENGTH_SHORT).show();
    }
}
