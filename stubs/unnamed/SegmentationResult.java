// Stand-in for Huawei ML Kit's segmentation result (not served here): the foreground picture.
package unnamed;

import android.graphics.Bitmap;

public class SegmentationResult {
    private final Bitmap foreground;

    public SegmentationResult(Bitmap foreground) {
        this.foreground = foreground;
    }

    public Bitmap getForeground() {
        return foreground;
    }
}
