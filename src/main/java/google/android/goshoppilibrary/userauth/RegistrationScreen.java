/*
 * Lets a user finish sign-up by entering a pin, a new password and a referral code that may be
 * left empty, then registers and signs them in through two chained POST requests. A click on the
 * sign-up button checks the two required fields and network access, then runs registerUserDetails.
 * On code 200 that task starts validateUser1, which logs in with the same password and device id,
 * copies the returned user details into ApplicationHolder and shared preferences, and opens
 * WalletCreditActivity with the image location from the registration response. The two tasks pass
 * the password, device id and image through activity fields, so validateUser1 depends on
 * registerUserDetails having run first. A text label toggles the password field between masked and
 * plain text.
 */
package google.android.goshoppilibrary.userauth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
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
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationScreen extends SuperCompatActivity implements View.OnClickListener {

    /**
     * dialog belongs to registerUserDetails and dialog1 to validateUser1, so each task shows and
     * dismisses only its own progress dialog.
     */
    private ProgressDialog dialog,dialog1;
    private ImageView logoFocus;
    private EditText signUpPinEtxStr, signUpNewPassEtxStr,referal_code_edit;
    private float xCurrentPos;
    private float yCurrentPos;
    Animation animFadeIn;
    /**
     * Captured in registerUserDetails.onPreExecute and sent again by validateUser1 as the login
     * password.
     */
    private String signUpPassStr;
    /**
     * Filled with the platform ANDROID_ID in registerUserDetails.doInBackground and reused by
     * validateUser1; it stays null until registration has run.
     */
    String deviceId;
    SharedPreferences sharedpreferences;
    private TextView signUpShowPassTxtStr;
    private Button signUpBtnId;
    LinearLayout signupLinearLayout;
    /**
     * Set from the registration response's newreg_image and forwarded to WalletCreditActivity as
     * the referral_image extra.
     */
    String referralImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_screen);

        // Full screen: hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Private preferences file that validateUser1 fills with the user's profile after a
        // successful login.
        sharedpreferences = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);

        loadScreenUI();
    }

    private void loadScreenUI() {
        signupLinearLayout = (LinearLayout)findViewById(R.id.signupLinearLayoutId);
        signUpPinEtxStr = (EditText) findViewById(R.id.signUpPinEtxId);
        signUpNewPassEtxStr = (EditText) findViewById(R.id.signUpNewPassEtxId);
        referal_code_edit = (EditText) findViewById(R.id.referal_code_edit);
        signUpShowPassTxtStr = (TextView) findViewById(R.id.signUpShowPassTxtId);
        signUpShowPassTxtStr.setOnClickListener(this);
        signUpBtnId = (Button) findViewById(R.id.signUpBtnId);
        signUpBtnId.setOnClickListener(this);

        // AnimationTranslate to up
        logoFocus = (ImageView) findViewById(R.id.logoImgId);

        // These positions are used as the start offsets of the logo's translate animation;
        // TranslateAnimation values are offsets from the view's own position.
        xCurrentPos = logoFocus.getLeft();
        yCurrentPos = logoFocus.getTop();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        Animation logoAnimation;
        // The logo slides up by a sixth of the screen height on 480-pixel-wide displays and by a
        // quarter otherwise. For example, an 800-pixel-high screen at width 480 gives -(800 / 6) =
        // -133 with integer division, and a 1920-pixel-high screen at another width gives -480.
        if (screenWidth == 480)
            logoAnimation = new TranslateAnimation(xCurrentPos, xCurrentPos, yCurrentPos, -(screenHeight / 6));
        else
            logoAnimation = new TranslateAnimation(xCurrentPos, xCurrentPos, yCurrentPos, -(screenHeight / 4));
        animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
        logoAnimation.setDuration(1000);
        // Keeps the logo at its raised end position after the one-second slide instead of jumping
        // back to where it started.
        logoAnimation.setFillAfter(true);
        logoAnimation.setFillEnabled(true);
        logoFocus.startAnimation(logoAnimation);
        signupLinearLayout.setAnimation(animFadeIn); //Fade animation for the form layout
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the button and the show/hide label, so the clicked view is told
        // apart by identity.
        if(v == signUpBtnId){
            hideKeyboard();
            // Only emptiness is checked; the text is not trimmed, so a value made only of spaces
            // passes.
            if(signUpPinEtxStr.getText().toString().length() <= 0){
                DialogListener.createToastDialog(RegistrationScreen.this,"Please Enter Pin");

            }else if(signUpNewPassEtxStr.getText().toString().length() <= 0){
                DialogListener.createToastDialog(RegistrationScreen.this,"Please Enter New Password");
            }else{
                if (checkInternet()){
                    // A new task instance is needed for each click because an AsyncTask can be
                    // executed only once.
                    new registerUserDetails().execute();
                }else{
                    DialogListener.createToastDialog(RegistrationScreen.this,getString(R.string.no_network));
                }

            }
        }else if(v == signUpShowPassTxtStr){
            // With text present, the label's current word decides the switch: SHOW turns masking
            // off and changes the label to HIDE, and HIDE does the reverse.
            if(signUpNewPassEtxStr.getText().length() != 0){
                if(signUpShowPassTxtStr.getText().equals("SHOW")){
                    signUpNewPassEtxStr.setInputType(InputType.TYPE_CLASS_TEXT);
                    signUpNewPassEtxStr.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    signUpShowPassTxtStr.setText("HIDE");
                    // Puts the cursor back at the end of the password after the input type and
                    // transformation change.
                    signUpNewPassEtxStr.setSelection(signUpNewPassEtxStr.getText().length());
                }else if(signUpShowPassTxtStr.getText().equals("HIDE")){
                    signUpNewPassEtxStr.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    signUpNewPassEtxStr.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    signUpShowPassTxtStr.setText("SHOW");
                    signUpNewPassEtxStr.setSelection(signUpNewPassEtxStr.getText().length());
                }
            }else{
                // With an empty field only the label is reset to SHOW; the field's input type is
                // left as it was.
                if((signUpNewPassEtxStr.getText().length() == 0) && signUpShowPassTxtStr.getText().equals("HIDE")){
                    signUpShowPassTxtStr.setText("SHOW");
                }
            }
        }
    }

    // validate user details api call
    public class validateUser1 extends AsyncTask {
        /**
         * errorRespMsg is "No" once a response with a code was read and "Yes" on no response or a
         * JSON error. Any other exception leaves it as "", which onPostExecute also treats as a
         * connection failure.
         */
        String status = "", errorRespMsg = "";
        JSONObject reader;

        @Override
        protected void onPreExecute() {
            dialog1 = MyCustomProgressDialog.ctor(RegistrationScreen.this);
            dialog1.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                String addUrl = ApplicationHolder.baseUrl1 + "services/validateUser";
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("client_key", ApplicationHolder.client_key);
                // Logs in with the number from LoginOrSignupScreen and the password and device id
                // set during registration.
                postDataParams.put("username", LoginOrSignupScreen.mobileStr);
                postDataParams.put("password", signUpPassStr);
                postDataParams.put("platform", "2");
                postDataParams.put("device_id", deviceId);
                postDataParams.put("notification_token", ApplicationHolder.device_Token);
                // A null reader means no usable response, which onPostExecute reports as a failed
                // connection.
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
            if (dialog1 != null)
                dialog1.dismiss();
            if (errorRespMsg.equalsIgnoreCase("No")) {
                try {
                    // Only code 200 stores the user and moves on, and 501 shows a refusal. Any
                    // other code closes the dialog and leaves the screen as it is with no message.
                    if (status.equals("200")) {
                        // The returned value is discarded. If "data" or any field read below is
                        // missing, the exception is caught further down and nothing more happens:
                        // no data is saved and the screen does not change.
                        reader.getString("data");
                        JSONObject userDataObj = reader.getJSONObject("data");
                        ApplicationHolder.user_id = userDataObj.getString("user_id");
                        ApplicationHolder.full_name = userDataObj.getString("full_name");
                        ApplicationHolder.first_name = userDataObj.getString("first_name");
                        ApplicationHolder.last_name = userDataObj.getString("last_name");
                        ApplicationHolder.country_code = userDataObj.getString("country_code");
                        ApplicationHolder.user_email_id = userDataObj.getString("email");
                        ApplicationHolder.registeredMobileNumber = userDataObj.getString("number");

                        // Gender and the three referral values are written only to preferences,
                        // not to ApplicationHolder.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("user_id", userDataObj.getString("user_id"));
                        editor.putString("full_name", userDataObj.getString("full_name"));
                        editor.putString("first_name", userDataObj.getString("first_name"));
                        editor.putString("last_name", userDataObj.getString("last_name"));
                        editor.putString("gender", userDataObj.getString("gender"));
                        editor.putString("country_code", userDataObj.getString("country_code"));
                        editor.putString("number", userDataObj.getString("number"));
                        editor.putString("email", userDataObj.getString("email"));
                        editor.putString("referral_image", userDataObj.getString("referral_image"));
                        editor.putString("referral_code", userDataObj.getString("referral_code"));
                        editor.putString("referral_amount", userDataObj.getString("referral_amount"));
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.apply();
                        Intent intent;
                        intent = new Intent(RegistrationScreen.this, WalletCreditActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Passes the image taken from the registration response, not the
                        // referral_image value just stored from the login data.
                        intent.putExtra("referral_image", referralImage);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Closing this screen keeps the user from going back to the sign-up form
                        // with the Back button.
                        finish();
                    } else if (status.equals("501")) {
                        DialogListener.createToastDialog(RegistrationScreen.this,"Sorry can not process the request.");
                    }
                } catch (Exception e) {

                }
            } else {
                DialogListener.createToastDialog(RegistrationScreen.this,"Sorry connection failed to server.");
            }
        }
    }

    // register user details api call
    public class registerUserDetails extends AsyncTask {
        /**
         * signUpPinStr and referralString are copies of the form values taken on the UI thread
         * before the request runs.
         */
        String status = "", errorRespMsg = "", signUpPinStr;
        String referralString = "";
        JSONObject reader;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = MyCustomProgressDialog.ctor(RegistrationScreen.this);
            dialog.show();
            // The form is read here, on the UI thread, because views must not be touched from
            // doInBackground.
            signUpPinStr = signUpPinEtxStr.getText().toString();
            signUpPassStr = signUpNewPassEtxStr.getText().toString();
            // Unlike the pin and password, the referral code is trimmed, and it is sent even when
            // empty.
            referralString = referal_code_edit.getText().toString().trim();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // Stored in the activity field so the follow-up login request sends the same
                // device id.
                deviceId = Settings.Secure.getString(RegistrationScreen.this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String addUrl = ApplicationHolder.baseUrl1 + "services/registerUserDetails";
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("client_key", ApplicationHolder.client_key);
                postDataParams.put("country_code", LoginOrSignupScreen.countryStr);
                postDataParams.put("number", LoginOrSignupScreen.mobileStr);
                postDataParams.put("pin", signUpPinStr);
                postDataParams.put("password", signUpPassStr);
                postDataParams.put("platform", "2");
                postDataParams.put("device_id", deviceId);
                postDataParams.put("notification_token", ApplicationHolder.device_Token);
                postDataParams.put("referral_code", referralString);

                reader = NewJSONParser.makeHttpRequest(getApplicationContext(), addUrl, "POST", postDataParams);
                if (reader != null) {
                    status = reader.getString("code").toString();
                    // Read before success is known. A response without newreg_image throws
                    // JSONException, so even a code-200 reply is then reported as a connection
                    // failure and login is not started.
                    referralImage = reader.getString("newreg_image");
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
                    if (status.equals("200")) {
                        // Login starts only after registration succeeds. It runs from
                        // onPostExecute on the UI thread, where a new AsyncTask may be executed.
                        new validateUser1().execute();
                    }else if(status.equals("501")){
                        // Code 501 is shown as an existing customer. Other codes close the dialog
                        // and show nothing.
                        DialogListener.createToastDialog(RegistrationScreen.this,"Sorry customer already exists.");
                    }
                } catch (Exception e) {
                }
            } else {
                DialogListener.createToastDialog(RegistrationScreen.this,"Sorry connection failed to server");
            }
        }
    }
}
