/*
 * Splash screen that fills the shared ApplicationHolder state (store id, client key, screen size)
 * and then starts two requests that run independently. The first is a store fetch through
 * GetStoresAsync. The second is a Retrofit banner fetch whose URLs are saved, comma-joined, in the
 * "GoShoppie" preferences. When getstoresfromserver receives a non-empty store list, the first
 * store's details are copied into ApplicationHolder, its working-day times are reformatted, and
 * the activity opens StoreWelcomeActivity and finishes. Navigation does not wait for the banner
 * response.
 */
package google.android.goshoppilibrary.splashclass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import google.android.goshoppilibrary.Datafromserver.GetStoresAsync;
import google.android.goshoppilibrary.Getsets.GetStoresgetset;
import google.android.goshoppilibrary.Getsets.StoresListgetset;
import google.android.goshoppilibrary.Interfaces.GetStoresInterface;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.bannerscreen.StoreWelcomeActivity;
import google.android.goshoppilibrary.landingpage.SimpleRecyclerAdapter;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashScreen extends AppCompatActivity implements GetStoresInterface {
    SharedPreferences sharedpreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set from the resource before fetchBanners reads it. getJsonDataFromHomeStore later
        // replaces it with the id of the store the server returns.
        ApplicationHolder.selectedStoreId = getString(R.string.store_id);
        setContentView(R.layout.activity_splash_screen);
        // The fullscreen flag is both the flag and the mask, so only that bit of the window flags
        // changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedpreferences = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
        // fetchBanners() sends this key, so it has to be assigned before the call below.
        ApplicationHolder.client_key = getString(R.string.client_key);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // Sizes are in raw pixels and are kept in static ApplicationHolder fields that any class
        // can read.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        ApplicationHolder.screenWidth = displayMetrics.widthPixels;
        ApplicationHolder.screenHeight = displayMetrics.heightPixels;
        // The activity is passed as the first argument. It implements GetStoresInterface, whose
        // getstoresfromserver method is defined below.
        GetStoresAsync getStoresAsync = new GetStoresAsync(this, null);
        getStoresAsync.execute();
        // Started right after the store fetch without waiting for it, so the two responses can
        // arrive in either order.
        fetchBanners();
    }

    /**
     * Builds its own Retrofit client on each call and sends the client key and the current store
     * id, so both must be set before it runs.
     */
    private void fetchBanners() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ListingService bannersService = retrofit.create(ListingService.class);
        Call<com.google.gson.JsonObject> call = bannersService.getMobileBanners(
                ApplicationHolder.client_key, ApplicationHolder.selectedStoreId);
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread.
        call.enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                if (response != null && response.body() != null) {
                    com.google.gson.JsonObject responseObj = response.body();
                    // A missing or false status writes nothing, so any earlier "mobileBanners"
                    // value stays in the preferences.
                    if (responseObj.has("status") && responseObj.get("status").getAsBoolean()) {
                        SharedPreferences sharedpreferences = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        JsonArray bannerArray = responseObj.getAsJsonArray("data");
                        String bannerUrls = "";
                        // Each URL gets a trailing comma, e.g. ["a","b"] builds "a,b," and the
                        // trim below turns it into "a,b".
                        for (int i = 0; i < bannerArray.size(); i++) {
                            bannerUrls = bannerUrls.concat(bannerArray.get(i).getAsString() + ",");
                        }
                        // An empty array leaves "" untouched. One empty string gives ",", whose
                        // length is 1, so that comma is kept.
                        if (bannerUrls.length() > 1)
                            bannerUrls = bannerUrls.substring(0, bannerUrls.length() - 1);
                        editor.putString("mobileBanners", bannerUrls);
                        // apply writes to disk in the background, while readers in this process
                        // see the new value right away.
                        editor.apply();
                    }
                }
            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                // A failure is only logged. String.valueOf turns a null message into "null"
                // instead of throwing.
                Log.d("Banners Failure", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void getstoresfromserver(GetStoresgetset getstoregetset, SimpleRecyclerAdapter simpleRecyclerAdapter) {
        // A null or empty list triggers no navigation, so the splash stays on screen.
        if (getstoregetset.getStore_list() != null && getstoregetset.getStore_list().size() > 0) {
            // The first entry is treated as the home store.
            StoresListgetset store = getstoregetset.getStore_list().get(0);
            // A ParseException aborts the time conversion midway but is only printed. Fields
            // already assigned keep their values, and navigation still happens.
            try {
                getJsonDataFromHomeStore(store);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, StoreWelcomeActivity.class);
            // putExtra accepts this object only because StoresListgetset is Serializable or
            // Parcelable.
            intent.putExtra("store", store);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            // finish removes the splash from the back stack, so Back from the welcome screen does
            // not return here.
            finish();
        }
    }

    private void getJsonDataFromHomeStore(StoresListgetset storeListGet) throws ParseException {
        ApplicationHolder.selectedStoreId = storeListGet.getStore_id();
        ApplicationHolder.storePhoneNumber1 = storeListGet.getStore_phone1();
        ApplicationHolder.storePhoneNumber2 = storeListGet.getStore_phone2();
        ApplicationHolder.selectedStoreLogo = storeListGet.getMobile_logo();
        ApplicationHolder.selectedStoreName = storeListGet.getStore_name();
        ApplicationHolder.selectedStoreWorkingDays = storeListGet.getWorkingDays();
        ApplicationHolder.storeCurrency = storeListGet.getStore_currency();
        ApplicationHolder.storeMinDeliveryDuration = storeListGet.getMin_del_duration();
        // Amount and currency are joined with a space, e.g. "5" and "USD" give "5 USD".
        ApplicationHolder.storeMinDeliveryCharge = storeListGet.getStore_min_delivery_charge() + " " + ApplicationHolder.storeCurrency;
        ApplicationHolder.storeMinOrderAmount = storeListGet.getMin_order_amt() + " " + ApplicationHolder.storeCurrency;
        ApplicationHolder.storePaymentOptions = storeListGet.getPayOptionsList();
        // The loop reads each entry by index. Every value is cast to String, so any other type
        // throws ClassCastException.
        for (int i = 0; i < ApplicationHolder.selectedStoreWorkingDays.size(); i++) {
            String val = (String) ApplicationHolder.selectedStoreWorkingDays.getValue(i);
            // Values of length 0 or 1 are left as they are. Longer values are parsed as 24-hour
            // "H:mm", e.g. "9:30" becomes "09:30 AM" and "14:05" becomes "02:05 PM".
            if (val.length() > 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("H:mm", Locale.US);
                Date dateObj = sdf.parse(val);
                String newFormat = new SimpleDateFormat("hh:mm aa", Locale.US).format(dateObj);
                // The new text is written back under the same key read at index i.
                ApplicationHolder.selectedStoreWorkingDays.put(ApplicationHolder.selectedStoreWorkingDays.getEntry(i).getKey(), newFormat);
            }
        }
    }
}
