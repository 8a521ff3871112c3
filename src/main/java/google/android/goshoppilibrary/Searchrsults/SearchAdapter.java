/*
 * Binds a list of string maps, each a store hit or a product hit, to rows of the s_icon_item
 * layout, and turns a tap on a row into navigation. An entry counts as a store when it has a
 * "store_location" value, and as a product otherwise; that one test picks both the row's look and
 * the tap action. A store tap copies the entry's fields into this class's static fields and into
 * ApplicationHolder, then starts Storeindividual. A product tap stores the product id, then starts
 * ProductListActivity. The static fields hold only the values of the last tap.
 */
package google.android.goshoppilibrary.Searchrsults;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.productDesription.ProductListActivity;
import google.android.goshoppilibrary.storeproperties.Storeindividual;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAdapter extends BaseAdapter {
    /**
     * Static, and set again by every constructor, so all instances share the inflater of the most
     * recently built adapter.
     */
    private static LayoutInflater inflater = null;
    /**
     * Set on a store tap from the text of the row's second child view, not from the map.
     */
    static public String storeOrProductName;
    static public String storeId;
    static public String storeLogo;
    static public String storeCurrency;
    static public String storeAmount;
    static public String storeDuration;
    public ImageLoader imageLoader;
    /**
     * Written only on a product tap, so it keeps its earlier value after a store tap.
     */
    static public String productid;
    private Activity activity;
    /**
     * The caller's list is kept as it is, not copied, so the owner must call notifyDataSetChanged
     * after changing it.
     */
    private ArrayList<HashMap<String, String>> data;

    public SearchAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry's map.
        return position;

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener captures this position's map. The listener is set
        // again on every bind because a recycled row would otherwise still open the entry it
        // showed before.
        final HashMap<String, String> store = data.get(position);
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.s_icon_item, null);
        vi.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ApplicationHolder.currentActivity = "SearchActivity";
                        // Entries with a location are stores, the rest are products
                        if (store.get("store_location") != null) {
                            RelativeLayout shopStoreView = (RelativeLayout) v;
                            // Takes the layout's child at index 1 to be the name TextView. Any
                            // other view type there makes this cast throw.
                            TextView storeName = (TextView) shopStoreView.getChildAt(1);
                            storeOrProductName= storeName.getText().toString();
                            ApplicationHolder.selectedStoreName = store.get("store_name");
                            storeCurrency = store.get("currency_title");
                            storeAmount = store.get("min_order_amt");
                            storeDuration = store.get("min_del_duration");
                            storeLogo = store.get("store_logo");
                            storeId = store.get("store_id");
                            ApplicationHolder.selectedStoreId = storeId;
                            Intent re = new Intent(activity, Storeindividual.class);
                            activity.startActivity(re);
                        } else {
                            productid = store.get("product_id");
                            Intent re = new Intent(activity, ProductListActivity.class);
                            activity.startActivity(re);
                        }
                    }
                }
        );

        TextView store_name = (TextView) vi.findViewById(R.id.store_name);
        TextView store_location = (TextView) vi.findViewById(R.id.store_location);
        ImageView store_logo = (ImageView) vi.findViewById(R.id.store_logo);
        // Logs each bound row's location, which is null for product entries.
        Log.e("TAG", "TAG_store_location >>>>>>" + store.get("store_location"));

        if (store.get("store_location") != null) {
            store_location.setVisibility(View.VISIBLE);
            store_location.setText(store.get("store_location"));
            // To get store name in search result
            store_name.setText(store.get("store_name"));
            // Clears any image source, so a recycled row shows only the background drawable set
            // next.
            store_logo.setImageResource(0);
            store_logo.setBackgroundResource(R.drawable.shope_list_icon);
        } else {
            store_location.setVisibility(View.GONE);
            store_name.setText(store.get("product_name"));
            store_logo.setImageResource(0);
            store_logo.setBackgroundResource(R.drawable.location_point_gray);
        }
        return vi;
    }
}
