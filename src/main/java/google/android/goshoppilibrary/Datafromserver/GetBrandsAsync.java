/*
 * Fetches the brand list from the getBrands service and passes it to the activity as a list of
 * maps. onPreExecute shows a progress dialog and sets the POST parameters. doInBackground sends
 * the request and records the "code" field and a "Yes" or "No" result. onPostExecute turns each
 * element of "data" into a map keyed by brand_id, brand_name and brand_image, then calls
 * GetBrandsInterface, or shows a toast with the server's text when the call did not succeed.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import google.android.goshoppilibrary.Interfaces.GetBrandsInterface;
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

public class GetBrandsAsync extends AsyncTask {
    Activity activity;
    private String passStr;
    private JSONObject reader;
    String         status                   = "";
    private String errorRespMsg = "";
    private HashMap<String, String> postDataParams = new HashMap<String, String>();
    private List<HashMap<String, String>> brandslist = new ArrayList<HashMap<String, String>>();
    /**
     * Reused as the current item: each loop pass assigns a fresh map before filling it, so maps
     * already added to brandslist are never overwritten.
     */
    private HashMap<String, String> brandsmap;

    ProgressDialog dialog;
    private GetBrandsInterface getBrandsInterface;
    public GetBrandsAsync(Activity avtivity) {
        this.activity=avtivity;
        // The cast throws ClassCastException here if the activity does not implement
        // GetBrandsInterface.
        getBrandsInterface = (GetBrandsInterface) activity;

    }

    protected void onPreExecute() {
        super.onPreExecute();
        dialog = MyCustomProgressDialog.ctor(activity);
        dialog.show();
        postDataParams.put("client_key", ApplicationHolder.client_key);
        // store_id is always sent as an empty string.
        postDataParams.put("store_id", "");
    }

    @Override
    protected Object doInBackground(Object[] params) {

        try {

            reader = NewJSONParser.makeHttpRequest(activity, ApplicationHolder.baseUrl1 + "services/getBrands", "POST", postDataParams);

            if(reader != null) {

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
        if(errorRespMsg.equalsIgnoreCase("No")){
            try {
                if(status.equals("200"))
                {
                    try
                    {
                        JSONArray jsonArray = reader.getJSONArray("data");
                        // Every brand must have all three fields; a missing one throws, stops the
                        // loop and skips the callback entirely.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject brandJsonObject = jsonArray.getJSONObject(i);
                            brandsmap = new HashMap<String, String>();
                            brandsmap.put("brand_id",brandJsonObject.getString("brand_id"));
                            brandsmap.put("brand_name", brandJsonObject.getString("brand_name"));
                            brandsmap.put("brand_image", brandJsonObject.getString("brand_image"));
                            brandslist.add(brandsmap);
                        }
                        // Brands arrive in server order; an empty "data" array yields an empty
                        // list.
                        getBrandsInterface.getbrandsfromserver(brandslist);
                    }catch (Exception e)
                    {
                        Log.v("tag", "getuser===>"+e.getMessage());
                    }
                }
                else{
                    // Non-"200" codes show the "message" field, while the failure branch below
                    // shows "error"; if the key is missing, no toast appears.
                    DialogListener.createToastDialog(activity,reader.getString("message"));
                }
            } catch (Exception e) {
            }
        }else {
            try {
                // With no response at all, nothing is shown and the progress dialog is simply
                // dismissed.
                if (reader != null) {
                    DialogListener.createToastDialog(activity,reader.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
