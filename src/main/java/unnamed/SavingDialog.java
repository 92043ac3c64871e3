/*
 * A titleless dialog that shows a spinner next to a label.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// The small "Saving..." dialog that the save shows while it works
public class SavingDialog extends Dialog {
    public SavingDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("Saving...");
        layout.addView(text);
        setContentView(layout);
    }
}
