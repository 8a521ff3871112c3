/*
 * Posts the client key and the currently selected city id to the location service on a background
 * thread, then hands the returned locations to the hosting activity. The constructor ties the task
 * to an activity that must implement GetLocationInterface. onPreExecute shows a progress dialog
 * and fills the post parameters. doInBackground keeps the parsed reply in reader and notes in
 * status and errorRespMsg whether a coded reply arrived. onPostExecute, on the UI thread,
 * dismisses the dialog and either turns the "data" array into id/name maps for the callback or
 * toasts the server's "error" text.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import google.android.goshoppilibrary.Interfaces.GetLocationInterface;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * To get locations from server based on city id
 */

public class GetLocationAsync extends AsyncTask {
    ProgressDialog dialog;
    Activity activity;
    private JSONObject reader;
    String status = "";
    private String errorRespMsg = "";
    private HashMap<String, String> postDataParams = new HashMap<>();
    private String passStr;
    private GetLocationInterface getLocationInterface;

    public GetLocationAsync(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException at construction if the activity does not implement
        // GetLocationInterface.
        getLocationInterface = (GetLocationInterface) activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = MyCustomProgressDialog.ctor(activity);
        dialog.show();
        // Both values are read from ApplicationHolder when execute() is called, so the city must
        // be chosen before the task starts.
        postDataParams.put("client_key", ApplicationHolder.client_key);
        postDataParams.put("city_id", ApplicationHolder.city_id_ea);

        Log.v("Location", "city_id : " + ApplicationHolder.city_id_ea);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {

            reader = NewJSONParser.makeHttpRequest(activity, ApplicationHolder.baseUrl1 + "services/getLocation", "POST", postDataParams);
            Log.v("City", "reader : " + reader);

            // A null reply is treated as a failure.
            if (reader != null) {


                // Only "code" is read here; the rest of the reply is parsed on the UI thread, and
                // a missing "code" lands in the JSONException branch as a failure.
                status = reader.getString("code");
                errorRespMsg = "No";

            } else {

                errorRespMsg = "Yes";
            }
        } catch (JSONException e) {

            errorRespMsg = "Yes";
            e.printStackTrace();
        } catch (Exception e) {

            // Any other exception leaves errorRespMsg empty, so onPostExecute takes the error
            // branch and toasts only if reader was already set.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if (dialog != null) {
            dialog.dismiss();
        }

        if (errorRespMsg.equalsIgnoreCase("No")) {

            try {
                if (status.equals("200")) {

                    try {



                        // Every element needs location_id and location_name; one missing key
                        // throws into the catch below, and no list is delivered, not even the
                        // entries parsed before it.
                        JSONArray jsonArray = reader.getJSONArray("data");

                        List<HashMap<String, String>> locationlist = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> locationsmap = new HashMap<>();
                            JSONObject locationJsonObject = jsonArray.getJSONObject(i);

                            locationsmap.put("id", locationJsonObject.getString("location_id"));
                            locationsmap.put("name", locationJsonObject.getString("location_name"));

                            Log.v("tag", "location ===>" + locationJsonObject.getString("location_id"));
                            Log.v("tag", "location ===>" + locationJsonObject.getString("location_name"));

                            locationlist.add(locationsmap);

                        }

                        // An empty "data" array means the callback is not called at all.
                        if (locationlist.size() > 0) {

                            getLocationInterface.getlocationfromserver(locationlist);

                        }


                    } catch (Exception e) {
                        Log.v("tag", "location exception===>" + e.getMessage());
                    }
                } else {

                    // If the reply lacks "error", the JSONException is swallowed by the outer
                    // catch and nothing is shown.
                    DialogListener.createToastDialog(activity, reader.getString("error"));

                }
            } catch (Exception e) {

            }


        } else {
            try {
                // With no reply at all there is no message to show, so the failure is silent.
                if (reader != null) {
                    DialogListener.createToastDialog(activity, reader.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
