/*
 * Passes seek bar progress to the activity's erase view as the brush radius.
 */
package unnamed;

import android.widget.SeekBar;

import com.es.naturephotoeditor.nature.photo.frames.editor.croperase.ActivityErase;

// The eraser and restore brush radius
public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final ActivityErase activity;

    public RadiusSeekListener(ActivityErase activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Resizes the cursor circle at once, but a stroke's width is fixed when it starts.
        activity.eraseView.setRadius(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
