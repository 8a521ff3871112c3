package google.android.goshoppilibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Static helpers that show a message to the user: a short toast, or a modal alert with an OK
 * button. They must be called on the UI thread. The messages may come straight from the server.
 */
public class DialogListener {

    /**
     * Shows the message as a short toast. The application context is used, so the toast also
     * shows when the activity is finishing.
     */
    public static void createToastDialog(Activity activity, String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message in a modal alert with an OK button that closes it. cancelable tells
     * whether back or a touch outside also closes it. Nothing is shown for a finishing activity,
     * which has no window to show it in.
     */
    public static void createAlertDialog(Activity activity, String message, boolean cancelable) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The alert for a form field that is required but empty. The caller moves the focus to that
     * field, so the user fills it in after closing the alert.
     */
    public static void createDAlertDialog(Activity activity, String message, boolean cancelable) {
        createAlertDialog(activity, message, cancelable);
    }
}
