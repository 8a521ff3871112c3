/*
 * Shows the user's saved favorite products as a list, lets each one be removed, and passes the
 * favorite ids on to MyShoppingListValidateItems. Rows are read straight from
 * ApplicationHolder.favoriteItemProducts, and ApplicationHolder.favoriteItems holds the matching
 * store product ids. A delete drops the entry from both and writes both back to the "GoShoppie"
 * preferences: the ids as a string set and the products as Gson JSON. onCreate decides whether the
 * empty-state layout or the list and proceed button show, and every delete decides it again. The
 * cart badge shows the count stored for the currently selected store.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.ArrayList;

public class MyShoppingList extends SuperCompatActivity implements View.OnClickListener {

    RecyclerView shoppingListRecyclerView;
    LinearLayout noContentLayout;
    Button proceedToShopping;
    /**
     * Kept as a field so the row delete handler can ask the adapter to rebind after it changes the
     * shared list.
     */
    private RecyclerView.Adapter shoppingListAdapter;
    SharedPreferences sharedpreferences;
    ArrayList<String> productIds = new ArrayList<>();
    /**
     * Editor on the "GoShoppie" preferences. It is created in onCreate before any row exists, and
     * each delete uses it to store the updated favorites.
     */
    private SharedPreferences.Editor prefsEditor;
    TextView cartCountTextView;
    ConstraintLayout cartIconLayout;
    FrameLayout carticon;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshoppilist);
        findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));
        prefsEditor = getSharedPreferences("GoShoppie", MODE_PRIVATE).edit();
        proceedToShopping = (Button) findViewById(R.id.proceedToShopping);
        proceedToShopping.setOnClickListener(this);
        cartIconLayout = (ConstraintLayout) findViewById(R.id.cart_count_layout);
        carticon = (FrameLayout) findViewById(R.id.carticon);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(AppColors.cartBG)); // Changes this drawbale to use a single color instead of a gradient
        // getDimensionPixelSize returns an int, so the halving truncates: a 25 px width gives a 12
        // px radius. This rounds the badge ends when the badge's size matches that dimension.
        gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.cart_amount_width) / 2);
        // setBackground exists only from Jelly Bean on, so older platforms use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            carticon.setBackground(gd);
        else
            carticon.setBackgroundDrawable(gd);

        cartCountTextView = (TextView) findViewById(R.id.cart_count_tv);

        cartCountTextView.setTextColor(Color.parseColor(AppColors.cartBG));

        noContentLayout = (LinearLayout) findViewById(R.id.noContentLayout);
        shoppingListRecyclerView = (RecyclerView) findViewById(R.id.shoppingListRecyclerView);
        shoppingListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shoppingListAdapter = new ShoppingListAdapter();
        shoppingListRecyclerView.setAdapter(shoppingListAdapter);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedpreferences = getSharedPreferences("GoShoppie",
                Context.MODE_PRIVATE);
        // If nothing is saved, the empty-state layout replaces the list and the proceed button is
        // hidden as well.
        if (ApplicationHolder.favoriteItemProducts.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
            proceedToShopping.setVisibility(View.GONE);
            shoppingListRecyclerView.setVisibility(View.GONE);
        } else {
            proceedToShopping.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);
            shoppingListRecyclerView.setVisibility(View.VISIBLE);
        }

        // The badge appears only when cartCountHash has an entry for selectedStoreId. A missing
        // key hides the badge rather than showing zero.
        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId)) {
            cartIconLayout.setVisibility(View.VISIBLE);
            cartCountTextView.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
        } else {
            cartIconLayout.setVisibility(View.GONE);
        }

        // getParent returns a ViewParent; raising the badge within it keeps the badge drawn over
        // its sibling views. Any exception here is ignored so the screen still opens.
        try {
            cartIconLayout.getParent().bringChildToFront(cartIconLayout);
            cartIconLayout.getParent().requestLayout();
        } catch (Exception e) {
        }
    }


    /**
     * Sends the string form of the favorite id set, not the product objects, as the "productIds"
     * extra for the validation screen.
     */
    @Override
    public void onClick(View v) {
        String array = ApplicationHolder.favoriteItems.toString();
        Intent validateItemsIntent = new Intent(this, MyShoppingListValidateItems.class);
        validateItemsIntent.putExtra("productIds", array);
        startActivity(validateItemsIntent);
    }

    class ShoppingListItem extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView productName;
        ImageButton deleteButton;

        ShoppingListItem(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.productImage);
            productName = (TextView) itemView.findViewById(R.id.productName);
            deleteButton = (ImageButton) itemView.findViewById(R.id.deleteButton);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the adapter position that onBindViewHolder wrote onto this
                    // button.
                    int position = (int) v.getTag();
                    StoreProductsRespBuilder.StoreProductsRespData.ProductsList product = ApplicationHolder.favoriteItemProducts.get(position);
                    // The product is read before removal so its id is still available for removing
                    // from favoriteItems.
                    ApplicationHolder.favoriteItemProducts.remove(position);
                    ApplicationHolder.favoriteItems.remove(product.getStoreProductId());
                    // A full refresh rebinds every row, which rewrites the position tags. With
                    // three rows and position 1 deleted, the row that was at 2 is rebound with tag
                    // 1, so a later tap on it removes the right entry.
                    shoppingListAdapter.notifyDataSetChanged();
                    if (ApplicationHolder.favoriteItemProducts.size() == 0) {
                        noContentLayout.setVisibility(View.VISIBLE);
                        shoppingListRecyclerView.setVisibility(View.GONE);
                        proceedToShopping.setVisibility(View.GONE);
                    } else {
                        noContentLayout.setVisibility(View.GONE);
                        shoppingListRecyclerView.setVisibility(View.VISIBLE);
                        proceedToShopping.setVisibility(View.VISIBLE);
                    }
                    // Both the id set and the JSON product list are written, so the two saved
                    // forms stay in step with the in-memory lists.
                    prefsEditor.putStringSet("favorites", ApplicationHolder.favoriteItems).apply();
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(ApplicationHolder.favoriteItemProducts);
                    prefsEditor.putString("favoriteProducts", jsonStr).apply();
                    prefsEditor.apply();
                }
            });
        }
    }

    private class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListItem> {

        @Override
        public ShoppingListItem onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MyShoppingList.this).inflate(R.layout.shopping_list_item, parent, false);

            return new ShoppingListItem(view);
        }

        @Override
        public void onBindViewHolder(ShoppingListItem holder, int position) {
            StoreProductsRespBuilder.StoreProductsRespData.ProductsList product = ApplicationHolder.favoriteItemProducts.get(position);
            // Only the first variant's logo is loaded, so each product is expected to carry at
            // least one variant.
            Picasso.with(MyShoppingList.this).load(Uri.parse(product.getVariantArrays()[0].getProductLogoVariant())).into(holder.productImage);
            // Stores the position on the button so the click listener set up in ShoppingListItem
            // knows which entry to delete.
            holder.deleteButton.setTag(position);
            holder.productName.setText(product.getProductName());
        }

        @Override
        public int getItemCount() {
            // The count is read live from the shared list, so removals made by the delete handler
            // show after notifyDataSetChanged.
            return ApplicationHolder.favoriteItemProducts.size();
        }
    }
}
