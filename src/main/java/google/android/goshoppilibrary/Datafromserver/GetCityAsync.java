/*
 * Fetches the cities for ApplicationHolder.country_code from the getCity service and passes them
 * to the activity as a list of maps. onPreExecute shows a progress dialog and builds the POST
 * parameters. doInBackground makes the request and records the "code" field with a "Yes" or "No"
 * result. onPostExecute builds maps keyed "id" and "name" from the "data" array and calls
 * GetCityInterface only when at least one city came back. Otherwise it shows the server's "error"
 * text as a toast when there is one.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import google.android.goshoppilibrary.Interfaces.GetCityInterface;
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

public class GetCityAsync extends AsyncTask {
    Activity activity;
    private String passStr;
    private JSONObject reader;
    String status = "";
    private String errorRespMsg = "";
    private HashMap<String, String> postDataParams = new HashMap<String, String>();
    ProgressDialog dialog;
    private GetCityInterface getCityInterface;
    public GetCityAsync(Activity avtivity) {
        this.activity = avtivity;
        // The cast throws ClassCastException here if the activity does not implement
        // GetCityInterface.
        getCityInterface = (GetCityInterface) activity;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        dialog = MyCustomProgressDialog.ctor(activity);
        dialog.show();
        Log.v("logcat", "-->" + ApplicationHolder.country_code);
        postDataParams.put("client_key", ApplicationHolder.client_key);
        // Sends ApplicationHolder.country_code as read at task start; a null value is put into the
        // map unchanged.
        postDataParams.put("country_code",ApplicationHolder.country_code);
        Log.v("City", "country_code : " + ApplicationHolder.country_code);
    }

    @Override
    protected Object doInBackground(Object[] params) {

        try {

            reader = NewJSONParser.makeHttpRequest(activity, ApplicationHolder.baseUrl1 + "services/getCity", "POST", postDataParams);
            Log.v("City", "reader : " + reader);

            if (reader != null) {

                // A response without "code" throws JSONException, which the catch below turns into
                // errorRespMsg "Yes".
                status = reader.getString("code");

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

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (dialog != null) {
            dialog.dismiss();
        }
        if (errorRespMsg.equalsIgnoreCase("No")) {
            try {
                if (status.equals("200")) {
                    try {
                        JSONArray jsonArray = reader.getJSONArray("data");
                        // Built fresh inside the success path, so only this response's cities are
                        // delivered.
                        List<HashMap<String, String>> citylist = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> citysmap = new HashMap<String, String>();
                            JSONObject cityJsonObject = jsonArray.getJSONObject(i);
                            // The server's city_id and city_name are renamed to "id" and "name",
                            // the keys the callback's consumer reads.
                            citysmap.put("id", cityJsonObject.getString("city_id"));
                            citysmap.put("name", cityJsonObject.getString("city_name"));
                            Log.v("tag", "city ===>"+cityJsonObject.getString("city_id"));
                            Log.v("tag", "city ===>" + cityJsonObject.getString("city_name"));
                            citylist.add(citysmap);
                        }
                        // An empty "data" array produces no callback and no message, so the
                        // activity keeps whatever list it showed before.
                        if(citylist.size() > 0)
                        {
                            getCityInterface.getcitiesfromserver(citylist);
                        }
                    } catch (Exception e) {
                        Log.v("tag", "city exception===>" + e.getMessage());
                    }
                } else{
                    // Non-"200" codes show the "error" field; if it is missing, no toast appears.
                    DialogListener.createToastDialog(activity,reader.getString("error"));
                }
            } catch (Exception e) {
            }
        }else {
            try {
                // When the request returned nothing, the dialog is dismissed and no message is
                // shown.
                if (reader != null) {
                    DialogListener.createToastDialog(activity,reader.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
