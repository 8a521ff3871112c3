/*
 * Lists the selected store's categories in a three-column grid and opens a category landing screen
 * when one is tapped. The header, store logo, minimum amounts and cart bar are filled from
 * ApplicationHolder static values. The category list is fetched asynchronously through
 * setPostParamShopCategory and bound to a ShopByCategoryAdapter. The adapter reports taps back
 * through onCategorySelected. The chosen category is handed to CategoryLandingScreen through the
 * static ApplicationHolder.shopByCategoryDataHolder rather than through Intent extras.
 */
package google.android.goshoppilibrary.storeproperties;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.Category_landingpage.CategoryLandingScreen;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Searchrsults.Searchactivity;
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

/**
 * Implements the adapter's listener, so tile taps come back to onCategorySelected.
 */
public class Shopbycategory extends SuperCompatActivity implements  View.OnClickListener, ShopByCategoryAdapter.ItemClickListener{

    ImageView search, back;
    RecyclerView category_listview;
    RelativeLayout cartIconRelativeLayout;
    FrameLayout carticon;
    ImageView storeImageView;
    TextView cartCountTextView, cartAmountTextview, shopByCatTextView, minOrderAmtTextView,minDelAmountTextView;
    Retrofit retrofit;
    ListingService listingService;
    Call<ShopByCategoryBuilder> shopByCategoryBuilderCall;
    /**
     * Kept so onCategorySelected indexes the same array the adapter displays.
     */
    ShopByCategoryBuilder.Data[] shopByCategoryData;
    ShopByCategoryAdapter shopByCategoryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopbycategory);

        search = (ImageView)findViewById(R.id.search);
        back = (ImageView)findViewById(R.id.back);
        category_listview = (RecyclerView) findViewById(R.id.category_listview);

        cartIconRelativeLayout = (RelativeLayout) findViewById(R.id.cart_count_layout);
        carticon = (FrameLayout) findViewById(R.id.carticon);
        cartAmountTextview = (TextView) findViewById(R.id.cart_amt_tv);
        cartCountTextView = (TextView) findViewById(R.id.cart_count_tv);
        cartCountTextView.setTextColor(Color.parseColor(AppColors.cartBG));

        // This only checks for the key; onResume runs right after onCreate and also hides the bar
        // when the count is zero, so its result is what finally shows.
        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId)) {
            cartIconRelativeLayout.setVisibility(View.VISIBLE);
            cartAmountTextview.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
            cartCountTextView.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
        } else {
            cartIconRelativeLayout.setVisibility(View.GONE);
        }

        shopByCatTextView = (TextView) findViewById(R.id.shop_by_category_head) ;
        // Heading reads "<store name> - Categories".
        shopByCatTextView.setText(ApplicationHolder.selectedStoreName + " - "+"Categories");
        storeImageView = (ImageView) findViewById(R.id.store_prod_image);
        minOrderAmtTextView = (TextView) findViewById(R.id.min_order_amt);
        minDelAmountTextView = (TextView) findViewById(R.id.min_del_amt);

        search.setOnClickListener(this);
        back.setOnClickListener(this);
        carticon.setOnClickListener(this);

        Picasso.with(this)
                .load(ApplicationHolder.selectedStoreLogo)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(storeImageView);
        // The minimum order amount already carries the store's currency.
        minOrderAmtTextView.setText(ApplicationHolder.storeMinOrderAmount);
        minDelAmountTextView.setText(ApplicationHolder.storeMinDeliveryDuration);

        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        listingService = retrofit.create(ListingService.class);

        // The request carries only the client key and the selected store id.
        shopByCategoryBuilderCall = listingService.setPostParamShopCategory(ApplicationHolder.client_key, ApplicationHolder.selectedStoreId);
        shopByCategoryBuilderCall.enqueue(new Callback<ShopByCategoryBuilder>() {
            @Override
            public void onResponse(Call<ShopByCategoryBuilder> call, Response<ShopByCategoryBuilder> response) {
                if(response.isSuccessful()){
                    final ShopByCategoryBuilder shopByCategoryBuilder = response.body();
                    // The grid is built only when the body's status flag is true; otherwise the
                    // screen stays empty.
                    if(shopByCategoryBuilder.isStatus()) {

                        // The data array, adapter and layout manager are set together, so the
                        // tapped positions always match shopByCategoryData.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shopByCategoryData = shopByCategoryBuilder.getData();
                                shopByCategoryAdapter = new ShopByCategoryAdapter(Shopbycategory.this, shopByCategoryBuilder.getData());
                                shopByCategoryAdapter.setOnItemClickListener(Shopbycategory.this);
                                // Three columns, matching the adapter's tile width, which is a
                                // third of the screen.
                                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(Shopbycategory.this,3);
                                category_listview.setLayoutManager(layoutManager);
                                category_listview.setAdapter(shopByCategoryAdapter);

                            }
                        });
                    }
                }
            }

            // Failures are ignored, so no grid and no message are shown.
            @Override
            public void onFailure(Call<ShopByCategoryBuilder> call, Throwable t) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared per-store maps on every return, so changes to the cart made
        // elsewhere show up here.
        if(ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId))
        {
            if(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)!=0)
            {
                cartIconRelativeLayout.setVisibility(View.VISIBLE);
                cartAmountTextview.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
                cartCountTextView.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
            }
            else {
                cartIconRelativeLayout.setVisibility(View.GONE);
            }

        }
        else {
            cartIconRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.search) {
            // The search screen receives this activity's simple name, "Shopbycategory", under
            // "class_name".
            Intent i = new Intent(this, Searchactivity.class);
            String class_name = this.getClass().getSimpleName();
            i.putExtra("class_name", class_name);
            startActivity(i);
        }
        else if(id == R.id.carticon){
            Intent i = new Intent(this,MyCart.class);
            // Opens the cart without a transition animation, like the brand products screen.
            i.setFlags(i.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            overridePendingTransition( 0, 0);
        }
        else if (id == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * The position comes from the adapter and indexes shopByCategoryData, which was assigned from
     * the same response.
     */
    @Override
    public void onCategorySelected(int position) {
        // As on the landing screen's grid: the category goes through the static holder.
        ApplicationHolder.shopByCategoryDataHolder = shopByCategoryData[position];
        startActivity(new Intent(this, CategoryLandingScreen.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
