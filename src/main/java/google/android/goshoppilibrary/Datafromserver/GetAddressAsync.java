/*
 * Fetches the logged-in user's saved addresses from the getUserAddress service and delivers them
 * as Myaddresses objects to the activity that started the task. The constructor picks the callback
 * from the activity's class: ProceedtoPayment gets GetAddInterface, and every other class gets
 * GetAddressInterface. onPreExecute shows a progress dialog and builds the POST parameters,
 * doInBackground makes the request and records the result, and onPostExecute parses the "data"
 * array on the UI thread. Passing a TextView to execute also makes the payment screen open its
 * delivery address dialog after the list arrives.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.Interfaces.GetAddInterface;
import google.android.goshoppilibrary.Interfaces.GetAddressInterface;
import google.android.goshoppilibrary.payment.ProceedtoPayment;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressAsync extends AsyncTask {
    /**
     * Set only when execute receives an argument; onPostExecute hands it to setDeliverDialog on
     * the payment screen.
     */
    private TextView textViewDelieryAddress;
    Activity activity;
    private String className;
    private String passStr;
    private JSONObject reader;
    String status = "";
    private String errorRespMsg = "";
    private HashMap<String, String> postDataParams = new HashMap<String, String>();
    /**
     * Filled during parsing; when the code is not "200" it is passed on still empty.
     */
    private List<Myaddresses> addresslist = new ArrayList<Myaddresses>();

    ProgressDialog dialog;
    private GetAddressInterface getAddressInterface;
    private GetAddInterface getAddInterface;
    /**
     * True when a TextView was passed to execute; it triggers setDeliverDialog after the list is
     * delivered on the payment screen.
     */
    private boolean flag = false;

    public GetAddressAsync(Activity avtivity) {
        // Class.toString yields "class " followed by the full class name, which is the form the
        // comparisons below match.
        this.className = avtivity.getClass().toString();
        this.activity = avtivity;
        // ProceedtoPayment receives the addresses through its own callback interface
        if(className.equals("class google.android.goshoppilibrary.payment.ProceedtoPayment")) {
            // Exactly one of the two interface fields is set, and the same string test in
            // onPostExecute decides which one is called.
            getAddInterface = (GetAddInterface) activity;
        }else{
            getAddressInterface = (GetAddressInterface) activity;
        }

    }

    protected void onPreExecute() {
        super.onPreExecute();
        dialog = MyCustomProgressDialog.ctor(activity);
        dialog.show();
        Log.v("logcat", "user_id-->" + ApplicationHolder.user_id);
        postDataParams.put("client_key", ApplicationHolder.client_key);
        postDataParams.put("user_id", ApplicationHolder.user_id);
    }

    @Override
    protected Object doInBackground(Object[] params) {

        try {
            // params[0] must be a TextView; any other type throws ClassCastException before the
            // request is sent, leaving errorRespMsg empty, so onPostExecute takes the failure
            // branch.
            if(params.length > 0) {
                flag = true;
                textViewDelieryAddress = (TextView) params[0];
            }

            reader = NewJSONParser.makeHttpRequest(activity, ApplicationHolder.baseUrl1 + "services/getUserAddress", "POST", postDataParams);
            Log.v("logcat", "reader : " + reader);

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
                        // Each address must carry all seventeen fields, and the "long" field goes
                        // to setLongi; a missing field throws, ends parsing and skips the
                        // callback.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Myaddresses addmyaddress = new Myaddresses();
                            JSONObject addressJsonObject = jsonArray.getJSONObject(i);
                            addmyaddress.setAddress_id(addressJsonObject.getString("address_id"));
                            addmyaddress.setTitle(addressJsonObject.getString("title"));
                            addmyaddress.setFirst_name(addressJsonObject.getString("first_name"));
                            addmyaddress.setLast_name(addressJsonObject.getString("last_name"));
                            addmyaddress.setFlat_no(addressJsonObject.getString("flat_no"));
                            addmyaddress.setBuilding_name(addressJsonObject.getString("building_name"));
                            addmyaddress.setAddress(addressJsonObject.getString("address"));
                            addmyaddress.setCity_id(addressJsonObject.getString("city_id"));
                            addmyaddress.setCity_name(addressJsonObject.getString("city_name"));
                            addmyaddress.setLocation_id(addressJsonObject.getString("location_id"));
                            addmyaddress.setLocation_name(addressJsonObject.getString("location_name"));
                            addmyaddress.setZipcode(addressJsonObject.getString("zipcode"));
                            addmyaddress.setCountry_code(addressJsonObject.getString("country_code"));
                            addmyaddress.setNumber(addressJsonObject.getString("number"));
                            addmyaddress.setEmail(addressJsonObject.getString("email"));
                            addmyaddress.setLat(addressJsonObject.getString("lat"));
                            addmyaddress.setLongi(addressJsonObject.getString("long"));
                            addresslist.add(addmyaddress);
                        }
                        if(className.equals("class google.android.goshoppilibrary.payment.ProceedtoPayment")) {
                            getAddInterface.AddaddressesfromServer(addresslist);
                            // This cast requires the payment activity to extend
                            // SuperCompatActivity; the call passes the static
                            // ProceedtoPayment.deliveryAddress and the TextView given to execute.
                            if(flag)
                            {
                                ((SuperCompatActivity)activity).setDeliverDialog(ProceedtoPayment.deliveryAddress,textViewDelieryAddress,null,"delivery_add");
                            }
                        }else{
                            getAddressInterface.AddaddressesfromServer(addresslist);
                        }

                    } catch (Exception e) {
                        Log.v("tag", "getuser===>" + e.getMessage());
                    }
                } else {
                    // A code other than "200" still calls back, with the empty list, so the screen
                    // shows no addresses and no error message.
                    if(className.equals("class google.android.goshoppilibrary.payment.ProceedtoPayment")) {
                        getAddInterface.AddaddressesfromServer(addresslist);
                    }else{
                        getAddressInterface.AddaddressesfromServer(addresslist);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (getAddressInterface != null) {
            // When the request fails or "code" is missing, the address screen is told through
            // onError; the payment screen has no such callback and stays as it is.
            getAddressInterface.onError();
        }
    }
}
