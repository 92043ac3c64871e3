/*
 * Runs once the layout is measured: it scales the shared result bitmap to fit the free area, adds
 * a faint hint copy and an erase view over it, sets the view's tools from the seek bars and then
 * dismisses the progress dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.es.naturephotoeditor.nature.photo.frames.editor.croperase.ActivityErase;

// Posted on main_rel by onCreate: fits the photo into the free area and adds the erase view
public class EraseViewSetup implements Runnable {
    private final ActivityErase activity;

    public EraseViewSetup(ActivityErase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap photo = ActivityErase.resultBitmap;
        if (photo != null) {
            // Screen width 1080, canvas height 1200 and a 2000x1000 photo give min(0.54, 1.2) =
            // 0.54, so the bitmap becomes 1080x540; Math.max keeps each side at least 1.
            float scale = Math.min((float) activity.screenWidth / photo.getWidth(),
                    (float) activity.canvasHeight / photo.getHeight());
            Bitmap fitted = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                    Math.max(1, Math.round(photo.getHeight() * scale)), true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fitted.getWidth(), fitted.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Added before the erase view with the same centred params, so it lies underneath at
            // the same size and position.
            activity.hintView = new ImageView(activity);
            activity.hintView.setImageBitmap(fitted);
            activity.hintView.setAlpha(0.3F);
            activity.hintView.setVisibility(View.GONE);
            activity.mainLayout.addView(activity.hintView, params);
            EraseView eraseView = new EraseView(activity, fitted);
            eraseView.undoRedoListener = new UndoRedoNotifier(activity);
            eraseView.setRadius(activity.radiusSeekBar.getProgress());
            eraseView.setThreshold(activity.thresholdSeekBar.getProgress());
            eraseView.setOffset(activity.offsetSeekBar.getProgress());
            activity.mainLayout.addView(eraseView, params);
            activity.eraseView = eraseView;
            activity.erase(null);
        }
        // Runs whether or not a photo exists, so the dialog always closes.
        activity.progressDialog.dismiss();
    }
}
