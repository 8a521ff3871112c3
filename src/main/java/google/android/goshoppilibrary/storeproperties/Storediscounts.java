/*
 * Shows one store's products in a list. onCreate reads header values left in static fields of
 * Storeindividual and ApplicationHolder and builds a Retrofit client with the Jackson converter.
 * It then starts an asynchronous products request whose callback fills the ListView through
 * Storediscounts_baseadapter. Cart count and amount live in ApplicationHolder maps keyed by the
 * selected store id. onResume copies them into the cart bar, while cartUpDate and cartAmountUpdate
 * change both the maps and the labels together.
 */
package google.android.goshoppilibrary.storeproperties;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Filter.Filterby;
import google.android.goshoppilibrary.cart.MyCart;
import google.android.goshoppilibrary.landingpage.SimpleRecyclerAdapter;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Lists the discounted products of the selected store
 */

public class Storediscounts extends SuperCompatActivity implements View.OnClickListener {

    ImageView back, search, storeIProdImageView;
    TextView prodStoreTextView, cartCountTV, cartAmtTV, minOrderAmt, minDelAmt;
    ListView discounts_listview;
    FrameLayout carticon;
    LinearLayout cart_display_inflate;
    /**
     * Last parsed response, written only by the request callback. onResume reuses it to rebuild
     * the list when ApplicationHolder.myCartBackPressed is set.
     */
    StoreProductsRespBuilder storeProductsData;
    ListingService storeProdListService;
    Retrofit storesProductRetro;
    Call<StoreProductsRespBuilder> storeProductsRespBuilderCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storediscounts);
        cartCountTV = (TextView) findViewById(R.id.cart_count_tv);
        cartCountTV.setTextColor(Color.parseColor(AppColors.cartBG));
        cartAmtTV = (TextView) findViewById(R.id.cart_amt_tv);
        cart_display_inflate = (LinearLayout) findViewById(R.id.cart_display_inflate);
        storeIProdImageView = (ImageView) findViewById(R.id.store_prod_image);
        minOrderAmt = (TextView) findViewById(R.id.min_order_amt);
        // Minimum order amount read from Storeindividual, shown with a fixed AED suffix.
        minOrderAmt.setText(Storeindividual.minOrderAmtStr + " AED");
        minDelAmt = (TextView) findViewById(R.id.min_del_amt);
        minDelAmt.setText(Storeindividual.minDelAmtStr);
        // Picasso loads the store logo in the background and shows no_image both while loading and
        // if the load fails.
        Picasso.with(this)
                .load(Storeindividual.storeLogo)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(storeIProdImageView);
        prodStoreTextView = (TextView) findViewById(R.id.prod_store_text);
        prodStoreTextView.setText(ApplicationHolder.selectedStoreName + " -  Discounts");

        // Each creation of this screen builds a new Retrofit client, which decodes response bodies
        // with Jackson into StoreProductsRespBuilder.
        storesProductRetro = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        storeProdListService = storesProductRetro.create(ListingService.class);
        search = (ImageView) findViewById(R.id.search);
        back = (ImageView) findViewById(R.id.back);
        discounts_listview = (ListView) findViewById(R.id.discounts_listview);
        carticon = (FrameLayout) findViewById(R.id.carticon);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        carticon.setOnClickListener(this);
        //getting response
        getResponseGetProducts();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar shows only when this store has a non-zero count. For example, if cartCountHash
        // maps the store to 2 and cartAmountHash to 35.0, the bar becomes visible showing 2 and
        // 35.0.
        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId)
                && ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != 0) {
            cart_display_inflate.setVisibility(View.VISIBLE);
            cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
            cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));

        } else {
            cart_display_inflate.setVisibility(View.GONE);
            // The hidden bar still gets a count label: the stored value, which is 0 on this path,
            // or "0" when the store has no entry. Either way cartUpDate later finds an integer to
            // parse.
            if (ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != null) {
                cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
            } else {
                cartCountTV.setText("0");
            }
        }

        // Rebuilds the adapter from the last response, so storeProductsData must already have been
        // set by a successful request. The array is copied into a new ArrayList because
        // Arrays.asList alone returns a fixed-size list.
        if (ApplicationHolder.myCartBackPressed) {
            List<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> lstProductList = new ArrayList<StoreProductsRespBuilder.StoreProductsRespData.ProductsList>(Arrays.asList(storeProductsData.getStoreProductsRespData().getProductsLists()));
            discounts_listview.setAdapter(new Storediscounts_baseadapter(Storediscounts.this, "discountcategory", lstProductList));
        }

    }


    /**
     * Routes clicks from the search, cart and back views. Both screen launches suppress animation,
     * using the intent flag and overridePendingTransition(0, 0).
     */
    @Override
    public void onClick(View view) {
        Intent search, cart;
        int id = view.getId();
        if (id == R.id.search) {
            search = new Intent(Storediscounts.this, Filterby.class);
            search.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(search);
            overridePendingTransition(0, 0);
        } else if (id == R.id.carticon) {
            cart = new Intent(Storediscounts.this, MyCart.class);
            cart.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(cart);
            overridePendingTransition(0, 0);
        } else if (id == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * Cart Value updation
     *
     * @param operation adding or removing
     */

    public void cartUpDate(String operation) {
        // Any operation other than "add" decrements. The new count comes from the label text, not
        // from the map: a label of 3 with "add" stores 4 and then writes 4 back to the label.
        if (operation.equals("add")) {
            ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCountTV.getText().toString()) + 1);
        } else {
            ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCountTV.getText().toString()) - 1);
        }

        cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
    }

    /*Cart Amount Update*/

    public void cartAmountUpdate(double amount, String plusMinus) {
        // "plus" adds to the store's total and creates the entry when it is absent; for example,
        // 10.5 plus 2.0 gives 12.5. Any other value subtracts and needs an existing entry, because
        // the stored Double is unboxed.
        if (plusMinus.equals("plus")) {
            if (ApplicationHolder.cartAmountHash.containsKey(ApplicationHolder.selectedStoreId)) {
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) + amount);
            } else {
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, amount);
            }

        } else {
            ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) - amount);
        }
        cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));

    }

    /**
     * Get Response for Product View
     */
    void getResponseGetProducts() {

        String store_Id = "";
        // The store id source depends on which screen is recorded as current. For any other value,
        // store_Id stays empty and the request is still sent with it.
        if (ApplicationHolder.currentActivity.equals("StoreLandingScreen"))
            store_Id = SimpleRecyclerAdapter.selectedStoreListGetSet.getStore_id();
        else if (ApplicationHolder.currentActivity.equals("SearchActivity"))
            store_Id = Storeindividual.storeId;
        Log.e("Store Id", store_Id);
        storeProductsRespBuilderCall = storeProdListService.setPostParamsStoreProd(ApplicationHolder.client_key,
                store_Id, 1);
        // enqueue runs the call in the background and delivers the callbacks afterwards, so the
        // list stays empty until onResponse runs.
        storeProductsRespBuilderCall.enqueue(new retrofit2.Callback<StoreProductsRespBuilder>() {
            @Override
            public void onResponse(Call<StoreProductsRespBuilder> call, Response<StoreProductsRespBuilder> response) {
                System.out.println("Response status code: " + response.code());
                // A non-2xx response only logs its status code; the user sees nothing.
                if (response.isSuccessful()) {
                    Log.v("Tag", "response>>>>>>>>" + response.toString());
                    storeProductsData = response.body();
                    // A successful body with status false produces the toast instead of a list.
                    if (storeProductsData.isStoreProductStatus()) {
                        List<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> lstProductList = new ArrayList<StoreProductsRespBuilder.StoreProductsRespData.ProductsList>(Arrays.asList(storeProductsData.getStoreProductsRespData().getProductsLists()));
                        discounts_listview.setAdapter(new Storediscounts_baseadapter(Storediscounts.this, "discountcategory", lstProductList));
                    } else {
                        Toast.makeText(Storediscounts.this, "No products found", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<StoreProductsRespBuilder> call, Throwable t) {
                // Network and parse failures are only printed, and the list stays as it was.
                System.out.println("onFailure");
                System.out.println("OnFailure" + t.getMessage());

            }
        });

    }
}
