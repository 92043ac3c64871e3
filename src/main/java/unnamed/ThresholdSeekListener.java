package unnamed;

import android.widget.SeekBar;

import com.es.naturephotoeditor.nature.photo.frames.editor.croperase.ActivityErase;

// How near a colour must be to the touched one for the auto eraser to clear it
public class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final ActivityErase activity;

    public ThresholdSeekListener(ActivityErase activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.eraseView.setThreshold(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
