/*
 * Seek bar listener that passes each progress value to the activity's erase view as its offset.
 */
package unnamed;

import android.widget.SeekBar;

import com.es.naturephotoeditor.nature.photo.frames.editor.croperase.ActivityErase;

// Serves the three offset bars: how far above the finger the tools work
public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final ActivityErase activity;

    public OffsetSeekListener(ActivityErase activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Forwards every change, including ones set from code, because fromUser is not checked;
        // the progress becomes the pixels taken off the touch y.
        activity.eraseView.setOffset(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
