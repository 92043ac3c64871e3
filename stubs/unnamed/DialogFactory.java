// Stand-in for AppCompat's AlertDialog builder, under the name the code uses: show() builds a framework
// android.app.AlertDialog from the params and shows it.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class DialogFactory {
    public static class Builder {
        public final AlertController.AlertParams params = new AlertController.AlertParams();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setMessage(params.mMessage)
                    .setCancelable(params.mCancelable)
                    .setPositiveButton(params.mPositiveButtonText, params.mPositiveButtonListener)
                    .setNegativeButton(params.mNegativeButtonText, params.mNegativeButtonListener)
                    .show();
        }
    }
}
