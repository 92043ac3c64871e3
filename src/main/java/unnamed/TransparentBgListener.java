/*
 * Click handler that puts the activity's shared static originalBitmap into its background image
 * view.
 */
package unnamed;

import android.view.View;

import com.es.naturephotoeditor.nature.photo.frames.editor.croperase.ActivityErase;

// Shows the checker picture behind the image
public class TransparentBgListener implements View.OnClickListener {
    private final ActivityErase activity;

    public TransparentBgListener(ActivityErase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.backgroundImage.setImageBitmap(ActivityErase.originalBitmap);
    }
}
