/*
 * Holds a working bitmap the size of the given photo and records each edit as a step, a path plus
 * the paint that draws it onto that bitmap. Touches turn into steps according to the mode: brush
 * clearing, tap auto erase (flood fill by colour), lasso cutting through cutLasso, or restoring
 * the photo's pixels with a shader brush. addStep drops any redo steps, draws the new step and
 * reports the step count to the listener. redrawHistory rebuilds the bitmap from the photo plus
 * steps 0..historyIndex.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class EraseView extends View {
    public interface UndoRedoListener {
        void setUndoState(boolean enabled, int steps);

        void setRedoState(boolean enabled, int steps);
    }

    /**
     * Set on ACTION_DOWN and cleared when a stroke ends; in lasso mode it stays true through
     * ACTION_MOVE, and onDraw reads it for the cursor circle.
     */
    public boolean isDrawing = false;
    /**
     * Index of the last applied step, -1 for none; entries after it are redo steps until addStep
     * cuts them off.
     */
    public int historyIndex = -1;
    public ArrayList<Path> historyPaths = new ArrayList<>();
    /**
     * The paint at each index draws the path at the same index in historyPaths, so both lists must
     * always change together.
     */
    public ArrayList<Paint> historyEntries = new ArrayList<>();
    public Path currentPath = new Path();
    public UndoRedoListener undoRedoListener;
    private final Bitmap photo;
    private final Bitmap bitmap;
    private final Canvas bitmapCanvas;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint;
    private boolean eraseEnabled = true;
    /**
     * 0 ignores touches, 2 auto erases on tap, 3 draws a lasso, 4 restores; any other value,
     * including the default 1, is the clearing brush.
     */
    private int mode = 1;
    private int radius;
    private int offset;
    private int threshold;
    private float touchX;
    private float touchY;

    public EraseView(Context context, Bitmap photo) {
        super(context);
        this.photo = photo;
        bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3.0F);
        outlinePaint.setColor(Color.RED);
        redrawHistory();
    }

    public void setEraseEnabled(boolean enabled) {
        eraseEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Returns a mutable copy, so edits made afterwards don't show up in the returned bitmap.
     */
    public Bitmap getFinalBitmap() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    // Rebuilds the image from the photo by replaying steps 0..historyIndex
    public void redrawHistory() {
        // Wiping first matters where the photo has transparent pixels, which would otherwise keep
        // earlier content when the photo is drawn over them.
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.drawBitmap(photo, 0, 0, null);
        for (int i = 0; i <= historyIndex; i++) {
            bitmapCanvas.drawPath(historyPaths.get(i), historyEntries.get(i));
        }
        invalidate();
    }

    /**
     * Passing add as false discards the stroke; cutLasso does this after recording its own fill
     * step.
     */
    public void commitPath(Path path, boolean add) {
        if (add) {
            addStep(path, strokePaint);
        }
        currentPath = new Path();
        isDrawing = false;
        invalidate();
    }

    public void cutLasso(boolean inside) {
        if (currentPath.isEmpty()) {
            return;
        }
        Path path = new Path(currentPath);
        path.close();
        // WINDING clears the enclosed area, and INVERSE_WINDING clears everything outside it.
        path.setFillType(inside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
        addStep(path, stepPaint(Paint.Style.FILL, PorterDuff.Mode.CLEAR));
        commitPath(currentPath, false);
    }

    // Clears what is transparent in the foreground, scaled to this view's image
    public void applyForeground(Bitmap foreground) {
        // Scaling without filtering keeps alpha unblended, so each target pixel is masked only
        // when its nearest foreground pixel has alpha 0.
        int[] pixels = pixelsOf(Bitmap.createScaledBitmap(foreground, bitmap.getWidth(), bitmap.getHeight(), false));
        boolean[] mask = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            mask[i] = Color.alpha(pixels[i]) == 0;
        }
        clearMask(mask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views underneath.
        if (!eraseEnabled || mode == 0) {
            return false;
        }
        float previousX = touchX;
        float previousY = touchY;
        touchX = event.getX();
        // With an offset of 100, a finger at y 500 works at y 400.
        touchY = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == 2) {
                    autoErase((int) touchX, (int) touchY);
                    return true;
                }
                currentPath.reset();
                currentPath.moveTo(touchX, touchY);
                // The paint is built once per stroke, so changing the radius mid-stroke affects
                // only the next one.
                strokePaint = mode == 4 ? restorePaint() : stepPaint(Paint.Style.STROKE, PorterDuff.Mode.CLEAR);
                isDrawing = true;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!isDrawing) {
                    break;
                }
                currentPath.lineTo(touchX, touchY);
                // The lasso only grows its path here; on ACTION_UP isDrawing drops but the path is
                // kept for cutLasso.
                if (mode == 3) {
                    isDrawing = event.getActionMasked() == MotionEvent.ACTION_MOVE;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    commitPath(currentPath, true);
                } else {
                    // Draws a live preview straight onto the bitmap; on ACTION_UP addStep draws
                    // the whole path with the same paint and records it.
                    bitmapCanvas.drawLine(previousX, previousY, touchX, touchY, strokePaint);
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (mode == 3) {
            canvas.drawPath(currentPath, outlinePaint);
        } else if (isDrawing) {
            canvas.drawCircle(touchX, touchY, radius, outlinePaint);
        }
    }

    private void addStep(Path path, Paint paint) {
        // Cuts off redo steps so that the new step comes directly after historyIndex.
        while (historyPaths.size() > historyIndex + 1) {
            historyPaths.remove(historyPaths.size() - 1);
            historyEntries.remove(historyEntries.size() - 1);
        }
        historyPaths.add(path);
        historyEntries.add(paint);
        historyIndex++;
        bitmapCanvas.drawPath(path, paint);
        invalidate();
        if (undoRedoListener != null) {
            undoRedoListener.setUndoState(true, historyIndex + 1);
            undoRedoListener.setRedoState(false, 0);
        }
    }

    private Paint stepPaint(Paint.Style style, PorterDuff.Mode xfermode) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(style);
        // Radius 20 gives a 40px stroke, reaching 20px on each side of the path.
        paint.setStrokeWidth(radius * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setXfermode(new PorterDuffXfermode(xfermode));
        return paint;
    }

    private Paint restorePaint() {
        Paint paint = stepPaint(Paint.Style.STROKE, PorterDuff.Mode.SRC);
        // The shader and the bitmap share the origin, and with SRC the brush writes the photo's
        // own pixels back wherever it passes.
        paint.setShader(new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return paint;
    }

    // Clears the connected pixels whose colour is within the threshold of the touched one
    private void autoErase(int x, int y) {
        int width = bitmap.getWidth();
        if (x < 0 || y < 0 || x >= width || y >= bitmap.getHeight()) {
            return;
        }
        int[] pixels = pixelsOf(bitmap);
        int target = pixels[y * width + x];
        boolean[] mask = new boolean[pixels.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * width + x);
        mask[y * width + x] = true;
        while (!queue.isEmpty()) {
            int i = queue.poll();
            // Left and right neighbours are -1 at row edges so the fill can't wrap rows; the range
            // check below discards the up and down neighbours that fall outside the image.
            int[] neighbours = {i % width > 0 ? i - 1 : -1, i % width < width - 1 ? i + 1 : -1, i - width, i + width};
            for (int n : neighbours) {
                if (n >= 0 && n < pixels.length && !mask[n] && isNear(pixels[n], target)) {
                    mask[n] = true;
                    queue.add(n);
                }
            }
        }
        clearMask(mask);
    }

    private boolean isNear(int color, int target) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Every channel, alpha included, must be within the threshold of the touched colour:
            // with threshold 10, a red of 0x8A against 0x80 passes and 0x8B fails.
            if (Math.abs((color >>> shift & 255) - (target >>> shift & 255)) > threshold) {
                return false;
            }
        }
        return true;
    }

    // One step that clears each masked pixel, as a path of row runs
    private void clearMask(boolean[] mask) {
        int width = bitmap.getWidth();
        Path path = new Path();
        for (int i = 0; i < mask.length; i++) {
            if (mask[i]) {
                int start = i;
                // Width 4 with pixels 1..4 masked: the run from 1 stops at 3 because 4 starts a
                // new row, giving rect (1,0,4,1), and then pixel 4 gives rect (0,1,1,2).
                while (i + 1 < mask.length && mask[i + 1] && (i + 1) % width != 0) {
                    i++;
                }
                path.addRect(start % width, start / width, i % width + 1, start / width + 1, Path.Direction.CW);
            }
        }
        addStep(path, stepPaint(Paint.Style.FILL, PorterDuff.Mode.CLEAR));
    }

    private static int[] pixelsOf(Bitmap source) {
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        // Fills the array row-major with stride width, so pixel (x, y) sits at y * width + x.
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        return pixels;
    }
}
