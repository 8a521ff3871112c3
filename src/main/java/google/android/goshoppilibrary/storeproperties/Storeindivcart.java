/*
 * onCreate binds the views and starts GetBrandsAsync. Its getbrandsfromserver callback stores the
 * list and only then attaches BrandsAdapter, so the grid stays empty until the reply arrives. The
 * adapter and BrandHolder both read brandsList, the one piece of state they share. onResume
 * redraws the cart bar from ApplicationHolder's per-store maps each time the screen comes back, so
 * cart changes made elsewhere show up here.
 */
package google.android.goshoppilibrary.storeproperties;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.Datafromserver.GetBrandsAsync;
import google.android.goshoppilibrary.Interfaces.GetBrandsInterface;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Searchrsults.Searchactivity;
import google.android.goshoppilibrary.cart.MyCart;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Shop by brands: lists the brands from GetBrandsAsync in a three-column grid under the store
 * header, with the cart summary bar. The header comes from the extras Storeindividual sends
 * (store_name_head, store_amount, store_duration, store_logo). Tapping a brand opens
 * GetProductsByBrand with its BRANDID and BRANDNAME.
 */
public class Storeindivcart extends SuperCompatActivity implements View.OnClickListener, GetBrandsInterface {

    ImageView search, back, storeImageView;
    RecyclerView brandsListView;
    RelativeLayout cartIconRelativeLayout;
    FrameLayout carticon;
    TextView cartCountTextView, cartAmountTextview, headTextView, minOrderAmtTextView, minDelAmountTextView;
    /**
     * Null until getbrandsfromserver runs. The adapter is attached only after this is set, so the
     * adapter never reads it unset.
     */
    List<HashMap<String, String>> brandsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category screen's layout; the brand grid is the view with id
        // category_listview.
        setContentView(R.layout.activity_shopbycategory);

        search = (ImageView) findViewById(R.id.search);
        back = (ImageView) findViewById(R.id.back);
        brandsListView = (RecyclerView) findViewById(R.id.category_listview);
        // Span count 3: ten brands fill three full rows and a fourth row holding one brand.
        brandsListView.setLayoutManager(new GridLayoutManager(this, 3));

        cartIconRelativeLayout = (RelativeLayout) findViewById(R.id.cart_count_layout);
        carticon = (FrameLayout) findViewById(R.id.carticon);
        cartAmountTextview = (TextView) findViewById(R.id.cart_amt_tv);
        cartCountTextView = (TextView) findViewById(R.id.cart_count_tv);
        // Color.parseColor needs a colour string such as "#RRGGBB" in AppColors.cartBG, otherwise
        // it throws IllegalArgumentException.
        cartCountTextView.setTextColor(Color.parseColor(AppColors.cartBG));

        // getExtras() returns null for an intent without extras, so this screen must be started
        // with the store header extras.
        Bundle extras = getIntent().getExtras();
        headTextView = (TextView) findViewById(R.id.shop_by_category_head);
        // A missing store_name_head shows as "null - Brands", because string concatenation prints
        // null.
        headTextView.setText(extras.getString("store_name_head") + " - " + "Brands");
        storeImageView = (ImageView) findViewById(R.id.store_prod_image);
        minOrderAmtTextView = (TextView) findViewById(R.id.min_order_amt);
        minOrderAmtTextView.setText(extras.getString("store_amount"));
        minDelAmountTextView = (TextView) findViewById(R.id.min_del_amt);
        minDelAmountTextView.setText(extras.getString("store_duration"));
        // no_image shows while the logo loads and stays if the load fails.
        Picasso.with(this)
                .load(extras.getString("store_logo"))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(storeImageView);

        search.setOnClickListener(this);
        back.setOnClickListener(this);
        carticon.setOnClickListener(this);

        // The list arrives in getbrandsfromserver.
        new GetBrandsAsync(this).execute();
    }

    @Override
    public void getbrandsfromserver(List<HashMap<String, String>> brandslist) {
        // A new adapter over the new list is attached rather than notifying the old one of the
        // change.
        brandsList = brandslist;
        brandsListView.setAdapter(new BrandsAdapter());
    }

    /**
     * The cart bar shows only for a nonzero count of the selected store.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // containsKey is checked first because get on an absent key returns null. Comparing that
        // null with 0 would unbox it and throw NullPointerException.
        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId)
                && ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != 0) {
            cartIconRelativeLayout.setVisibility(View.VISIBLE);
            // The amount is shown as String.valueOf of the stored value, with no rounding or
            // currency added.
            cartAmountTextview.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
            cartCountTextView.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
        } else {
            cartIconRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            Intent i = new Intent(this, Searchactivity.class);
            // Searchactivity receives "Storeindivcart", this class's simple name, under
            // class_name.
            i.putExtra("class_name", getClass().getSimpleName());
            startActivity(i);
        } else if (id == R.id.carticon) {
            Intent i = new Intent(this, MyCart.class);
            // This flag, together with overridePendingTransition(0, 0) after startActivity, opens
            // the cart without a transition animation.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else if (id == R.id.back) {
            onBackPressed();
        }
    }

    private class BrandsAdapter extends RecyclerView.Adapter<BrandHolder> {

        @Override
        public int getItemCount() {
            return brandsList.size();
        }

        @Override
        public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot false, the RecyclerView adds the row itself; parent is passed only
            // so the row's layout params are resolved.
            return new BrandHolder(LayoutInflater.from(Storeindivcart.this).inflate(R.layout.shopbycategory_inflator, parent, false));
        }

        @Override
        public void onBindViewHolder(BrandHolder holder, int position) {
            // Each entry is one brand as a key-to-text map. The bind reads brand_name and
            // brand_image, and the click reads brand_id and brand_name.
            HashMap<String, String> brand = brandsList.get(position);
            // The tag is rewritten on every bind because a holder is reused for other positions.
            holder.itemView.setTag(position);
            holder.brandNameTextView.setText(brand.get("brand_name"));
            Picasso.with(Storeindivcart.this)
                    .load(Uri.parse(brand.get("brand_image")))
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .into(holder.brandImageView);
        }
    }

    private class BrandHolder extends RecyclerView.ViewHolder {
        TextView brandNameTextView;
        ImageView brandImageView;

        /**
         * Views are looked up once per holder and the listener is set once, so binding a recycled
         * row only sets its text, tag and image.
         */
        BrandHolder(View itemView) {
            super(itemView);
            brandNameTextView = (TextView) itemView.findViewById(R.id.category_item_title);
            brandImageView = (ImageView) itemView.findViewById(R.id.category_item_icon);
            // The position is read back from the tag, so a recycled row opens the brand it shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casting the Object tag to int unboxes the Integer stored in
                    // onBindViewHolder; a tag of 4 opens the fifth brand.
                    HashMap<String, String> brand = brandsList.get((int) v.getTag());
                    Intent intent = new Intent(Storeindivcart.this, GetProductsByBrand.class);
                    intent.putExtra(GetProductsByBrand.BRANDID, brand.get("brand_id"));
                    intent.putExtra(GetProductsByBrand.BRANDNAME, brand.get("brand_name"));
                    startActivity(intent);
                }
            });
        }
    }
}
