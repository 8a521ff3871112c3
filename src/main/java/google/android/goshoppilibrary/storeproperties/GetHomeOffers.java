/*
 * Shows the selected store's promotions in a list fetched asynchronously over REST, under a header
 * with the store logo, name and order minimums, plus a cart summary bar. onCreate binds the views,
 * fills the header from static fields of Storeindividual and ApplicationHolder, builds the
 * Retrofit client and then calls getHomeOffers, whose callback sets the list adapter. Cart state
 * is shared through ApplicationHolder's per-store count and amount maps, keyed by selectedStoreId.
 * onResume refreshes the bar from those maps, and cartUpDate and cartAmountUpdate write to them
 * and update the bar's text views.
 */
package google.android.goshoppilibrary.storeproperties;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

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

public class GetHomeOffers extends SuperCompatActivity implements View.OnClickListener
{
    ListView promotionsList;
    Retrofit retrofit;
    ListingService listingService;
    Call<google.android.goshoppilibrary.Getsets.GetHomeOffers> homeOffersCall;
    /**
     * Kept in a field so onResume can rebuild the adapter from the same array without fetching
     * again.
     */
    google.android.goshoppilibrary.Getsets.GetHomeOffers.HomeOffersData[]  homeOffersDataList;
    LinearLayout cart_display_inflate;
    TextView cartCountTV,cartAmtTV,minOrderAmt,minDelAmt,prodStoreTextView;
    ImageView storeIProdImageView,search,back;
    FrameLayout carticon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storediscounts);
        promotionsList=(ListView)findViewById(R.id.discounts_listview);
        // The Jackson converter decodes the JSON response body into Getsets.GetHomeOffers,
        // relative to the base URL held in ApplicationHolder.baseUrl1.
        retrofit= new Retrofit.Builder().baseUrl(ApplicationHolder.baseUrl1).addConverterFactory(JacksonConverterFactory.create()).build();
        listingService = retrofit.create(ListingService.class);
        cartCountTV=(TextView)findViewById(R.id.cart_count_tv);
        cartCountTV.setTextColor(Color.parseColor(AppColors.cartBG));
        cartAmtTV=(TextView)findViewById(R.id.cart_amt_tv);
        cart_display_inflate=(LinearLayout)findViewById(R.id.cart_display_inflate);
        storeIProdImageView=(ImageView)findViewById(R.id.store_prod_image);
        minOrderAmt=(TextView)findViewById(R.id.min_order_amt);
        // The minimum order text is the amount, a space and the store currency, so an amount of
        // "50" is shown as "50 " followed by the currency string.
        minOrderAmt.setText(Storeindividual.minOrderAmtStr+" "+ ApplicationHolder.storeCurrency);
        minDelAmt=(TextView)findViewById(R.id.min_del_amt);
        minDelAmt.setText(Storeindividual.minDelAmtStr);
        // Picasso loads the logo off the main thread and shows no_image while it loads and again
        // if the load fails.
        Picasso.with(GetHomeOffers.this)
                .load(Storeindividual.storeLogo)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(storeIProdImageView);
        prodStoreTextView=(TextView)findViewById(R.id.prod_store_text);
        prodStoreTextView.setText(ApplicationHolder.selectedStoreName+" -  Promotions");
        search=(ImageView)findViewById(R.id.search);
        back=(ImageView)findViewById(R.id.back);
        promotionsList=(ListView)findViewById(R.id.discounts_listview);
        carticon=(FrameLayout)findViewById(R.id.carticon);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        carticon.setOnClickListener(this);
        // The fetch is started only after every view is bound, so the list view exists when the
        // callback sets its adapter.
        getHomeOffers();
    }
    private void getHomeOffers()
    {
        // The request is scoped by the client key and the currently selected store id.
        homeOffersCall = listingService.getHomeOffers(ApplicationHolder.client_key,ApplicationHolder.selectedStoreId);
        homeOffersCall.enqueue(new Callback<google.android.goshoppilibrary.Getsets.GetHomeOffers>() {
            @Override
            public void onResponse(Call<google.android.goshoppilibrary.Getsets.GetHomeOffers> call, Response<google.android.goshoppilibrary.Getsets.GetHomeOffers> response) {
                // The list is filled only when the HTTP status is 2xx and the body's own status
                // flag is true. Any other outcome is only logged, so on a first load the list
                // stays empty.
                if (response.isSuccessful()) {
                    google.android.goshoppilibrary.Getsets.GetHomeOffers homeOffers = response.body();
                    if (homeOffers.isStatus()) {
                        homeOffersDataList=homeOffers.getOffersDataList();
                        promotionsList.setAdapter(new GetHomeOffersAdapter(GetHomeOffers.this,homeOffersDataList));
                    } else {
                        System.out.println("No homeOffers");
                    }
                } else {
                    // response unsuccessful
                    System.out.println("No Data");
                }
            }

            @Override
            public void onFailure(Call<google.android.goshoppilibrary.Getsets.GetHomeOffers> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println("OnFailure" + t.getMessage());
                // network error
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is shown only when the store has a map entry with a nonzero count. containsKey
        // is checked first, so the comparison with 0 is reached only for a key that is present.
        if(ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId) && ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)!=0)
        {
            cart_display_inflate.setVisibility(View.VISIBLE);
            cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
            cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
        }
        else
        {
            cart_display_inflate.setVisibility(View.GONE);
            // The count text is set even while the bar is hidden because cartUpDate parses it. A
            // store with no entry shows "0", so a following "add" stores 1.
            if(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)!=null)
            {
                cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
            }
            else
            {
                cartCountTV.setText("0");
            }
        }
        // When this flag is set, the adapter is recreated from the cached offers array so the rows
        // are rebuilt. The flag is not reset here.
        if (ApplicationHolder.myCartBackPressed) {
            promotionsList.setAdapter(new GetHomeOffersAdapter(GetHomeOffers.this,homeOffersDataList));
        }
    }

    @Override
    public void onClick(View v) {
        // library R ids are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.search)
        {
            // Both navigation branches suppress the transition twice: with
            // FLAG_ACTIVITY_NO_ANIMATION on the intent and with overridePendingTransition(0,0)
            // after the start.
            Intent filterByIntent = new Intent(GetHomeOffers.this,Filterby.class);
            filterByIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(filterByIntent);
            overridePendingTransition(0,0);
        }
        else if (id == R.id.carticon)
        {
            Intent mainToCart=new Intent(GetHomeOffers.this, MyCart.class);
            mainToCart.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mainToCart);
            overridePendingTransition(0,0);
        }
        else if (id == R.id.back)
        {
            onBackPressed();
        }
    }
    /**
     * The new count is taken from the current text of cartCountTV, not from the map. A text of "2"
     * with "add" stores 3, and any other operation string decrements, so "2" becomes 1. The stored
     * value is then read back and displayed.
     */
    public void cartUpDate(String operation)
    {
        if(operation.equals("add"))
        {
            ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId,Integer.parseInt(cartCountTV.getText().toString())+1);
        }
        else
        {
            ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId,Integer.parseInt(cartCountTV.getText().toString())-1);
        }
        cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
    }
    /**
     * With "plus", the amount is added to the store's stored total, or becomes the total when the
     * store has no entry yet. Any other string subtracts it, so 10.0 with "plus" and 2.5 gives
     * 12.5.
     */
    public void cartAmountUpdate(double amount, String plusMinus)
    {
        if(plusMinus.equals("plus"))
        {
            if (ApplicationHolder.cartAmountHash.containsKey(ApplicationHolder.selectedStoreId))
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, (ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) + amount));
            else
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, amount);
        }
        else
        {
            ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, (ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) - amount));
        }
        // The total is shown as the raw double string, such as "12.5", with no currency or
        // rounding.
        cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));

    }

}
