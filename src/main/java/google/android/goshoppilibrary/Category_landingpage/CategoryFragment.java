/*
 * Shows the selected store's product categories as a three-column grid loaded over the network,
 * with a cart badge drawn from static maps in ApplicationHolder keyed by the selected store id.
 * onCreateView styles the cart icon, fills the badge, then starts an asynchronous Retrofit
 * request. On success it keeps the returned array, builds the adapter and registers this fragment
 * as its item listener. onResume refreshes the badge after other screens change the cart, and
 * onDestroy cancels the request. A tapped category is handed over through a static
 * ApplicationHolder field rather than through the intent.
 */
package google.android.goshoppilibrary.Category_landingpage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Searchrsults.Searchactivity;
import google.android.goshoppilibrary.cart.MyCart;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.storeproperties.ShopByCategoryAdapter;
import google.android.goshoppilibrary.storeproperties.ShopByCategoryBuilder;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class CategoryFragment extends Fragment implements View.OnClickListener, ShopByCategoryAdapter.ItemClickListener {

    RecyclerView category_listview;
    ProgressBar progressBar;
    RelativeLayout cartIconRelativeLayout;
    TextView cartAmountTextview;
    TextView cartCountTextView;
    FrameLayout carticon;
    /**
     * Null until a successful response arrives, and filled from the same array given to the
     * adapter, so adapter positions index it directly.
     */
    ShopByCategoryBuilder.Data shopByCategoryData[];

    Retrofit retrofit;
    ListingService listingService;
    Call<ShopByCategoryBuilder> shopByCategoryBuilderCall;
    ShopByCategoryAdapter shopByCategoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        category_listview = (RecyclerView) view.findViewById(R.id.category_listview);


        cartIconRelativeLayout = (RelativeLayout) view.findViewById(R.id.cart_count_layout);
        carticon = (FrameLayout) view.findViewById(R.id.carticon);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(AppColors.cartBG));
        // Half the badge width as radius rounds the ends, e.g. a 40px width gives a 20px radius;
        // integer division drops a half pixel on odd widths.
        gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.cart_amount_width) / 2);
        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices need the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            carticon.setBackground(gd);
        else
            carticon.setBackgroundDrawable(gd);
        cartAmountTextview = (TextView) view.findViewById(R.id.cart_amt_tv);

        cartCountTextView = (TextView) view.findViewById(R.id.cart_count_tv);
        cartCountTextView.setTextColor(Color.parseColor(AppColors.cartBG));


        // Any entry for the store shows the badge here, even a zero count; onResume runs after
        // this and applies the zero rule.
        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId)) {
            cartIconRelativeLayout.setVisibility(View.VISIBLE);
            cartAmountTextview.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
            cartCountTextView.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
        } else {
            cartIconRelativeLayout.setVisibility(View.GONE);
        }

        carticon.setOnClickListener(this);
        // A new Retrofit instance is built each time the view is created; the Jackson converter
        // turns the JSON body into a ShopByCategoryBuilder.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create()).build();
        listingService = retrofit.create(ListingService.class);
        // Categories are requested per client key and selected store id, so switching stores needs
        // a fresh view.
        shopByCategoryBuilderCall = listingService.setPostParamShopCategory(ApplicationHolder.client_key, ApplicationHolder.selectedStoreId);
        shopByCategoryBuilderCall.enqueue(new Callback<ShopByCategoryBuilder>() {
            @Override
            public void onResponse(Call<ShopByCategoryBuilder> call, final Response<ShopByCategoryBuilder> response) {
                // The spinner is hidden on every reply; an HTTP error or a false status leaves the
                // grid empty with no message.
                progressBar.setVisibility(View.GONE);
                progressBar.clearAnimation();
                if (response.isSuccessful()) {
                    final ShopByCategoryBuilder shopByCategoryBuilder = response.body();
                    if (shopByCategoryBuilder.isStatus()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stored before the adapter is built so onCategorySelected maps a
                                // grid position to the same element the cell displays.
                                shopByCategoryData = shopByCategoryBuilder.getData();
                                shopByCategoryAdapter = new ShopByCategoryAdapter(getActivity(), shopByCategoryBuilder.getData());
                                // Three columns per row; the adapter decides each cell's content.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                                shopByCategoryAdapter.setOnItemClickListener(CategoryFragment.this);
                                category_listview.setLayoutManager(gridLayoutManager);
                                category_listview.setAdapter(shopByCategoryAdapter);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopByCategoryBuilder> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.clearAnimation();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reply would fill a grid that is gone, so the request is cancelled with the screen.
        shopByCategoryBuilderCall.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId)) {
            // A zero count means the cart was emptied elsewhere, so the badge is hidden instead of
            // showing 0.
            if (ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) == 0) {
                cartIconRelativeLayout.setVisibility(View.GONE);
            } else {
                cartIconRelativeLayout.setVisibility(View.VISIBLE);
                cartAmountTextview.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
                cartCountTextView.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
            }
        } else {
            cartIconRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // library R.id values are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.search) {
            Intent intent = new Intent(getContext(), Searchactivity.class);
            // The search screen receives this fragment's simple class name under "class_name",
            // e.g. "CategoryFragment".
            String className = this.getClass().getSimpleName();
            intent.putExtra("class_name", className);
            startActivity(intent);
        } else if (id == R.id.carticon) {
            Intent intentmarket = new Intent(getContext(), MyCart.class);
            // The flag and overridePendingTransition(0, 0) together remove the open animation, so
            // the cart appears instantly.
            intentmarket.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intentmarket);
            getActivity().overridePendingTransition(0, 0);
        } else if (id == R.id.back) {
            // Delegates to the activity so its own back handling, including the fragment back
            // stack, decides what closes.
            getActivity().onBackPressed();
        }

    }

    @Override
    public void onCategorySelected(int position) {
        // The position comes from the adapter built on shopByCategoryData, so it stays within the
        // array's bounds while both hold the same data.
        ApplicationHolder.shopByCategoryDataHolder = shopByCategoryData[position];
        Intent intent = new Intent(getActivity(), CategoryLandingScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }
}
