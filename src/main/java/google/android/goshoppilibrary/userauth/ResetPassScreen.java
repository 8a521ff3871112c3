/*
 * Lets a user set a new password by entering the pin they received and the new password, sent to
 * the setForgotPwd service. The form, logo slide, fade and show/hide toggle work as on the
 * registration screen. The reset button checks both fields and network access, then runs
 * setForgotPwd. That task posts the pin as otp together with the mobile number and country code
 * read from LoginOrSignupScreen. On code 200 it shows the server's message and replaces this
 * screen with LoginScreen, and on code 500 it shows the server's error text.
 */
package google.android.goshoppilibrary.userauth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassScreen extends SuperCompatActivity implements View.OnClickListener {

    private ProgressDialog dialog;
    private ImageView logoFocus;
    private EditText resetPinEtxStr, resetNewPassEtxStr;
    private Button resetPassWordBtnId;
    private float xCurrentPos;
    private float yCurrentPos;
    Animation animFadeIn;
    TextView resetShowPassTxtStr;
    LinearLayout resetPasswordLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass_screen);

        // Full screen: hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadScreenUI();

    }

    private void loadScreenUI() {
        resetPasswordLinearLayout = (LinearLayout)findViewById(R.id.resetPasswordLinearLayoutId);
        resetPinEtxStr = (EditText) findViewById(R.id.resetPinEtxId);
        resetNewPassEtxStr = (EditText) findViewById(R.id.resetNewPassEtxId);
        resetShowPassTxtStr = (TextView) findViewById(R.id.resetShowPassTxtId);
        resetShowPassTxtStr.setOnClickListener(this);
        resetPassWordBtnId = (Button) findViewById(R.id.resetPassWordBtnId);
        resetPassWordBtnId.setOnClickListener(this);

        // AnimationTranslate to up
        logoFocus = (ImageView) findViewById(R.id.logoImgId);

        // Used as the start offsets of the translate animation, which are relative to the logo's
        // own position.
        xCurrentPos = logoFocus.getLeft();
        yCurrentPos = logoFocus.getTop();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        Animation logoAnimation;
        // The logo rises a sixth of the screen height on 480-pixel-wide displays and a quarter
        // elsewhere. For example, a height of 800 at width 480 gives -(800 / 6) = -133.
        if (screenWidth == 480)
            logoAnimation = new TranslateAnimation(xCurrentPos, xCurrentPos, yCurrentPos, -(screenHeight / 6));
        else
            logoAnimation = new TranslateAnimation(xCurrentPos, xCurrentPos, yCurrentPos, -(screenHeight / 4));
        animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
        logoAnimation.setDuration(1000);
        // Fill-after holds the logo at its raised position once the one-second slide ends.
        logoAnimation.setFillAfter(true);
        logoAnimation.setFillEnabled(true);
        logoFocus.startAnimation(logoAnimation);
        resetPasswordLinearLayout.setAnimation(animFadeIn); //Fade animation for the form layout
    }

    @Override
    public void onClick(View v) {
        // Both the button and the show/hide label use this listener, so the clicked view is
        // compared by identity.
        if(v == resetPassWordBtnId){
            hideKeyboard();
            // Only empty fields are rejected; whitespace counts as input.
            if(resetPinEtxStr.getText().toString().length() <= 0){
                DialogListener.createToastDialog(ResetPassScreen.this,"Please Enter Pin");

            }else if(resetNewPassEtxStr.getText().toString().length() <= 0){
                DialogListener.createToastDialog(ResetPassScreen.this,"Please Enter New Password");
            }else{
                if (checkInternet()){
                    // A fresh task per click, since an AsyncTask instance can be executed only
                    // once.
                    new setForgotPwd().execute();
                }else{
                    DialogListener.createToastDialog(ResetPassScreen.this,getString(R.string.no_network));
                }

            }
        }else if(v == resetShowPassTxtStr){
            // The label's current word picks the direction: SHOW unmasks the field and becomes
            // HIDE, and HIDE masks it again and becomes SHOW.
            if(resetNewPassEtxStr.getText().length() != 0){
                if(resetShowPassTxtStr.getText().equals("SHOW")){
                    resetNewPassEtxStr.setInputType(InputType.TYPE_CLASS_TEXT);
                    resetNewPassEtxStr.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    resetShowPassTxtStr.setText("HIDE");
                    // Moves the cursor back to the end after the input type and transformation are
                    // swapped.
                    resetNewPassEtxStr.setSelection(resetNewPassEtxStr.getText().length());
                    }else if(resetShowPassTxtStr.getText().equals("HIDE")){
                    resetNewPassEtxStr.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    resetNewPassEtxStr.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    resetShowPassTxtStr.setText("SHOW");
                    resetNewPassEtxStr.setSelection(resetNewPassEtxStr.getText().length());
                }
            }else{
                // When the field is empty only the label is reset; the field's masking is not
                // changed.
                if((resetNewPassEtxStr.getText().length() == 0) && resetShowPassTxtStr.getText().equals("HIDE")){
                    resetShowPassTxtStr.setText("SHOW");
                }
            }
        }
    }

    public class setForgotPwd extends AsyncTask {
        /**
         * errorRespMsg is "No" after a code was read and "Yes" on a null response or JSON error.
         * Other exceptions leave it "", which onPostExecute also reports as a connection failure.
         */
        String status = "", errorRespMsg = "", resetUpPinStr, resetUpPassStr;
        JSONObject reader;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = MyCustomProgressDialog.ctor(ResetPassScreen.this);
            dialog.show();
            // Form values are copied on the UI thread here so doInBackground never reads the
            // views.
            resetUpPinStr = resetPinEtxStr.getText().toString();
            resetUpPassStr = resetNewPassEtxStr.getText().toString();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // The request carries only the otp, number, country code and new password.
                String addUrl = ApplicationHolder.baseUrl1 + "services/setForgotPwd";
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("otp", resetUpPinStr);
                postDataParams.put("number", LoginOrSignupScreen.mobileStr);
                postDataParams.put("country_code", LoginOrSignupScreen.countryStr);
                postDataParams.put("password", resetUpPassStr);
                reader = NewJSONParser.makeHttpRequest(getApplicationContext(), addUrl, "POST", postDataParams);
                if (reader != null) {
                    status = reader.getString("code").toString();
                    errorRespMsg = "No";
                } else {
                    errorRespMsg = "Yes";
                }
            } catch (JSONException e) {
                errorRespMsg = "Yes";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.dismiss();
            if (errorRespMsg.equalsIgnoreCase("No")) {
                try {
                    // Only 200 and 500 produce feedback; any other code just closes the dialog.
                    if (status.equals("200")) {
                            // If "message" is missing, the exception is swallowed below and the
                            // user stays on this screen without navigating.
                            DialogListener.createToastDialog(ResetPassScreen.this,reader.getString("message"));
                            Intent intent;
                            intent = new Intent(ResetPassScreen.this, LoginScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            // Finishing this screen keeps Back from returning to the reset form
                            // after LoginScreen opens.
                            finish();
                    } else if (status.equals("500")) {
                        // Shows the server's own error text. If "error" is absent, nothing is
                        // shown.
                        DialogListener.createToastDialog(ResetPassScreen.this,reader.getString("error"));
                    }
                } catch (Exception e) {

                }
            } else {
                DialogListener.createToastDialog(ResetPassScreen.this,"Sorry connection failed to server");
            }
        }
    }
}
