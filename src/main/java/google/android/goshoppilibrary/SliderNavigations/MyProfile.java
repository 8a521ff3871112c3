/*
 * Shows and edits the user's first name, last name, email and number, stored under four keys in
 * the "GoShoppie" SharedPreferences. onCreate colours the header, gives the save button a
 * transparent fill with a white outline, and fills both the read-only TextViews and the EditTexts
 * from the stored values. The save button writes the EditTexts back to the same keys.
 * UpdateUserDts posts the edited fields, together with the client key, user id and country code
 * from ApplicationHolder, to services/updateProfile and shows the server's message in a dialog or
 * a toast. reloadData and addProfile refill the same eight views, from preferences or from
 * myaddressgetset.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import google.android.goshoppilibrary.Getsets.Myaddressgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends SuperCompatActivity {

    ImageView back;
    TextView edit_title, first_name, last_name, email_id, mobile_number;
    EditText first_name_edittext, last_name_edittext, email_edittext, mobile_edittext;
    Myaddressgetset myaddressgetset;
    Button saveButton;

    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile_screen);

        // Builds a background with a transparent fill, a white 1dp outline and 5dp corners, which
        // is then applied to the save button according to the API level.
        GradientDrawable saveButtonBG = new GradientDrawable();
        saveButtonBG.setColor(Color.TRANSPARENT);
        saveButtonBG.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_5dp));
        saveButtonBG.setStroke(getResources().getDimensionPixelSize(R.dimen.margin_1dp), Color.WHITE);
        findViewById(R.id.payment_header).setBackgroundColor(Color.parseColor(AppColors.pageHeader));

        sharedpreferences = getApplicationContext().getSharedPreferences("GoShoppie", MODE_PRIVATE);
        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setTextColor(Color.WHITE);
        // setBackground is available from JELLY_BEAN on; older versions use setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            saveButton.setBackground(saveButtonBG);
        } else {
            saveButton.setBackgroundDrawable(saveButtonBG);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to the same keys that onCreate and reloadData read. apply() saves in the
                // background and makes no server call, and the read-only TextViews are not updated
                // here.
                hideKeyboard();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("last_name", last_name_edittext.getText().toString());
                editor.putString("first_name", first_name_edittext.getText().toString());
                editor.putString("email", email_edittext.getText().toString());
                editor.putString("number", mobile_edittext.getText().toString());
                editor.apply();
            }
        });
        edit_title = (TextView) findViewById(R.id.edit_title);
        first_name = (TextView) findViewById(R.id.first_name);
        last_name = (TextView) findViewById(R.id.last_name);
        email_id = (TextView) findViewById(R.id.email_id);
        mobile_number = (TextView) findViewById(R.id.mobile_number);
        first_name_edittext = (EditText) findViewById(R.id.first_name_edittext);
        last_name_edittext = (EditText) findViewById(R.id.last_name_edittext);
        email_edittext = (EditText) findViewById(R.id.email_edittext);
        mobile_edittext = (EditText) findViewById(R.id.mobile_edittext);
        back = (ImageView) findViewById(R.id.back);

        List<String> _gender = new ArrayList<>();

        // The stored "gender" defaults to "1". "1" puts Male first, and any other value puts
        // Female first, so the "2" branch and the else branch give the same list.
        if (sharedpreferences.getString("gender", "1").equalsIgnoreCase("1")) {
            _gender.add("Male");
            _gender.add("Female");
        } else if (sharedpreferences.getString("gender", "1").equalsIgnoreCase("2")) {
            _gender.add("Female");
            _gender.add("Male");
        } else {
            _gender.add("Female");
            _gender.add("Male");
        }

        // spinner_item_layout is used for the closed view and spinner_layout for the rows of the
        // drop-down list.
        ArrayAdapter<String> genAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_layout, _gender);
        genAdapter.setDropDownViewResource(R.layout.spinner_layout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Log.v("SP", "_user_id : " + sharedpreferences.getString("user_id", ""));
        Log.v("SP", "_last_name : " + sharedpreferences.getString("last_name", ""));

        // Empty-string defaults leave the fields blank when nothing has been saved yet.
        first_name_edittext.setText(sharedpreferences.getString("first_name", ""));
        last_name_edittext.setText(sharedpreferences.getString("last_name", ""));
        email_edittext.setText(sharedpreferences.getString("email", ""));
        mobile_edittext.setText(sharedpreferences.getString("number", ""));

        first_name.setText(sharedpreferences.getString("first_name", ""));
        last_name.setText(sharedpreferences.getString("last_name", ""));
        email_id.setText(sharedpreferences.getString("email", ""));
        mobile_number.setText(sharedpreferences.getString("number", ""));

    }

    @Override
    public void onBackPressed() {
        // Only calls the default behaviour; the back arrow calls this method.
        super.onBackPressed();
    }

    /**
     * Runs only when a user_id is stored. The defaults here are null, so a missing key sets null
     * text, which a TextView shows as empty.
     */
    public void reloadData() {
        if (sharedpreferences.getString("user_id", null) != null) {
            Log.v("SP", "_last_name : " + sharedpreferences.getString("last_name", null));
            first_name_edittext.setText(sharedpreferences.getString("first_name", null));
            last_name_edittext.setText(sharedpreferences.getString("last_name", null));
            email_edittext.setText(sharedpreferences.getString("email", null));
            mobile_edittext.setText(sharedpreferences.getString("number", null));
            first_name.setText(sharedpreferences.getString("first_name", null));
            last_name.setText(sharedpreferences.getString("last_name", null));
            email_id.setText(sharedpreferences.getString("email", null));
            mobile_number.setText(sharedpreferences.getString("number", null));
        }
    }

    private void profileview() {

    }


    /**
     * Needs myaddressgetset to be set and each of its four getters to return a non-null value,
     * since trim is called on each. The trimmed values are copied into both the TextViews and the
     * EditTexts.
     */
    private void addProfile() {
        first_name.setText(myaddressgetset.getFirst_name().trim());
        last_name.setText(myaddressgetset.getLast_name().trim());
        email_id.setText(myaddressgetset.getEmail().trim());
        mobile_number.setText(myaddressgetset.getNumber().trim());
        first_name_edittext.setText(myaddressgetset.getFirst_name().trim());
        last_name_edittext.setText(myaddressgetset.getLast_name().trim());
        email_edittext.setText(myaddressgetset.getEmail().trim());
        mobile_edittext.setText(myaddressgetset.getNumber().trim());
    }

    private void profileeditview() {
        // Switches the title to the edit_profile string; a successful update in UpdateUserDts
        // switches it back to my_profile.
        edit_title.setText(getResources().getString(R.string.edit_profile));
    }

    /**
     * Sends the edited profile to the server. onPreExecute runs on the UI thread, where the
     * EditTexts are read and the progress dialog is shown. doInBackground only makes the request,
     * and onPostExecute shows the result back on the UI thread.
     */
    public class UpdateUserDts extends AsyncTask {
        ProgressDialog dialog;
        private String passStr;
        JSONObject reader;
        /**
         * Both start as "". If a non-JSON exception is thrown before either is set, onPostExecute
         * skips the success branch and shows something only when reader is non-null.
         */
        String status = "", errorRespMsg = "";
        /**
         * Filled once in onPreExecute; an AsyncTask instance can be executed only once, so a new
         * update needs a new instance.
         */
        HashMap<String, String> postDataParams = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            postDataParams.put("client_key", ApplicationHolder.client_key);
            postDataParams.put("user_id", ApplicationHolder.user_id);
            postDataParams.put("first_name", first_name_edittext.getEditableText().toString().trim());
            postDataParams.put("last_name", last_name_edittext.getEditableText().toString().trim());
            postDataParams.put("country_code", ApplicationHolder.country_code);
            postDataParams.put("number", mobile_edittext.getEditableText().toString().trim());
            postDataParams.put("email", email_edittext.getEditableText().toString().trim());
            Log.v("tag", "user_id : " + ApplicationHolder.user_id);
            Log.v("tag", "first_name : " + first_name_edittext.getEditableText().toString().trim());
            Log.v("tag", "last_name : " + last_name_edittext.getEditableText().toString().trim());
            Log.v("tag", "country_code : " + ApplicationHolder.country_code);
            Log.v("tag", "number : " + mobile_edittext.getEditableText().toString().trim());
            Log.v("tag", "email : " + email_edittext.getEditableText().toString().trim());
            dialog = MyCustomProgressDialog.ctor(MyProfile.this);
            dialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // A null reply sets errorRespMsg to "Yes". Otherwise the "code" field is read as a
                // trimmed string and errorRespMsg is set to "No".
                reader = NewJSONParser.makeHttpRequest(getApplicationContext(), ApplicationHolder.baseUrl1 + "services/updateProfile", "POST", postDataParams);
                if (reader != null) {
                    status = reader.getString("code").trim();
                    errorRespMsg = "No";
                } else {
                    errorRespMsg = "Yes";
                }
            } catch (JSONException e) {
                // A JSON error, such as a missing "code" field, can happen while reader is
                // non-null, so onPostExecute then shows the reply's "error" field as a toast.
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
            // The dialog is dismissed before any result is shown, whatever the outcome.
            if (dialog != null)
                dialog.dismiss();
            Log.v("tag", "update details===>");


            if (errorRespMsg.equalsIgnoreCase("No")) {
                try {
                    // Code "200" shows the server message in an alert dialog and resets the title.
                    // Any other code shows the message as a toast.
                    if (status.equals("200")) {
                        try {
                            Log.v("tag", "Gender===>" + sharedpreferences.getString("gender", ""));
                            String message = reader.getString("message").trim();
                            DialogListener.createAlertDialog(MyProfile.this, message, true);
                            edit_title.setText(getResources().getString(R.string.my_profile));
                        } catch (Exception e) {
                            Log.v("tag", "get user ===>" + e.getMessage());
                        }

                    } else {
                        DialogListener.createToastDialog(MyProfile.this, reader.getString("message"));
                    }
                } catch (Exception e) {
                    Log.v("TAG", "Exception : " + e.toString());
                }
            } else if (reader != null) {
                try {
                    DialogListener.createToastDialog(MyProfile.this, reader.getString("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
