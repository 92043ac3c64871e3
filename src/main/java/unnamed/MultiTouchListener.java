/*
 * Moves and pinch-zooms the view it is set on, keeping the last finger position and finger spread
 * between events. One finger shifts the view by its screen movement since the last event. Two
 * fingers multiply the scale by the ratio of the new spread to the old one. Adding or lifting a
 * finger drops the drag anchor and remeasures the spread, so the view does not jump when the
 * finger count changes.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

// Set on main_rel by move/zoom: one finger drags it, two fingers pinch-zoom it
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * NaN means there is no drag anchor, so the next one-finger move only records its position.
     */
    private float lastX = Float.NaN;
    private float lastY;
    private float lastSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves, which would shift
                // coordinates taken relative to it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = Float.NaN;
                lastSpan = span(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(view, event);
                    // A spread of 0 means fewer than two pointers were measured, and dividing by
                    // it is skipped. For example, a spread of 100 then 200 doubles a scale of 1 to
                    // 2.
                    if (lastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / lastSpan);
                        // Y copies X, so the zoom stays uniform.
                        view.setScaleY(view.getScaleX());
                    }
                    lastSpan = span;
                } else {
                    if (!Float.isNaN(lastX)) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    // Distance between the two fingers on screen: the event comes in the view's own, scaled coordinates
    private static float span(View view, MotionEvent event) {
        // This undoes the view's scale. Fingers 200 px apart on screen at scale 2 are 100 apart in
        // the view's coordinates, and 100 * 2 gives back 200.
        return event.getPointerCount() < 2 ? 0 : (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
