/*
 * Fetches business categories for the selected country and location from the getBusinessCateg
 * service and passes those that have stores to the activity that created the task. onPreExecute
 * fills the POST parameters from ApplicationHolder. doInBackground sends the request and records
 * the response "code" in status, plus a "Yes" or "No" result in errorRespMsg. onPostExecute runs
 * on the UI thread, builds Businesscatgetset objects from the "data" array and calls back through
 * BusinesscatInterface.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import google.android.goshoppilibrary.Getsets.Businesscatgetset;
import google.android.goshoppilibrary.Interfaces.BusinesscatInterface;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCatAsync extends AsyncTask {

    Activity activity;
    private String passStr;
    /**
     * Parsed response set in doInBackground and read again in onPostExecute; null when the request
     * returned nothing.
     */
    private JSONObject reader;
    String  status = "";
    /**
     * "No" once a response with a "code" field arrived, "Yes" when the response was null or lacked
     * "code"; it stays empty if any other exception was thrown, which also sends onPostExecute to
     * its failure branch.
     */
    private String errorRespMsg = "";
    private HashMap<String, String> postDataParams = new HashMap<String, String>();
    private List<Businesscatgetset> Businesscatgetsetlist = new ArrayList<Businesscatgetset>();
    ProgressDialog dialog;
    private BusinesscatInterface businesscatInterface;
    public BusinessCatAsync(Activity avtivity) {
        this.activity=avtivity;
        // The cast throws ClassCastException right here if the activity does not implement
        // BusinesscatInterface.
        businesscatInterface = (BusinesscatInterface) activity;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        // The values are read when the task starts, so ApplicationHolder changes made after
        // execute() are not sent.
        postDataParams.put("client_key", ApplicationHolder.client_key);
        postDataParams.put("country_code", ApplicationHolder.selectedCountryCode);
        postDataParams.put("location_type", ApplicationHolder.selectedLocationType);
        postDataParams.put("location_id", ApplicationHolder.selectedLocationId);

    }

    @Override
    protected Object doInBackground(Object[] params) {

        try {
            reader = NewJSONParser.makeHttpRequest(activity, ApplicationHolder.baseUrl1 + "services/getBusinessCateg", "POST", postDataParams);

            if(reader != null) {

                // getString throws JSONException when "code" is absent, which the catch below
                // turns into errorRespMsg "Yes".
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
        if(errorRespMsg.equalsIgnoreCase("No")){
            try {
                // Only code "200" is parsed; any other code shows the response's "error" text as a
                // toast.
                if(status.equals("200"))
                {
                    try
                    {
                        JSONArray jsonArray = reader.getJSONArray("data");
                        // Every item must carry all five fields; a missing one throws, ends the
                        // loop and skips the callback, so the activity gets no list at all rather
                        // than a partial one.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Businesscatgetset Businesscatgetset=new Businesscatgetset();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Businesscatgetset.setBusiness_type_id(jsonObject.getString("business_type_id"));
                            Businesscatgetset.setBusiness_type(jsonObject.getString("business_type"));
                            Businesscatgetset.setView_type(jsonObject.getString("view_type"));
                            Businesscatgetset.setStores_count(jsonObject.getInt("stores_count"));
                            Businesscatgetset.setCover_image(jsonObject.getString("cover_image"));
                            // only categories that have stores are shown
                            if(Businesscatgetset.getStores_count() != 0){
                                Businesscatgetsetlist.add(Businesscatgetset);
                            }

                        }
                        // An empty "data" array still reaches the activity, as an empty list.
                        businesscatInterface.businesscatfromserver(Businesscatgetsetlist);
                    }catch (Exception e)
                    {
                        Log.v("tag", "business cat excep===>"+e.getMessage());
                    }
                }
                else{
                    DialogListener.createToastDialog(activity,reader.getString("error"));
                }
            } catch (Exception e) {
            }
        }else {
            try {
                // In the failure branch a toast appears only when a response exists and has an
                // "error" key; a null reader leaves the screen unchanged.
                if(reader != null && reader.has("error"))
                {
                    DialogListener.createToastDialog(activity,""+ reader.getString("error").trim());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
