// Stand-in for AppCompat's AlertController: only AlertParams with the fields that onBackPressed sets.
// AppCompat's own class is package-private, so the activity's import can't compile against it, and its
// dialogs need AppCompat themes that this plain Activity lacks.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {
    public static class AlertParams {
        public CharSequence mMessage;
        public boolean mCancelable = true;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
    }
}
