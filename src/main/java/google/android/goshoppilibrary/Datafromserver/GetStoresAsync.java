/*
 * Fetches the details of one store, identified by the client key, country code and store id in
 * string resources. The reply is mapped into a StoresListgetset inside a GetStoresgetset, the
 * theme colours are applied, and the result is passed with the adapter to the activity through
 * GetStoresInterface. doInBackground only posts and records reader and status; onPostExecute
 * parses the reply on the UI thread, sets store values in ApplicationHolder and saves the theme
 * array to shared preferences. When the request fails or the code is not "200", the last saved
 * theme, or the bundled default, is applied instead. jsonToMap and jsonToList convert the workdays
 * object recursively into maps and lists.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import google.android.goshoppilibrary.Getsets.GetStoresgetset;
import google.android.goshoppilibrary.Getsets.StoresListgetset;
import google.android.goshoppilibrary.Interfaces.GetStoresInterface;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.landingpage.SimpleRecyclerAdapter;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the store details from the server
 *
 */

public class GetStoresAsync extends AsyncTask {

    /**
     * Static, so every instance shares it and each successful run replaces the object the previous
     * run built.
     */
    private static GetStoresgetset getStoresgetset;
    /**
     * Per instance, and an AsyncTask runs only once, so this list ends up holding the single
     * parsed store.
     */
    private List<StoresListgetset> StoresListgetsetlist = new ArrayList<>();
    ProgressDialog dialog;
    Activity activity;
    private JSONObject reader;
    String status = "";
    private String errorRespMsg = "";
    private HashMap<String, String> postDataParams = new HashMap<>();
    private String passStr;
    private GetStoresInterface getStoresInterface;
    private String businesstype;

    /**
     * Not used in the parse itself; it is handed back unchanged through the callback.
     */
    private SimpleRecyclerAdapter adapter;

