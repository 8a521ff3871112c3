/*
 * Lets a logged-in user change their password, and signs them out once the change succeeds. Save
 * checks that the three password fields are filled, in order, and then confirmPassword sends them
 * with the stored client key and user id through a Retrofit ListingService. On a successful reply
 * the saved profile in the "GoShoppie" preferences and the shared ApplicationHolder fields are
 * blanked, and the login screen is opened in place of this one. Failures are shown in an alert
 * dialog built from the server's error text or from the thrown exception.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import google.android.goshoppilibrary.Getsets.ChangePasswordGetSet;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.userauth.LoginOrSignupScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class Settings extends SuperCompatActivity implements View.OnClickListener {

    String TAG;
    ImageView back, save;
    SharedPreferences sharedpreferences;
    ProgressDialog dialog;
    EditText current_passWordEtxId, newpassWordEtxId, confirmNewPassWordEtxId;
    ListingService listingService;
    Retrofit retrofit;
    Call<ChangePasswordGetSet> passwordGetSetCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        TAG = "Settings";
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        save = findViewById(R.id.save);
        save.setOnClickListener(this);

        current_passWordEtxId = findViewById(R.id.current_passWordEtxId);
        newpassWordEtxId = findViewById(R.id.newpassWordEtxId);
        confirmNewPassWordEtxId = findViewById(R.id.confirmNewPassWordEtxId);

        // The same preferences file name is used by other screens, such as ShareEarn, so the keys
        // cleared after a password change are shared with them.
        sharedpreferences = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            onBackPressed();

        } else if (i == R.id.save) {
            // The keyboard is hidden first, so any alert that follows is not covered by it.
            hideKeyboard();
            // The fields are checked top to bottom and only the first empty one is reported and
            // focused. A field holding only spaces counts as empty because of trim().
            if (current_passWordEtxId.getEditableText().toString().trim().isEmpty()) {
                DialogListener.createAlertDialog(this, getResources().getString(R.string.current_PassWord), true);
                current_passWordEtxId.requestFocus();
            } else if (newpassWordEtxId.getEditableText().toString().trim().isEmpty()) {
                DialogListener.createAlertDialog(this, getResources().getString(R.string.New_PassWord), true);
                newpassWordEtxId.requestFocus();
            } else if (confirmNewPassWordEtxId.getEditableText().toString().trim().isEmpty()) {
                DialogListener.createAlertDialog(this, getResources().getString(R.string.confirm_New_PassWord), true);
                confirmNewPassWordEtxId.requestFocus();
            } else {
                confirmPassword();
            }
        }
    }

    /**
     * Builds a Retrofit client on every call and enqueues the change-password request, so the
     * reply comes back later on a callback rather than being returned from this method.
     */
    public void confirmPassword() {
        try {

            dialog = MyCustomProgressDialog.ctor(Settings.this);
            dialog.show();

            retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
            listingService = retrofit.create(ListingService.class);
            // The values are trimmed here, matching the emptiness checks in onClick, so
            // surrounding spaces are never sent.
            String current_PassWord = current_passWordEtxId.getText().toString().trim();
            String newPassWord = newpassWordEtxId.getText().toString().trim();
            String confirmNewPassWord = confirmNewPassWordEtxId.getText().toString().trim();

            Log.v(TAG, "user_lat : " + ApplicationHolder.user_lat);


            // The user is identified by ApplicationHolder.client_key and user_id, which the
            // success branch below clears after the change.
            passwordGetSetCall = listingService.setChangePassword(ApplicationHolder.client_key,
                    ApplicationHolder.user_id,
                    current_PassWord,
                    newPassWord,
                    confirmNewPassWord);

            passwordGetSetCall.enqueue(new Callback<ChangePasswordGetSet>() {
                @Override
                public void onResponse(Call<ChangePasswordGetSet> call, Response<ChangePasswordGetSet> response) {
                    Log.v(TAG, "Response status code: " + response.code());
                    Log.v(TAG, "Response status code: " + response.message());

                    // When the body is null, for example on an HTTP error whose body Jackson does
                    // not parse, neither branch runs and no message is shown.
                    if (response.body() != null) {
                        // Success needs a 2xx HTTP status, a true status flag and then a code
                        // field equal to "200" in the body. The code is compared as a string,
                        // ignoring case.
                        if (response.isSuccessful() && response.body().isStatus()) {
                            ChangePasswordGetSet passwordData = response.body();
                            if (passwordData.getCode().equalsIgnoreCase("200")) {
                                DialogListener.createToastDialog(Settings.this, passwordData.getMessage().trim());

                                // A successful change logs the user out: profile keys are set to
                                // empty strings rather than removed, and isUserLoggedIn becomes
                                // false.
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("user_id", "");
                                editor.putString("full_name", "");
                                editor.putString("first_name", "");
                                editor.putString("last_name", "");
                                editor.putString("gender", "");
                                editor.putString("country_code", "");
                                editor.putString("number", "");
                                editor.putString("email", "");
                                editor.putBoolean("isUserLoggedIn", false);
                                ApplicationHolder.full_name = "";
                                ApplicationHolder.user_id = "";
                                ApplicationHolder.country_code = "";
                                // apply() writes the file in the background; the in-memory values
                                // are already updated for the login screen that starts next.
                                editor.apply();
                                if (dialog != null)
                                    dialog.dismiss();
                                Intent login_intent = new Intent(Settings.this, LoginOrSignupScreen.class);
                                // FLAG_ACTIVITY_CLEAR_TOP, together with finish(), keeps the user
                                // from going back to this screen after logging out.
                                login_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(login_intent);
                                finish();

                            } else {
                                // Here the HTTP status and flag succeeded but the body's code was
                                // not "200", so its error text is shown instead.
                                DialogListener.createAlertDialog(Settings.this, passwordData.getErrorResponse().trim(), true);
                            }
                        } else {
                            Log.v(TAG, "Response status code: " + response.body().getErrorResponse());
                            DialogListener.createAlertDialog(Settings.this, response.body().getErrorResponse().trim(), true);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChangePasswordGetSet> call, Throwable t) {
                    // Network or parsing failures show the exception's toString text directly to
                    // the user.
                    DialogListener.createAlertDialog(Settings.this, t.toString().trim(), true);
                }
            });

        } catch (Exception e) {
            if (dialog != null)
                dialog.dismiss();
        } finally {
            // enqueue returns at once, so this finally block runs before either callback fires,
            // and it dismisses the progress dialog shown at the start of the method.
            if (dialog != null)
                dialog.dismiss();
        }
    }
}
