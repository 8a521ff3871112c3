/*
 * Fetches the category tree from the getCategory service and delivers it to the activity as
 * Categorygetset objects, each holding its own list of Categorysubgetset. onPreExecute shows a
 * progress dialog and sets the POST parameters. doInBackground sends the request and records the
 * "code" field with a "Yes" or "No" result. onPostExecute walks the "data" array and, inside it,
 * each category's "sub_categories" array, then calls GetCategoryInterface once with the whole
 * list. When the call did not succeed, the server's text is shown as a toast.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import google.android.goshoppilibrary.Getsets.Categorygetset;
import google.android.goshoppilibrary.Getsets.Categorysubgetset;
import google.android.goshoppilibrary.Interfaces.GetCategoryInterface;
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

public class GetCategoriesAsync extends AsyncTask {
    Activity activity;
    private String passStr;
    private JSONObject reader;
    String         status                   = "";
    private String errorRespMsg = "";
    private HashMap<String, String> postDataParams = new HashMap<String, String>();
    /**
     * Replaced by a new list for every category in onPostExecute, so this initial list is never
     * filled.
     */
    private List<Categorysubgetset> Categorysubgetsetlist = new ArrayList<Categorysubgetset>();
    private List<Categorygetset> Categorygetsetlist = new ArrayList<Categorygetset>();

    ProgressDialog dialog;
    private GetCategoryInterface getCategoryInterface;
    public GetCategoriesAsync(Activity avtivity) {
        this.activity=avtivity;
        // The cast throws ClassCastException here if the activity does not implement
        // GetCategoryInterface.
        getCategoryInterface = (GetCategoryInterface) activity;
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

            reader = NewJSONParser.makeHttpRequest(activity, ApplicationHolder.baseUrl1 + "services/getCategory", "POST", postDataParams);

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

                        JSONArray datajsonArray = reader.getJSONArray("data");
                        for (int j = 0; j < datajsonArray.length(); j++) {
                            Categorygetset Categorygetset=new Categorygetset();
                            // A new list per category is needed because the Categorygetset keeps
                            // this reference; reusing one list would give every category the
                            // subcategories of all of them.
                            Categorysubgetsetlist = new ArrayList<Categorysubgetset>();
                            JSONObject jsonObject = datajsonArray.getJSONObject(j);
                            Categorygetset.setCategory_id(jsonObject.getString("category_id"));
                            Categorygetset.setCategory_name(jsonObject.getString("category_name"));
                            Categorygetset.setCategory_image(jsonObject.getString("category_image"));

                            // Every category must contain "sub_categories", though it may be an
                            // empty array; a missing key or subcategory field throws, stops the
                            // outer loop and cancels the whole callback.
                            JSONArray jsonArray = jsonObject.getJSONArray("sub_categories");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Categorysubgetset Categorysubgetset=new Categorysubgetset();

                                JSONObject subcategoryJsonObject = jsonArray.getJSONObject(i);
                                Categorysubgetset.setSubcategory_id(subcategoryJsonObject.getString("subcategory_id"));
                                Categorysubgetset.setSubcategory_name(subcategoryJsonObject.getString("subcategory_name"));
                                Categorysubgetset.setSubcategory_image(subcategoryJsonObject.getString("subcategory_image"));
                                Categorysubgetsetlist.add(Categorysubgetset);
                            }
                            // For example, two categories with 3 and 0 subcategories produce two
                            // entries holding lists of size 3 and 0.
                            Categorygetset.setCategorysubgetset(Categorysubgetsetlist);
                            Categorygetsetlist.add(Categorygetset);


                        }
                        // The callback receives categories in server order; an empty "data" array
                        // delivers an empty list.
                        getCategoryInterface.getcatfromserver(Categorygetsetlist);
                    }catch (Exception e)
                    {
                        Log.v("tag", "getuser===>"+e.getMessage());
                    }
                }
                else{
                    // Non-"200" codes show the "message" field; the failure branch below shows
                    // "error" instead.
                    DialogListener.createToastDialog(activity,reader.getString("message"));
                }
            } catch (Exception e) {
            }
        }else {
            try {
                if (reader != null) {
                    // When there is no response at all, no toast is shown.
                    DialogListener.createToastDialog(activity,reader.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
