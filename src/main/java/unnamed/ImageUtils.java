/*
 * Static helpers that convert dp to pixels with the display density and decode drawable resources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    public static int dpToPx(Context context, int dp) {
        // At density 1.5, 3dp is 4.5, which rounds to 5px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap decodeScaledResource(Context context, int resId, int width, int height) {
        // Decodes at full size first, then scales with filtering to exactly width by height.
        return Bitmap.createScaledBitmap(decodeResource(context, resId), width, height, true);
    }
}
