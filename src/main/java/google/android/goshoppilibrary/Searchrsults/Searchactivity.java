/*
 * Search screen that runs in one of two modes, chosen by the "class_name" intent extra. In
 * "StoreLandingScreen" mode, each text change starts a SearchService AsyncTask that POSTs the text
 * and shows the store and product hits through SearchAdapter. In the other modes, the text is
 * searched within the selected store's products through Retrofit's productInStore. Each reply page
 * is appended to lstProductsData and shown by Storediscounts_baseadapter, and the next page is
 * requested when the list is scrolled to its end. The text watcher, the scroll listener and the
 * Retrofit callback share searchKey, pagging, flag_loading and totalSearchProducts. Cart count and
 * amount live in ApplicationHolder maps keyed by the selected store id and are copied into the
 * header views.
 */
package google.android.goshoppilibrary.Searchrsults;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.cart.MyCart;
import google.android.goshoppilibrary.eventbus.GlobalBus;
import google.android.goshoppilibrary.events.Events;
import google.android.goshoppilibrary.locationclass.LocationBySearchRespBuilder;
import google.android.goshoppilibrary.locationclass.SearchLocation;
import google.android.goshoppilibrary.locationclass.SearchLocationsAdapter;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;
import google.android.goshoppilibrary.storeproperties.Storediscounts_baseadapter;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class Searchactivity extends SuperCompatActivity implements View.OnClickListener {

    //////////////Store response tags////////////////////////////
    static final String TAG_data = "data";
    static final String TAG_code = "code";
    static final String TAG_status = "status";
    static final String TAG_type = "type";
    static final String TAG_store_lang = "store_lang";
    static final String TAG_store_lat = "store_lat";
    static final String TAG_store_phone1 = "store_phone1";
    static final String TAG_store_phone2 = "store_phone2";
    static final String TAG_store_location = "store_location";
    static final String TAG_store_logo = "store_logo";
    static final String TAG_store_banners = "store_banners";
    static final String TAG_store_email = "store_email";
    static final String TAG_store_about = "store_about";
    static final String TAG_store_timings = "store_timings";
    static final String TAG_store_id = "store_id";
    static final String TAG_store_name = "store_name";
    static final String TAG_store_city = "store_city";
    static final String TAG_store_countrycode = "store_countrycode";
    static final String TAG_min_order_amt = "min_order_amt";
    static final String TAG_currency_title = "currency_title";
    static final String TAG_min_del_duration = "min_del_duration";
    //////////////product tags///////////////////////////
    static final String TAG_product_id = "product_id";
    static final String TAG_product_name = "product_name";
    static final String TAG_product_logo = "product_images";

    /**
     * Static, and replaced by every "200" search reply with that reply's raw "data" array.
     */
    public static JSONArray searchJsonData = null;
    public JSONObject jsonObj;
    SearchService searchServiceAsync;
    /**
     * Receives both store and product maps, in the order of the reply; SearchAdapter tells them
     * apart by the presence of "store_location".
     */
    ArrayList<HashMap<String, String>> dataList_store;
    ArrayList<HashMap<String, String>> dataList_product;
    /**
     * Last text read from the search field. It is used by the landing search, by the first product
     * page and by every later page the scroll listener loads.
     */
    String searchKey = "";
    EditText searchEdit;
    ImageView back;
    String className;
    /**
     * Set from the sticky bus event, with a space put before the message.
     */
    String storeid = "";
    SearchAdapter searchAdapter;
    //+++++++++++++++++++ For Cart ++++++++++++++++
    TextView cartCountTV;
    public LinearLayout cart_display_inflate;
    TextView cartAmtTV;
    FrameLayout carticon;
    // Retrofit Variable Decalration
    Retrofit storesProductRetro;
    ListingService storeProdListService;
    Call<StoreProductsRespBuilder> storeProductsRespBuilderCall;
    StoreProductsRespBuilder storeProductsData;
    Storediscounts_baseadapter storeDiscountBaseAdapter;
    private ListView search_listview;
    final Map<String, String> params = new HashMap<String, String>();
    /**
     * Product pages collected for the current text. It is empty exactly while the first page is
     * awaited, and the callback uses that to choose between building a new adapter and updating
     * the existing one.
     */
    List<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> lstProductsData = new ArrayList<>();
    /**
     * True while a page request is in flight, so scroll callbacks don't start a second one; both
     * Retrofit callbacks reset it.
     */
    boolean flag_loading = false;
    /**
     * The server's total for the current text; paging stops once lstProductsData reaches it.
     */
    int totalSearchProducts = 0;
    /**
     * One-based page number sent with the next product request; it rises by one for each
     * successful reply.
     */
    int pagging = 1;
    private LocationBySearchRespBuilder.LocationList[] locationList;
    private ListView lproduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchactivity);
        initializeUi();
    }

    private void initializeUi() {

        try {
            // If the extra is absent, className is null and the first call on it, at the hint
            // choice, throws. The catch below then ends setup there, and no text watcher is
            // attached.
            className = getIntent().getStringExtra("class_name");
            findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));

            cartCountTV = (TextView) findViewById(R.id.cart_count_tv);
            cartCountTV.setTextColor(Color.parseColor(AppColors.cartBG));
            cartAmtTV = (TextView) findViewById(R.id.cart_amt_tv);
            cart_display_inflate = (LinearLayout) findViewById(R.id.cart_display_inflate);
            carticon = (FrameLayout) findViewById(R.id.carticon);
            carticon.setOnClickListener(this);
            back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(this);

            search_listview = (ListView) findViewById(R.id.search_listview);
            search_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {

                        // Example: first=10, visible=5, total=15 means the end has been reached;
                        // with 15 of 40 products loaded, the next page is requested.
                        if (firstVisibleItem + visibleItemCount == totalItemCount // if reached screen end
                                && totalItemCount != 0 // if items count is not equal to ZERO
                                && flag_loading == false // if not currently loading
                                && !className.equals("StoreLandingScreen") // if not searching from the store landing screen
                                && lstProductsData.size() < totalSearchProducts) { // if size of items is not equalt to total products
                            // Set before the request, so the scroll callbacks that keep arriving
                            // during the call do not fire it again.
                            flag_loading = true;
                            getResponseGetProducts(searchKey); // load the next page
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            searchEdit = (EditText) findViewById(R.id.search_edit);
            searchEdit.requestFocus();

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // Retrofit Code
            storesProductRetro = new Retrofit.Builder()
                    .baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
            storeProdListService = storesProductRetro.create(ListingService.class);

            // Any other class name leaves the layout's own hint.
            if (className.equalsIgnoreCase("StoreIndividual") || className.equalsIgnoreCase("Shopbycategory") || className.equalsIgnoreCase("CategoryLandingScreen")) {
                searchEdit.setHint("Search for Product");
            } else if (className.equals("StoreLandingScreen")) {
                searchEdit.setHint("Search for Products or Stores");
            }


            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Only the landing mode uses SearchService. A cancelled AsyncTask does not
                    // reach onPostExecute, so an older search cannot replace the list once the
                    // text changes.
                    if (!className.equals("StoreIndividual")) {
                        if (className.equals("StoreLandingScreen")) {
                            if (searchServiceAsync != null) {
                                searchServiceAsync.cancel(true);
                            }
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Non-empty text searches stores and products in "StoreLandingScreen" mode and
                    // otherwise restarts the store's products from page 1. Empty text only clears
                    // the store and product lists, and only in "StoreLandingScreen" mode.
                    searchKey = searchEdit.getText().toString();
                    if (searchKey.length() > 0 && className.equals("StoreLandingScreen")) {
                        searchServiceAsync = new SearchService();
                        searchServiceAsync.execute(ApplicationHolder.baseUrl + ApplicationHolder.getSearchData);
                    } else if (searchKey.length() > 0) {
                        // New query: start again from the first page
                        lstProductsData = new ArrayList<>();
                        search_listview.setAdapter(null);
                        pagging = 1;
                        // A page still on its way belongs to the old text and must not reach the
                        // new list.
                        if (storeProductsRespBuilderCall != null) {
                            storeProductsRespBuilderCall.cancel();
                        }
                        getResponseGetProducts(searchKey);

                    } else {
                        if (!className.equals("StoreIndividual")) {

                            if (className.equals("StoreLandingScreen")) {
                                // Both lists are null until the first "200" reply and are created
                                // together, so one check covers both.
                                if (dataList_store != null) {
                                    dataList_store.clear();
                                    dataList_product.clear();
                                }
                                if (searchAdapter != null) {
                                    searchAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.back) {
            this.finish();
        } else if (id == R.id.edit_location) {
            Intent mapIntent = new Intent(this, SearchLocation.class);
            startActivity(mapIntent);
        } else if (id == R.id.carticon) {
            Intent cartIntent = new Intent(this, MyCart.class);
            // The no-animation flag and overridePendingTransition(0, 0) together remove the
            // transition in both directions.
            cartIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(cartIntent);
            overridePendingTransition(0, 0);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMessage(Events.SI2SA_Message event) {
        // Sticky, so a message posted before this screen registers is still delivered when
        // register runs in onStart.
        storeid = " " + event.getMessage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so each visible period registers exactly once.
        GlobalBus.getBus().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (!className.equals("StoreLandingScreen")) {
                // The cart strip is shown only for a nonzero count; containsKey is checked before
                // the count is read.
                if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId) && ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != 0) {
                    cart_display_inflate.setVisibility(View.VISIBLE);
                    cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
                    cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
                } else {
                    cart_display_inflate.setVisibility(View.GONE);
                    // The count text is kept current even while hidden, because cartUpDate parses
                    // it; "0" stands in when the store has no entry.
                    if (ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != null) {
                        cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
                    } else {
                        cartCountTV.setText("0");
                    }
                }
                // The adapter is rebuilt from storeProductsData, which holds only the most recent
                // reply's products, not every page collected.
                if (ApplicationHolder.myCartBackPressed && storeProductsData != null) {
                    List<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> lstProductList = new ArrayList<StoreProductsRespBuilder.StoreProductsRespData.ProductsList>(Arrays.asList(storeProductsData.getStoreProductsRespData().getProductsLists()));
                    storeDiscountBaseAdapter = new Storediscounts_baseadapter(this, "discountcategory", lstProductList);
                    search_listview.setAdapter(storeDiscountBaseAdapter);
                }
            } else {
                // In landing mode no store may have been picked yet, and the cart views are then
                // left untouched.
                if (ApplicationHolder.selectedStoreId != null) {
                    if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId) && ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != 0) {
                        cart_display_inflate.setVisibility(View.VISIBLE);
                        cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
                        cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
                    } else {
                        cart_display_inflate.setVisibility(View.GONE);
                        if (ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != null) {
                            cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
                        } else {
                            cartCountTV.setText("0");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Raw AsyncTask: status, reader and the list fields are written in doInBackground and read in
     * onPostExecute on the UI thread.
     */
    public class SearchService extends AsyncTask {
        JSONObject reader;
        String status = "", data = "", errorRespMsg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            try {
                String locationId;
                // Used when no location has been chosen in SearchLocationsAdapter; the id then
                // comes from preferences keyed by the user id, with "" when absent.
                String locationType = "2";
                if (SearchLocationsAdapter.selectedCountryLoc != null) {
                    locationId = SearchLocationsAdapter.selectedCountryLoc.getLocationId();
                    locationType = SearchLocationsAdapter.selectedCountryLoc.getLocationType();
                } else {
                    SharedPreferences sharedpreferences = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
                    locationId = sharedpreferences.getString(ApplicationHolder.user_id + "_location_id", "");
                }
                HashMap<String, String> postDataParams = new HashMap<String, String>();

                postDataParams.put("search_key", searchKey.toString());
                postDataParams.put("location_id", locationId);
                postDataParams.put("location_type", locationType);
                postDataParams.put("client_key", ApplicationHolder.client_key);
                // arg0[0] is the full URL built by the caller.
                reader = NewJSONParser.makeHttpRequest(getApplicationContext(), String.valueOf(arg0[0]), "POST", postDataParams);
                if (reader != null) {
                    // The code is kept as a string and compared with "200" and "501" below.
                    status = reader.getString("code").toString();
                    errorRespMsg = "No";
                } else {
                    errorRespMsg = "Yes";
                    return null;
                }
            } catch (Exception e) {
                errorRespMsg = "Yes";
                e.printStackTrace();
                return null;
            }
            try {
                // Only a "200" reply replaces the two lists; any other code leaves the previous
                // lists in place.
                if (status.equals("200")) {
                    try {
                        dataList_store = new ArrayList<>();
                        dataList_product = new ArrayList<>();
                        searchJsonData = reader.getJSONArray("data");
                        for (int i = 0; i < searchJsonData.length(); i++) {
                            JSONObject c = searchJsonData.getJSONObject(i);
                            // A missing key makes getString throw. The JSONException catch below
                            // then stops the loop, keeping the entries parsed so far.
                            String _type = c.getString(TAG_type);
                            // Type "1" is a store, type "2" is a product
                            if (_type.equals("1")) {

                                String typeId = c.getString(TAG_type);
                                String store_id = c.getString(TAG_store_id);
                                String store_name = c.getString(TAG_store_name);
                                String store_logo = c.getString(TAG_store_logo);
                                String store_location = c.getString(TAG_store_location);
                                String min_order_amt = c.getString(TAG_min_order_amt);
                                String currency_title = c.getString(TAG_currency_title);
                                String min_del_duration = c.getString(TAG_min_del_duration);


                                HashMap<String, String> store = new HashMap<String, String>();
                                store.put(TAG_type, typeId);
                                store.put(TAG_store_id, store_id);
                                store.put(TAG_store_logo, store_logo);
                                store.put(TAG_store_name, store_name);
                                store.put(TAG_store_location, store_location);
                                store.put(TAG_min_order_amt, min_order_amt);
                                store.put(TAG_currency_title, currency_title);
                                store.put(TAG_min_del_duration, min_del_duration);
                                dataList_store.add(store);
                            }
                            if (_type.equals("2")) {
                                String typeId = c.getString(TAG_type);
                                String product_id = c.getString(TAG_product_id);
                                String product_name = c.getString(TAG_product_name);
                                JSONArray product_logo_array = c.getJSONArray(TAG_product_logo);
                                // Only the first image is kept; an empty array throws and ends
                                // parsing the same way.
                                String product_logo = product_logo_array.getString(0);

                                HashMap<String, String> product = new HashMap<String, String>();
                                product.put(TAG_type, typeId);
                                product.put(TAG_product_id, product_id);
                                product.put(TAG_product_logo, product_logo);
                                product.put(TAG_product_name, product_name);
                                // Product maps have no "store_location", which is how
                                // SearchAdapter shows them as products.
                                dataList_store.add(product);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (status.equals("501")) {
                    // These values are read and then dropped; a "501" reply leaves the lists as
                    // they were.
                    reader.getString("status");
                    reader.getString("code");
                    reader.getString("error");
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Runs on the UI thread. A search that fails or finds nothing empties the list: the
            // lists are made anew only for a "200" reply, so they may still hold an earlier text's
            // entries, or be null before any such reply.
            if (status.equals("200") && dataList_store.size() > 0) {
                searchAdapter = new SearchAdapter(Searchactivity.this, dataList_store);
                search_listview.setAdapter(searchAdapter);
            } else {
                search_listview.setAdapter(null);
            }
        }
    }

    void getResponseGetProducts(String _searchKey) {
        // Sent with the current pagging. The call is kept so that a text change can cancel it.
        storeProductsRespBuilderCall = storeProdListService.productInStore(ApplicationHolder.client_key, ApplicationHolder.selectedStoreId, _searchKey, String.valueOf(pagging));
        storeProductsRespBuilderCall.enqueue(new Callback<StoreProductsRespBuilder>() {
            @Override
            public void onResponse(Call<StoreProductsRespBuilder> call, Response<StoreProductsRespBuilder> response) {
                // Reset on every reply, successful or not, so scrolling can request again.
                flag_loading = false;
                boolean searchQueryChanged = false;
                if (response.isSuccessful()) {

                    storeProductsData = response.body();


                    // Advances only on an HTTP success, even when the body reports no products.
                    pagging += 1;
                    // An empty list means this is the first page for the current text.
                    if (lstProductsData.size() == 0) {
                        searchQueryChanged = true;
                    }
                    if (storeProductsData.isStoreProductStatus()) {
                        // Replaced with the server's total on every page.
                        totalSearchProducts = Integer.parseInt(storeProductsData.getStoreProductsRespData().getTotalProducts());
                        for (StoreProductsRespBuilder.StoreProductsRespData.ProductsList product : storeProductsData.getStoreProductsRespData().getProductsLists()) {
                            lstProductsData.add(product);
                        }
                        if (searchQueryChanged) {
                            storeDiscountBaseAdapter = new Storediscounts_baseadapter(Searchactivity.this, "discountcategory", lstProductsData);
                            search_listview.setAdapter(storeDiscountBaseAdapter);
                        } else {
                            // Later pages give the whole collected list to the existing adapter
                            // and then refresh it.
                            storeDiscountBaseAdapter.updateProductList(Searchactivity.this, "discountcategory", lstProductsData);
                            storeDiscountBaseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A false status clears the list even when earlier pages were shown.
                        search_listview.setAdapter(null);
                        Toast.makeText(Searchactivity.this, "No products found", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<StoreProductsRespBuilder> call, Throwable t) {
                // pagging is unchanged here, so the next end-of-list scroll asks for the same page
                // again.
                flag_loading = false;
                System.out.println("onFailure");
                System.out.println("OnFailure" + t.getMessage());
            }
        });
    }

    // To update Cart Count
    public void cartUpDate(String operation) {
        // The new count comes from the displayed text, so that text must hold an integer; for
        // example, "3" with "add" stores 4, and any other operation stores 2.
        if (operation.equals("add")) {
            ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCountTV.getText().toString()) + 1);
        } else {
            ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCountTV.getText().toString()) - 1);
        }
        cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
    }

    public void cartAmountUpdate(double amount, String plusMinus) {

        if (plusMinus.equals("plus")) {
            // "plus" creates the entry if it is missing. Every other value subtracts from an entry
            // that must already exist for the selected store.
            if (ApplicationHolder.cartAmountHash.containsKey(ApplicationHolder.selectedStoreId)) {
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) + amount);
            } else {
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, amount);
            }
        } else {
            ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) - amount);
        }
        // Shown through String.valueOf on the Double; for example, 12.5 plus 3.0 displays "15.5".
        cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
    }

}
