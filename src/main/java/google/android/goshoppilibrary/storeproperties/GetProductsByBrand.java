/*
 * Shows a two-column grid of products for one brand within the currently selected store, and keeps
 * the store's cart bar in step. onCreate reads the brand id and name from the launching Intent and
 * fills the header from Storeindividual and ApplicationHolder static values. It then calls
 * getBrandProducts, which loads the products asynchronously and hands them to a new
 * CategoryRecyclerAdapter. Cart count and amount live in ApplicationHolder's static per-store
 * maps, keyed by selectedStoreId. onResume re-reads those maps, while cartUpDate and
 * cartAmountUpdate write them and redraw the bar.
 */
package google.android.goshoppilibrary.storeproperties;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.Category_landingpage.CategoryRecyclerAdapter;
import google.android.goshoppilibrary.Filter.Filterby;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.cart.MyCart;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class GetProductsByBrand extends SuperCompatActivity implements View.OnClickListener{
    /**
     * Static, so every onCreate of this activity replaces it with a fresh two-column manager.
     */
    public static GridLayoutManager gridLayoutManager;
    /**
     * Both defaults are overwritten in onCreate by the Intent extras, which become null if the key
     * is absent.
     */
    String strBrandId = "strBrandId";
    String strBrandName = "strBrandName";
    /**
     * Keys a caller must put on the launching Intent for the brand id and the brand name.
     */
    public static String BRANDID = "BRANDID";
    public static String BRANDNAME = "BRANDNAME";
    RecyclerView rvProducts;
    ImageView search, back;
    FrameLayout carticon;
    TextView cartCountTV, cartAmtTV;
    public LinearLayout cart_display_inflate;
    CategoryRecyclerAdapter adapter;

    ListingService listingService;
    ImageView storeIProdImageView;
    TextView minOrderAmt,minDelAmt,prodStoreTextView;
    Retrofit retrofit;
    ListView promotionsList;
    Call<google.android.goshoppilibrary.Getsets.GetHomeOffers> homeOffersCall;
    google.android.goshoppilibrary.Getsets.GetHomeOffers.HomeOffersData[] homeOffersDataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storediscounts);

        // The layout is the store discounts screen, so its list is hidden and the product grid is
        // shown in its place.
        promotionsList = (ListView) findViewById(R.id.discounts_listview);
        promotionsList.setVisibility(View.GONE);
        rvProducts = (RecyclerView)findViewById(R.id.rvProducts);
        rvProducts.setVisibility(View.VISIBLE);
        gridLayoutManager = new GridLayoutManager(this, 2);
        rvProducts.setLayoutManager(gridLayoutManager);
        rvProducts.setHasFixedSize(true);
        // The launching Intent must carry extras; with none, getExtras returns null and this call
        // throws.
        strBrandId = getIntent().getExtras().getString(BRANDID);
        strBrandName = getIntent().getExtras().getString(BRANDNAME);
        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        listingService = retrofit.create(ListingService.class);
        cartCountTV = (TextView)findViewById(R.id.cart_count_tv);
        cartCountTV.setTextColor(Color.parseColor(AppColors.cartBG));
        cartAmtTV = (TextView)findViewById(R.id.cart_amt_tv);
        cart_display_inflate = (LinearLayout) findViewById(R.id.cart_display_inflate);
        // Starts hidden; onResume, which runs after onCreate, decides whether to show it.
        cart_display_inflate.setVisibility(View.GONE);

        storeIProdImageView = (ImageView) findViewById(R.id.store_prod_image);
        minOrderAmt = (TextView) findViewById(R.id.min_order_amt);
        // The amount and the store currency are joined with a space, e.g. "500" and the currency
        // code give "500 <code>".
        minOrderAmt.setText(Storeindividual.minOrderAmtStr+" "+ApplicationHolder.storeCurrency);
        minDelAmt = (TextView) findViewById(R.id.min_del_amt);
        minDelAmt.setText(Storeindividual.minDelAmtStr);
        Picasso.with(this)
                .load(Storeindividual.storeLogo)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(storeIProdImageView);

        prodStoreTextView = (TextView) findViewById(R.id.prod_store_text);
        // Heading reads "<store name> - <brand name>".
        prodStoreTextView.setText(ApplicationHolder.selectedStoreName + " - " + strBrandName);
        search = (ImageView)findViewById(R.id.search);
        back = (ImageView)findViewById(R.id.back);
        promotionsList = (ListView) findViewById(R.id.discounts_listview);
        carticon = (FrameLayout) findViewById(R.id.carticon);

        search.setOnClickListener(this);
        back.setOnClickListener(this);
        carticon.setOnClickListener(this);

        getBrandProducts();
    }

    /**
     * Builds its own Retrofit and service and sends the client key, selected store id and brand
     * id. Each successful response replaces the grid's adapter with a new one.
     */
    private void getBrandProducts(){
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();

        ListingService listingService = retrofit.create(ListingService.class);

        Call<StoreProductsRespBuilder> brandProductsCall = listingService.getBrandProducts(

                ApplicationHolder.client_key,
                ApplicationHolder.selectedStoreId,
                strBrandId
        );

        brandProductsCall.enqueue(new Callback<StoreProductsRespBuilder>() {
            @Override
            public void onResponse(Call<StoreProductsRespBuilder> call, Response<StoreProductsRespBuilder> response) {
                // Non-2xx responses are dropped without feedback, leaving the grid empty.
                if(response.isSuccessful()){
                    final StoreProductsRespBuilder brandProductsResp = response.body();
                    adapter = new CategoryRecyclerAdapter(GetProductsByBrand.this);
                    // The total arrives as a string, e.g. "24" becomes 24; a non-numeric value
                    // makes parseInt throw NumberFormatException.
                    final int totalProducts = Integer.parseInt(brandProductsResp.getStoreProductsRespData().getTotalProducts());
                    // The activity's simple name, "GetProductsByBrand", is passed as the caller
                    // tag along with the product list and total.
                    adapter.initOrRestoreData(brandProductsResp.getStoreProductsRespData().getProductsLists(),
                            totalProducts,
                            GetProductsByBrand.class.getSimpleName());
                    rvProducts.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<StoreProductsRespBuilder> call, Throwable t) {
                // Network failures are only logged; there is no retry and nothing is shown to the
                // user.
                Log.e("OnFailure","Unable to connect to network");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, because the count and amount maps are static and
        // can change while this screen is in the background.
        if(ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId)){
            // A stored count of zero hides the bar but still writes the count, so cartCountTV
            // always holds an integer string for cartUpDate to parse.
            if(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)!=0){
                cart_display_inflate.setVisibility(View.VISIBLE);
                cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
                cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));}
            else {
                cart_display_inflate.setVisibility(View.GONE);
                if(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)!=null){
                    cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));}
                else{
                    cartCountTV.setText("0");
                }
            }
        } else {
            cart_display_inflate.setVisibility(View.GONE);
            // "0" lets a later cartUpDate("add") parse the text and start the count at 1.
            cartCountTV.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            Intent i = new Intent(this, Filterby.class);
            // The no-animation flag together with overridePendingTransition(0, 0) suppresses the
            // transition into the next screen.
            i.setFlags(i.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else if (id == R.id.carticon) {
            Intent i = new Intent(this, MyCart.class);
            i.setFlags(i.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else if (id == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * The new count is derived from the displayed text, not from the map. "add" increments it and
     * any other type decrements it. For example, "3" with "add" stores and shows 4; "1" with a
     * removal leaves no entry, hides the bar and shows "0".
     */
    public void cartUpDate(String type) {
        if (type.equals("add")) {
            ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCountTV.getText().toString()) + 1);
        } else {
            if (cartCountTV.getText().toString().equals("1")) {
                // Ends with no entry for the store, so the containsKey check below hides the bar.
                ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCountTV.getText().toString()) - 1);
                ApplicationHolder.cartCountHash.remove(ApplicationHolder.selectedStoreId);
            } else {
                ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCountTV.getText().toString()) - 1);
            }
        }


        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId)) {
            cart_display_inflate.setVisibility(View.VISIBLE);
            cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
        } else {
            cart_display_inflate.setVisibility(View.GONE);
            cartCountTV.setText("0");
        }

    }

    /**
     * "plus" adds to the stored amount or starts it at amounts; any other type subtracts. For
     * example, 120.0 plus 30.5 stores and shows "150.5".
     */
    public void cartAmountUpdate(double amounts, String type) {
        if (type.equals("plus")) {
            if (ApplicationHolder.cartAmountHash.containsKey(ApplicationHolder.selectedStoreId)) {
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) + amounts);
            } else {
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, amounts);
            }

        } else {
            // Subtraction reads the stored amount directly, so an earlier "plus" for this store
            // must have created the entry.
            ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) - amounts);
        }
        cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
    }
}
