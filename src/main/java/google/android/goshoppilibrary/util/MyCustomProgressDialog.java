package google.android.goshoppilibrary.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The app's loading indicator: a spinner without text or frame, in the store's header colour once
 * the theme is loaded. It cannot be cancelled by the user; the code that shows it dismisses it.
 */
public class MyCustomProgressDialog extends ProgressDialog {

    /**
     * Creates a new dialog that is not shown yet.
     */
    public static ProgressDialog ctor(Context context) {
        MyCustomProgressDialog dialog = new MyCustomProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    public MyCustomProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        // AppColors.pageHeader stays null until GetStoresAsync has read the theme.
        if (AppColors.pageHeader != null) {
            try {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppColors.pageHeader), PorterDuff.Mode.SRC_IN);
            } catch (IllegalArgumentException e) {
                // not a colour: keep the default spinner colour
            }
        }
        setContentView(progressBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
