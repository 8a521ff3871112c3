/*
 * Loads the user's profile from the getUserDetails service using the stored mobile number and the
 * given password. On a "200" reply it copies the profile into ApplicationHolder and the
 * "GoShoppie" preferences and marks the user as logged in. The request runs in doInBackground.
 * onPostExecute, on the UI thread, then does one of two things depending on the constructor flag.
 * It either finishes the calling screen, or it restores the user's saved location and restarts the
 * app at StoreLandingScreen.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserDts extends AsyncTask {
    ProgressDialog dialog;
    Activity activity;
    private JSONObject reader;
    String status = "";
    private String errorRespMsg = "";
    /**
     * When true, a successful load only finishes the calling activity; when false, it opens
     * StoreLandingScreen as a new task.
     */
    private boolean closeLoginScreen = false;


    private String passStr;
    private SharedPreferences sharedpreferences;


    //constructor
    public GetUserDts(Activity activity, String passStr,boolean CloseLoginScreen) {
        Log.v("logcat", "GetUserDts==>");
        this.activity = activity;
        this.passStr = passStr;
        // The same private preference store is written with the profile and read back for the
        // saved location in onPostExecute.
        sharedpreferences = activity.getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
        this.closeLoginScreen = CloseLoginScreen;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = MyCustomProgressDialog.ctor(activity);
        dialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("client_key",ApplicationHolder.client_key);
            // The number must already be in ApplicationHolder before execute; a successful reply
            // later overwrites it with the number the server returns.
            postDataParams.put("number", ApplicationHolder.registeredMobileNumber);
            postDataParams.put("password", passStr);
            reader = NewJSONParser.makeHttpRequest(activity, ApplicationHolder.baseUrl1 + "services/getUserDetails", "POST", postDataParams);
            if (reader != null) {
                // A reply without a code throws JSONException here and sets errorRespMsg to "Yes";
                // a null reply does the same through the else branch.
                status = reader.getString("code");
                errorRespMsg = "No";
            } else {
                errorRespMsg = "Yes";
            }

        } catch (JSONException e) {
            errorRespMsg = "Yes";
            e.printStackTrace();
        } catch (Exception e) {
            // Other exceptions leave errorRespMsg empty, so onPostExecute skips parsing and only
            // shows the reply's error field if a reply object exists.
            e.printStackTrace();

        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialog != null) {
            dialog.dismiss();
        }Log.v("tag","getuser details===>");
        if (errorRespMsg.equalsIgnoreCase("No")) {
            try {
                if (status.equals("200")) {

                    try {
                        JSONObject userDataObj = reader.getJSONObject("data");

                        // user_id has to be set before the location keys further down are built
                        // from it, because each saved location is stored per user.
                        ApplicationHolder.user_id= userDataObj.getString("user_id");
                        ApplicationHolder.full_name= userDataObj.getString("full_name");

                        // A missing or empty first_name keeps whatever ApplicationHolder held
                        // before, and that kept value is what gets written to preferences below.
                        if(userDataObj.has("first_name") && userDataObj.getString("first_name").length()>0) {
                            ApplicationHolder.first_name = userDataObj.getString("first_name");
                        }
                        ApplicationHolder.last_name= userDataObj.getString("last_name");
                        ApplicationHolder.country_code= userDataObj.getString("country_code");
                        ApplicationHolder.user_email_id= userDataObj.getString("email");
                        ApplicationHolder.registeredMobileNumber= userDataObj.getString("number");

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Any key missing from the data object makes getString throw before apply,
                        // so no part of the profile is saved and the user is not marked logged in.
                        editor.putString("user_id", userDataObj.getString("user_id"));
                        editor.putString("full_name", userDataObj.getString("full_name"));
                        editor.putString("first_name", ApplicationHolder.first_name);
                        editor.putString("last_name", userDataObj.getString("last_name"));
                        editor.putString("gender", userDataObj.getString("gender"));
                        editor.putString("country_code", userDataObj.getString("country_code"));
                        editor.putString("number", userDataObj.getString("number"));
                        editor.putString("email", userDataObj.getString("email"));
                        editor.putString("referral_image", userDataObj.getString("referral_image"));
                        editor.putString("referral_code", userDataObj.getString("referral_code"));
                        editor.putString("referral_amount", userDataObj.getString("referral_amount"));
                        editor.putBoolean("isUserLoggedIn", true);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the country_code read a few lines later already sees
                        // the value just stored.
                        editor.apply();

                        // either just close the calling screen, or restore the saved location and open the landing screen
                        if(closeLoginScreen){
                            activity.overridePendingTransition(0,0);
                            activity.finish();
                        }
                        else {
                            // Keys are prefixed with the user id. For user_id "42" this reads
                            // "42_location_type", and a key never saved yields an empty string.
                            ApplicationHolder.selectedLocationType = sharedpreferences.getString(ApplicationHolder.user_id+"_location_type", "");
                            ApplicationHolder.currentLocationAddress =sharedpreferences.getString(ApplicationHolder.user_id+"_location_name", "");
                            ApplicationHolder.selectedLocationId =sharedpreferences.getString(ApplicationHolder.user_id+"_location_id", "");
                            ApplicationHolder.selectedCountryCode =sharedpreferences.getString("country_code", "");
                            ApplicationHolder.user_lat=sharedpreferences.getString(ApplicationHolder.user_id+"_location_lat", "");
                            ApplicationHolder.user_lng=sharedpreferences.getString(ApplicationHolder.user_id+"_location_lng", "");
                            Intent intent = new Intent(activity, StoreLandingScreen.class);
                            // Clearing the task together with NEW_TASK leaves the landing screen
                            // as the only activity, so Back cannot return to the calling screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }catch (Exception e){
                        Log.v("tag","getuser===>"+e.getMessage());

                    }

                } else if (status.equals("501")) {

                    DialogListener.createToastDialog(activity, reader.getString("error"));
                }

            } catch (Exception e) {

            }

        } else if (reader != null) {
            try {
                DialogListener.createToastDialog(activity, reader.getString("error"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
