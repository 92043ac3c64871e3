/*
 * Runs the erase screen under Robolectric with a photo read from disk and renders its window to a
 * PNG for viewing; it asserts nothing. BitmapFactory.decodeFile gives null for a path it cannot
 * read, which opens the screen as it opens without a photo.
 */
package com.es.naturephotoeditor.nature.photo.frames.editor.croperase;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

// The caller's part: puts the photo named by -Dphoto=FILE in resultBitmap, starts the erase screen and
// writes a picture of it to target/erase-screen.png
@RunWith(RobolectricTestRunner.class)
public class StartErase {
    @Test
    public void start() throws Exception {
        ActivityErase.resultBitmap = BitmapFactory.decodeFile(System.getProperty("photo"));
        ActivityErase activity = Robolectric.buildActivity(ActivityErase.class).setup().get();
        // Runs work posted during setup, so the rendered picture includes it.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has a width or height of 0.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/erase-screen.png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The path is relative to the working directory, so it is printed in full for the caller.
        System.out.println(file.getAbsolutePath());
    }
}
