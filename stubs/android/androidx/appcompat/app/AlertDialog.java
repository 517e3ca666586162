// Stand-in for AndroidX AppCompat's AlertDialog (not served here): the framework AlertDialog,
// with a Builder that builds it.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A framework AlertDialog here, unlike AppCompat, whose AlertDialog extends AppCompatDialog
 * instead, so tools that look for android.app.AlertDialog find this one.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, message, positive, negative;
        private int icon;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positive = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negative = text;
            negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (icon != 0) {
                dialog.setIcon(icon);
            }
            if (positive != null) {
                dialog.setButton(BUTTON_POSITIVE, positive, positiveListener);
            }
            if (negative != null) {
                dialog.setButton(BUTTON_NEGATIVE, negative, negativeListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