    public GetStoresAsync(Activity activity, SimpleRecyclerAdapter adapter) {
        this.activity = activity;
        this.adapter=adapter;
        // Throws ClassCastException at construction if the activity does not implement
        // GetStoresInterface.
        getStoresInterface = (GetStoresInterface) activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Parameters come from string resources rather than ApplicationHolder, so the store
        // requested is fixed by the app's resources.
        postDataParams.put("client_key", activity.getString(R.string.client_key) );
        postDataParams.put("country_code", activity.getString(R.string.country_code) );
        postDataParams.put("store_id", activity.getString(R.string.store_id));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {

            reader = NewJSONParser.makeHttpRequest(activity, ApplicationHolder.baseUrl1 + "storeservices/getStoreDetails", "POST", postDataParams);
            if (reader != null) {

                // A missing "code" falls into the JSONException branch and counts as a failure.
                status = reader.getString("code");
                errorRespMsg = "No";

            } else {

                errorRespMsg = "Yes";
            }
        } catch (JSONException e) {

            errorRespMsg = "Yes";
            e.printStackTrace();
        } catch (Exception e) {

            // Other exceptions leave errorRespMsg empty, which also leads to the fallback-theme
            // branch.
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
        Log.v("logcat", "reader====>" + reader);
        // A reply with any other code than "200" takes the error branch: its message is shown.
        if (errorRespMsg.equalsIgnoreCase("No") && status.equals("200")) {

            try {
                if (status.equals("200")) {

                    try {
                        getStoresgetset = new GetStoresgetset();
                        // The result is discarded; the call only makes a missing or non-object
                        // "data" throw before anything is built.
                        reader.getJSONObject("data");
                        // Fixed at "1" because the reply describes exactly one store.
                        getStoresgetset.setTotal_stores("1");

                            StoresListgetset storesListgetset = new StoresListgetset();
                            JSONObject storesjsonObject = reader.getJSONObject("data");

                            // Each getString throws if its key is missing, which aborts the whole
                            // parse at the catch below: the callback is skipped and no
                            // ApplicationHolder value is changed.
                            storesListgetset.setStore_id(storesjsonObject.getString("store_id"));
                            storesListgetset.setStore_name(storesjsonObject.getString("store_name"));
                            storesListgetset.setStore_logo(storesjsonObject.getString("store_logo"));
                            storesListgetset.setStore_location(storesjsonObject.getString("store_location"));
                            storesListgetset.setStore_city(storesjsonObject.getString("store_city"));
                            storesListgetset.setStore_countrycode(storesjsonObject.getString("store_countrycode"));
                            storesListgetset.setStore_lat(storesjsonObject.getString("store_lat"));
                            storesListgetset.setStore_long(storesjsonObject.getString("store_lang"));
                            storesListgetset.setStore_email(storesjsonObject.getString("store_email"));
                            storesListgetset.setStore_phone1(storesjsonObject.getString("store_phone1"));
                            storesListgetset.setStore_phone2(storesjsonObject.getString("store_phone2"));
                            storesListgetset.setStore_about(storesjsonObject.getString("store_about"));
                            storesListgetset.setStore_currency(storesjsonObject.getString("currency_title"));
                            storesListgetset.setMin_order_amt(storesjsonObject.getString("min_order_amt"));
                            storesListgetset.setMin_del_duration(storesjsonObject.getString("min_del_duration"));
                            storesListgetset.setStore_timings(storesjsonObject.getString("store_timings"));
                            storesListgetset.setImm_delivery_duration(storesjsonObject.getString("imm_delivery_duration"));
                            storesListgetset.setImm_duration_unit(storesjsonObject.getString("imm_duration_unit"));
                            storesListgetset.setMin_delivery_text(storesjsonObject.getString("min_delivery_text"));
                            // A JSON null comes back from getString as the text "null", so null,
                            // "null" or an empty value all default to "0".
                            if (storesjsonObject.getString("default_delivery_charge") != null && !storesjsonObject.getString("default_delivery_charge").equals("null") && !storesjsonObject.getString("default_delivery_charge").isEmpty()) {
                                storesListgetset.setDefault_delivery_charge(storesjsonObject.getString("default_delivery_charge"));
                            } else {
                                storesListgetset.setDefault_delivery_charge("0");
                            }
                            storesListgetset.setMobile_logo(storesjsonObject.getString("mobile_logo"));

                            String minDelCharge = storesjsonObject.getString("min_delivery_charge");
                            if (!minDelCharge.equals("null") && !minDelCharge.isEmpty()) {

                                // The value is read again as an int, so "12" stays "12", "12.5"
                                // becomes "12", and non-numeric text throws and aborts the parse.
                                storesListgetset.setStore_min_delivery_charge(String.valueOf(storesjsonObject.getInt("min_delivery_charge")));
                            } else {
                                storesListgetset.setStore_min_delivery_charge("0");
                            }

                            // Each banner must carry banner_id and image_name; the list may be
                            // empty.
                            JSONArray store_banners_array = storesjsonObject.getJSONArray("store_banners");
                            List<Map<String, String>> bannersmapList = new ArrayList<>();
                            for (int j = 0; j <store_banners_array.length(); j++) {
                                JSONObject storesbannersobject = store_banners_array.getJSONObject(j);
                                HashMap<String, String> bannersmap = new HashMap<>();

                                bannersmap.put("banner_id", storesbannersobject.getString("banner_id"));
                                bannersmap.put("image_name", storesbannersobject.getString("image_name"));

                                bannersmapList.add(bannersmap);
                            }

                            storesListgetset.setBannersmapList(bannersmapList);

                            // Converted into a CustomHashMap so that consumers of StoresListgetset
                            // deal with no org.json types.
                            JSONObject store_working_days =storesjsonObject.getJSONObject("store_workdays");
                            CustomHashMap<String, Object> store_working_days_map=jsonToMap(store_working_days);
                            storesListgetset.setWorkingDays(store_working_days_map);

                            JSONArray store_pay_options = storesjsonObject.getJSONArray("store_payoptions");
                            List<Map<String, String>> payOptionsList = new ArrayList<>();
                            for (int j = 0; j <store_pay_options.length(); j++) {
                                JSONObject payOptionsobject = store_pay_options.getJSONObject(j);
                                HashMap<String, String> payoptionsmap = new HashMap<>();

                                payoptionsmap.put("payment_type", payOptionsobject.getString("payment_type"));
                                payoptionsmap.put("payment_value", payOptionsobject.getString("payment_value"));

                                payOptionsList.add(payoptionsmap);
                            }

                            JSONArray store_theme_array = storesjsonObject.getJSONArray("store_theme");
                            // Colours are applied to AppColors here, before the callback runs, so
                            // the activity sees the new theme.
                            parseThemeArray(store_theme_array);

                            SharedPreferences sharedpreferences = activity.getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();

                            // The raw array is saved as text so that a later failed request can
                            // reapply it in the fallback branch.
                            editor.putString("themeKey", store_theme_array.toString());
                            editor.apply();

                            storesListgetset.setPayOptionsList(payOptionsList);


                            StoresListgetsetlist.add(storesListgetset);
                            getStoresgetset.setStore_list(StoresListgetsetlist);

                            // Records the store total in a static map on StoreLandingScreen, keyed
                            // by businesstype.
                            StoreLandingScreen.storesCountList.put(businesstype, getStoresgetset.getTotal_stores());

                            // Runs before the ApplicationHolder assignments below, so the callback
                            // still sees their previous values.
                            getStoresInterface.getstoresfromserver(getStoresgetset,adapter);

                            ApplicationHolder.storeMinDeliveryDuration = storesListgetset.getMin_del_duration();
                            // Uses the currency already held in ApplicationHolder, not
                            // currency_title from this reply; e.g. "5" and "USD" give "5 USD".
                            ApplicationHolder.storeMinDeliveryCharge = storesListgetset.getStore_min_delivery_charge() + " " + ApplicationHolder.storeCurrency;
                            ApplicationHolder.storeMinOrderAmount = storesListgetset.getMin_order_amt() + " " + ApplicationHolder.storeCurrency;
                            ApplicationHolder.storePaymentOptions = storesListgetset.getPayOptionsList();
                            ApplicationHolder.storeDefaultDeliveryCharge = storesListgetset.getDefault_delivery_charge();
                            // parseInt throws on values such as "" or "30 min"; the catch below
                            // then leaves the fields set above as they are.
                            ApplicationHolder.deliveryDuration = Integer.parseInt(storesListgetset.getImm_delivery_duration());


                    } catch (Exception e) {
                        Log.v("tag", "getuser===>" + e.getMessage());
                    }
                }
            } catch (Exception e) {
            }
        } else {

            try {
                // Fall back to the last saved theme, or the bundled default
                SharedPreferences sharedpreferences = activity.getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
                // The second argument is the default used when no theme has been saved yet.
                String arrayStr = sharedpreferences.getString("themeKey", activity.getString(R.string.themeStr));

                try {
                    // Malformed saved text is ignored silently, and the colours keep their current
                    // values.
                    JSONArray store_theme_array = new JSONArray(arrayStr);
                    parseThemeArray(store_theme_array);
                } catch (Exception e) {

                }
                // The error toast comes after the fallback theme is applied, and only when a reply
                // was actually parsed.
                if (reader != null) {
                    DialogListener.createToastDialog(activity, reader.getString("error"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches each element's section_name exactly, so case matters, and copies its color_code into
     * the matching AppColors field; unknown names are ignored. The per-element catch skips an
     * element that lacks either key so the rest still apply, and a later duplicate section
     * overwrites an earlier one.
     */
    private void parseThemeArray(JSONArray store_theme_array) {
        for (int i = 0; i < store_theme_array.length(); i++) {
            try {
                JSONObject themeObj = store_theme_array.getJSONObject(i);

                if (themeObj.getString("section_name").equals("Order Online")) {
                    AppColors.orderOnlineColorCode = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Banner Nav Circles")) {
                    AppColors.bannerNavCircle = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Page Header")) {
                    AppColors.pageHeader = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Sub Category marker")) {
                    AppColors.subCategoryMarker = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Inactive Fav")) {
                    AppColors.inActiveFav = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Active Fav")) {
                    AppColors.activeFav = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Add Button")) {
                    AppColors.addButton = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Remove Button")) {
                    AppColors.removeButton = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Cart Background")) {
                    AppColors.cartBG = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Cart Total BG")) {
                    AppColors.cartTotalBG = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Address BG")) {
                    AppColors.addressBG = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Delivery Time BG")) {
                    AppColors.deliveryTimeBG = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Cart Bottom BG")) {
                    AppColors.cartBottomBG = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Cart Order Now button")) {
                    AppColors.cartOrderNowButton = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Cart Later Button")) {
                    AppColors.cartLaterButton = themeObj.getString("color_code");
                } else if (themeObj.getString("section_name").equals("Order Summary BG")) {
                    AppColors.orderSummaryBG = themeObj.getString("color_code");
                }
            } catch (Exception e) {

            }

        }

    }

    /**
     * Walks the object's keys and recurses into nested objects and arrays, so
     * {"mon":{"open":"9"},"days":[1,2]} gives a map whose "mon" is a CustomHashMap and whose
     * "days" is a List. Other values, JSONObject.NULL included, are stored unchanged.
     */
    private static CustomHashMap<String, Object> jsonToMap(JSONObject object) throws JSONException {
        CustomHashMap<String, Object> map = new CustomHashMap<>();

        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object o = object.get(key);

            if(o instanceof JSONArray) {
                o = jsonToList((JSONArray)o);
            } else if(o instanceof JSONObject) {
                o = jsonToMap((JSONObject)o);
            }

            map.put(key, o);
        }
        return map;
    }

    /**
     * Keeps the array's order and converts nested arrays and objects the same way jsonToMap does.
     */
    private static List<Object> jsonToList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for(int i = 0; i < array.length(); i++) {
            Object o = array.get(i);
            if(o instanceof JSONArray) {
                o = jsonToList((JSONArray)o);
            } else if(o instanceof JSONObject) {
                o = jsonToMap((JSONObject)o);
            }
            list.add(o);
        }
        return list;
    }
}
