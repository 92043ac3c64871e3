/*
 * Click handler bound to the erase activity: each click points the activity's background image
 * view at the black colour resource, and the erase view is left as it is.
 */
package unnamed;

import android.view.View;

import com.es.naturephotoeditor.nature.photo.frames.editor.R;
import com.es.naturephotoeditor.nature.photo.frames.editor.croperase.ActivityErase;

// Shows plain black behind the image
public class BlackBgListener implements View.OnClickListener {
    private final ActivityErase activity;

    public BlackBgListener(ActivityErase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.backgroundImage.setImageResource(R.color.black);
    }
}
