/*
 * Dialog base whose subclasses report the button choice through callback. The constructor leaves
 * callback unset, so it stays null until a caller assigns it.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's two-button dialogs; the buttons report to callback.
 */
public class CommonDialog extends AppCompatDialog {

    public Callback callback;

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Both methods are called after the dialog is dismissed.
     */
    public interface Callback {

        void onConfirm();

        void onCancel();
    }
}
