/*
 * Fetches the sub-category list from the server's getSubCategory service and hands it to the
 * calling screen. onPreExecute shows a progress dialog and fills the POST parameters.
 * doInBackground performs the request and records the reply code. onPostExecute, back on the UI
 * thread, turns the reply's data array into Categorysubgetset objects or shows the server's
 * message. The three steps share reader, status and errorRespMsg as fields, so they must run in
 * the AsyncTask order.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import google.android.goshoppilibrary.Getsets.Categorysubgetset;
import google.android.goshoppilibrary.Interfaces.GetSubCategoryInterface;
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

public class GetSubCategoriesAsync extends AsyncTask {
    ProgressDialog dialog;
    Activity activity;
    JSONObject reader;
    String status = "";
    /**
     * Acts as a three-state flag: "No" when a JSON reply with a code arrived, "Yes" when the
     * request returned null or the reply had no readable code, and still empty if any other
     * exception was thrown.
     */
    String errorRespMsg = "";

    HashMap<String, String> postDataParams = new HashMap<String, String>();

    private String passStr;

    List<Categorysubgetset> Categorysubgetsetlist = new ArrayList<Categorysubgetset>();
    GetSubCategoryInterface getSubCategoryInterface;

    public GetSubCategoriesAsync(Activity activity) {
        this.activity = activity;
        // The cast makes it a precondition that the passed activity implements
        // GetSubCategoryInterface; any other activity makes construction throw ClassCastException.
        getSubCategoryInterface = (GetSubCategoryInterface) activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = MyCustomProgressDialog.ctor(activity);
        dialog.show();
        // The map is filled here on the UI thread before doInBackground starts, so the worker
        // thread only reads a finished map; store and category ids are sent empty.
        postDataParams.put("client_key", ApplicationHolder.client_key);
        postDataParams.put("store_id", "");
        postDataParams.put("category_id ", "");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            // Runs on the AsyncTask worker thread; the dialog shown in onPreExecute stays up until
            // onPostExecute dismisses it.
            reader = NewJSONParser.makeHttpRequest(activity, ApplicationHolder.baseUrl1 + "services/getSubCategory", "POST", postDataParams);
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
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (dialog != null) {
            dialog.dismiss();
        }

        JSONArray jsonArray = null;
        // Only the "No" state parses data; in any other state the else branch shows the reply's
        // error field, and only when a reply object exists.
        if (errorRespMsg.equalsIgnoreCase("No")) {
            try {
                // A code other than "200", for example "404", shows the reply's message field
                // instead of parsing data.
                if (status.equals("200")) {
                    try{
                        jsonArray = reader.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Categorysubgetset categorysubgetset = new Categorysubgetset();
                            JSONObject subcategoryJsonObject = jsonArray.getJSONObject(i);
                            categorysubgetset.setSubcategory_id(subcategoryJsonObject.getString("subcategory_id"));
                            categorysubgetset.setSubcategory_name(subcategoryJsonObject.getString("subcategory_name"));
                            categorysubgetset.setSubcategory_image(subcategoryJsonObject.getString("subcategory_image"));
                            // Entries are appended to a list field that lives as long as this
                            // task, in the same order as the data array.
                            Categorysubgetsetlist.add(categorysubgetset);
                        }
                        // The listener is called once, after the whole array is converted; if any
                        // element lacks one of the three keys, getString throws, the catch logs it
                        // and the listener is never called.
                        getSubCategoryInterface.getsubcatfromserver(Categorysubgetsetlist);

                    }catch (Exception e){
                        Log.v("tag","getuser===>"+e.getMessage());
                    }

                } else {
                    DialogListener.createToastDialog(activity, reader.getString("message"));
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
