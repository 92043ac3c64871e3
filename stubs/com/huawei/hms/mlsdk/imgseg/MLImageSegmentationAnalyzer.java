// Stand-in for Huawei ML Kit's image segmentation (not served here; no model is rebuilt). On a thread of its
// own it takes the pixels close to the colour of the top-left pixel as background and makes them transparent
// in the foreground; the rest is kept as it is. When that work throws, the task fails with the exception.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hms.mlsdk.common.MLFrame;

import unnamed.AnalysisTaskImpl;
import unnamed.SegmentationResult;

public class MLImageSegmentationAnalyzer {
    private static final int BACKGROUND_DISTANCE = 32;

    public AnalysisTaskImpl<SegmentationResult> asyncAnalyseFrame(MLFrame frame) {
        AnalysisTaskImpl<SegmentationResult> task = new AnalysisTaskImpl<>();
        new Thread(() -> {
            try {
                task.complete(new SegmentationResult(foreground(frame.readBitmap())), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        }).start();
        return task;
    }

    private static Bitmap foreground(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];
        for (int i = 0; i < pixels.length; i++) {
            int red = Color.red(pixels[i]) - Color.red(background);
            int green = Color.green(pixels[i]) - Color.green(background);
            int blue = Color.blue(pixels[i]) - Color.blue(background);
            if (Math.max(Math.abs(red), Math.max(Math.abs(green), Math.abs(blue))) <= BACKGROUND_DISTANCE) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
