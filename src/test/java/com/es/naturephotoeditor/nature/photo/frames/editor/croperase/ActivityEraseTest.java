/*
 * Robolectric tests that drive the erase screen through its static input bitmap, clicks and
 * synthetic touch events, then read pixels back from the erase view's final bitmap. open() must
 * reset the static resultBitmap and editFlag before each build, because statics carry over between
 * tests. Work posted to the main looper runs only when the test idles it. Undo, redo and AI
 * analysis run off the main thread, so the tests poll their dialog. The save tests check the
 * cached file, the request code and what the next screen shows.
 */
package com.es.naturephotoeditor.nature.photo.frames.editor.croperase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.es.naturephotoeditor.nature.photo.frames.editor.R;
import com.es.naturephotoeditor.nature.photo.frames.editor.activity.ActivityEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityEraseTest {
    /**
     * Color.rgb is fully opaque, so pixels read back can be compared to it exactly.
     */
    private static final int RED = Color.rgb(200, 0, 0);
    private ActivityErase activity;

    // A photo as wide as the screen, so the erase view shows it unscaled: the colours in equal stripes
    private static Bitmap photo(int... stripes) {
        // With three stripes, 320*i/3 puts the edges at 0, 106, 213 and 320. The middle stripe
        // therefore covers x 106 to 212, which is 107 px, the width the save tests expect.
        Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int i = 0; i < stripes.length; i++) {
            paint.setColor(stripes[i]);
            new Canvas(photo).drawRect(320 * i / stripes.length, 0, 320 * (i + 1) / stripes.length, 320, paint);
        }
        return photo;
    }

    private void open(Bitmap photo, boolean fromEdit) {
        // A null photo stands for a screen opened without a picture.
        ActivityErase.resultBitmap = photo;
        ActivityErase.editFlag = 0;
        // setup() runs create, start and resume, so the erase view exists when this returns.
        activity = Robolectric.buildActivity(ActivityErase.class, new Intent().putExtra("fromEdit", fromEdit)).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs anything the click posted before the test inspects state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits for a dialog that a background thread dismisses
    private static void settle(Dialog dialog) throws InterruptedException {
        // Polls at most 250 times, 20 ms apart, which is about five seconds, idling the looper so
        // posted dismissals and listener calls run. If the dialog is still showing it returns
        // quietly and leaves the asserts to fail.
        for (int i = 0; i < 250 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // One event with a pointer at each x, y pair
    private static void touch(View view, int action, float... xy) {
        // xy holds x,y pairs and pointer ids equal their index, so two pairs make a two-finger
        // event.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event is dispatched straight to the given view, so the coordinates are in that
        // view's frame.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void drag(float... xy) {
        // The first pair is the down, the middle pairs are moves and the last pair is repeated as
        // the up. A drag needs at least two pairs to contain a move.
        touch(activity.eraseView, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(activity.eraseView, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(activity.eraseView, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private int pixel(int x, int y) {
        return activity.eraseView.getFinalBitmap().getPixel(x, y);
    }

    private void save(boolean fromEdit) {
        open(photo(Color.TRANSPARENT, RED, Color.TRANSPARENT), fromEdit);
        click(R.id.buttonSave);
        // Advances the main looper clock by three seconds, so work posted with a delay during
        // saving also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void opensWithThePhotoAndWarnsWithout() {
        open(photo(RED), false);
        assertFalse(activity.progressDialog.isShowing());
        assertSame(activity.mainLayout, activity.eraseView.getParent());
        assertEquals(320, activity.eraseView.getFinalBitmap().getWidth());

        // Without a photo the erase view is never made, and the eraser button only shows a toast
        // with that literal text.
        open(null, false);
        assertNull(activity.eraseView);
        click(R.id.lyt_eraser);
        assertEquals("import_img_warning", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraserClearsTheBrushAboveTheFinger() {
        open(photo(RED), false);
        click(R.id.lyt_eraser);
        // The drag runs along y=130, yet the test expects the cleared band at y=100: the offset of
        // 30 lifts the brush. It also expects that band to stay narrower than 15 px, so y=85 and
        // y=130 stay red, and x=20 lies left of the start at 40.
        activity.radiusSeekBar.setProgress(10);
        activity.offsetSeekBar.setProgress(30);
        drag(40, 130, 160, 130, 280, 130);
        assertEquals(0, Color.alpha(pixel(160, 100)));
        assertEquals(RED, pixel(160, 85));
        assertEquals(RED, pixel(160, 130));
        assertEquals(RED, pixel(20, 100));
    }

    @Test
    public void autoEraserClearsTheConnectedNearColours() {
        // The four stripes start at x 0, 80, 160 and 240. Touching red at x=40 clears it and the
        // near-red stripe beside it, while the blue stripe cuts off the last red one, so only
        // connected pixels are cleared.
        open(photo(RED, Color.rgb(220, 10, 0), Color.BLUE, RED), false);
        click(R.id.lyt_autoeraser);
        touch(activity.eraseView, MotionEvent.ACTION_DOWN, 40, 100);
        assertEquals(0, Color.alpha(pixel(40, 300)));
        assertEquals(0, Color.alpha(pixel(120, 10)));
        assertEquals(Color.BLUE, pixel(200, 100));
        assertEquals(RED, pixel(280, 100));
    }

    @Test
    public void restoreBringsBackThePhoto() {
        open(photo(RED), false);
        // A drag before any tool is picked; the restore drag over the same line must leave
        // (160,100) red.
        drag(40, 100, 280, 100);
        click(R.id.lyt_restore);
        assertEquals(View.VISIBLE, activity.hintView.getVisibility());
        drag(40, 100, 280, 100);
        assertEquals(RED, pixel(160, 100));
    }

    @Test
    public void lassoCutsInsideThenOutside() {
        open(photo(RED), false);
        click(R.id.lyt_lasso);
        // The points outline a square from (100,100) to (220,220). Inside cut clears (160,160) and
        // keeps (50,50), and a second lasso with outside cut then clears the rest, so both points
        // end transparent.
        drag(100, 100, 220, 100, 220, 220, 100, 220);
        click(R.id.inside_cut_lay);
        assertEquals(0, Color.alpha(pixel(160, 160)));
        assertEquals(RED, pixel(50, 50));
        drag(100, 100, 220, 100, 220, 220, 100, 220);
        click(R.id.outside_cut_lay);
        assertEquals(0, Color.alpha(pixel(50, 50)));
        assertEquals(0, Color.alpha(pixel(160, 160)));
    }

    @Test
    public void undoAndRedoTakeBackAndRemakeTheStep() throws InterruptedException {
        open(photo(RED), false);
        // This drag with the starting tool erases (160,100), which undo brings back and redo
        // clears again.
        drag(40, 100, 280, 100);
        assertTrue(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());
        click(R.id.btn_undo);
        settle(ShadowDialog.getLatestDialog());
        assertEquals(RED, pixel(160, 100));
        assertFalse(activity.undoButton.isEnabled());
        assertTrue(activity.redoButton.isEnabled());
        click(R.id.btn_redo);
        settle(ShadowDialog.getLatestDialog());
        assertEquals(0, Color.alpha(pixel(160, 100)));
        assertTrue(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());
    }

    @Test
    public void moveAndZoomTransformTheCanvasOnly() {
        open(photo(RED), false);
        click(R.id.lyt_movezoom);
        // Touches go to mainLayout's parent, and mainLayout itself moves: the (30,50) drag becomes
        // its translation. Widening two fingers from 100 to 200 apart doubles its scale.
        View parent = (View) activity.mainLayout.getParent();
        touch(parent, MotionEvent.ACTION_DOWN, 100, 100);
        touch(parent, MotionEvent.ACTION_MOVE, 130, 150);
        assertEquals(30, activity.mainLayout.getTranslationX(), 0.01);
        assertEquals(50, activity.mainLayout.getTranslationY(), 0.01);
        touch(parent, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 150, 230, 150);
        touch(parent, MotionEvent.ACTION_MOVE, 130, 150, 330, 150);
        assertEquals(2, activity.mainLayout.getScaleX(), 0.01);
        // The same positions again give the same screen spread, because span undoes the new scale,
        // so the ratio is 1 and the scale stays 2.
        touch(parent, MotionEvent.ACTION_MOVE, 130, 150, 330, 150);
        assertEquals(2, activity.mainLayout.getScaleX(), 0.01);
        // The zoom changes only the layout's transform, not the bitmap's pixels.
        assertEquals(RED, pixel(130, 150));
    }

    @Test
    public void backgroundButtonsChangeWhatIsBehind() {
        open(photo(RED), false);
        click(R.id.lyt_background);
        click(R.id.white_button);
        assertEquals(Color.WHITE, ((ColorDrawable) activity.backgroundImage.getDrawable()).getColor());
        click(R.id.black_button);
        assertEquals(Color.BLACK, ((ColorDrawable) activity.backgroundImage.getDrawable()).getColor());
        click(R.id.trans_button);
        // The transparent choice shows the very originalBitmap object, as assertSame requires.
        assertSame(ActivityErase.originalBitmap, ((BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesTheTrimmedImageAndOpensTheEditScreen() {
        // Only the 107 px red middle of the photo is opaque, so trimming gives width 107. The
        // result is saved as CropImage1.jpg in the cache and passed as a file Uri with request
        // code 1025. The edit screen then decodes it to the same width.
        save(false);
        File file = new File(activity.getCacheDir(), "CropImage1.jpg");
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(107, saved.getWidth());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1025, started.requestCode);
        assertEquals(Uri.fromFile(file), started.intent.getData());
        Activity edit = Robolectric.buildActivity(ActivityEdit.class, started.intent).setup().get();
        ImageView shown = (ImageView) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(107, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void saveFromTheEditScreenReturnsTheTrimmedImage() {
        // When opened from the edit screen, save returns instead of starting it: the activity
        // finishes with RESULT_OK and leaves the trimmed bitmap in the static resultBitmap.
        save(true);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(107, ActivityErase.resultBitmap.getWidth());
    }

    @Test
    public void theEditScreensResultEndsTheEraseScreen() {
        save(false);
        // The edit screen's RESULT_OK, fed back, makes the erase screen finish with RESULT_OK too.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backAsksBeforeDiscarding() {
        open(photo(RED), false);
        click(R.id.backBtn);
        // The negative answer keeps the screen. The back button and onBackPressed both ask, and
        // the positive answer finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aiRemovesTheBackgroundAsAStep() throws InterruptedException {
        // The analyzer used in these tests treats colours close to the top-left pixel as
        // background, so the white sides clear, the red middle stays and the AI button ends
        // disabled.
        open(photo(Color.WHITE, RED, Color.WHITE), false);
        click(R.id.llAI);
        settle(activity.progressDialog);
        assertEquals(0, Color.alpha(pixel(10, 10)));
        assertEquals(RED, pixel(160, 160));
        assertFalse(activity.aiLayout.isEnabled());
    }

    @Test
    public void aiReportsAFailedAnalysisAndAMissingPhoto() throws InterruptedException {
        open(photo(Color.WHITE, RED, Color.WHITE), false);
        // The test expects analysis of a recycled bitmap to fail, reaching the failure listener's
        // dialog dismissal and toast. With resultBitmap null, the AI button only warns with
        // please_select_picture.
        ActivityErase.resultBitmap.recycle();
        click(R.id.llAI);
        settle(activity.progressDialog);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Background removal failed", ShadowToast.getTextOfLatestToast());
        ActivityErase.resultBitmap = null;
        click(R.id.llAI);
        assertEquals(activity.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());
    }
}
