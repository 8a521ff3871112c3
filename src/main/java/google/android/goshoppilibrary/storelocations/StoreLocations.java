/*
 * Shows the store branches in a list. onCreate wires the back button and header colour, then
 * fetchStoreLocations requests the store list with Retrofit. On a response with a true status,
 * data.store_list is parsed into storesList, the whole data object is cached under "storeList",
 * and a new adapter is attached. Each row holder reads its position from the item view's tag,
 * which is set during binding. Its two icons then open StoreLocationsMapActivity with the store's
 * coordinates or the phone dialer.
 */
package google.android.goshoppilibrary.storelocations;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import google.android.goshoppilibrary.Getsets.StoresListgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StoreLocations extends SuperCompatActivity implements View.OnClickListener {
    RecyclerView shoppingsListView;
    /**
     * Null until a successful response fills it. Both the adapter and the row click handlers index
     * into it.
     */
    ArrayList<StoresListgetset> storesList;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_locations);
        // Points the static SuperCompatActivity.context at this activity. The map intent in
        // ShoppingListItem is built from it.
        context = this;

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Color.parseColor throws IllegalArgumentException if AppColors.pageHeader is not a valid
        // colour string.
        findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));

        shoppingsListView = (RecyclerView) findViewById(R.id.shoppingsListView);
        fetchStoreLocations();
    }

    private void fetchStoreLocations() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ListingService listingService = retrofit.create(ListingService.class);
        Call<com.google.gson.JsonObject> call = listingService.getStoreList(
                ApplicationHolder.client_key, ApplicationHolder.selectedStoreId);
        call.enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call,
                                   Response<com.google.gson.JsonObject> response) {
                if (response != null && response.body() != null) {
                    com.google.gson.JsonObject responseObj = response.body();
                    // The adapter is attached only on a true status, so a failed or false response
                    // leaves the list empty.
                    if (responseObj.has("status") && responseObj.get("status").getAsBoolean()) {
                        SharedPreferences sharedpreferences = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Without "data", storesList keeps its earlier value and getItemCount
                        // guards the null case.
                        if (responseObj.has("data")) {
                            Gson gson = new Gson();
                            // The TypeToken carries the generic ArrayList<StoresListgetset> type
                            // to Gson, which maps each store_list element to one object.
                            storesList = gson.fromJson(responseObj.getAsJsonObject("data").getAsJsonArray("store_list"),
                                    new TypeToken<ArrayList<StoresListgetset>>() {
                                    }.getType());
                            // Caches the entire data object as a string, not just store_list.
                            editor.putString("storeList", responseObj.getAsJsonObject("data").toString());
                            editor.apply();
                        }
                        // Runs on the main thread, where Retrofit delivers callbacks, so views can
                        // be changed here. Each successful response replaces the adapter.
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(StoreLocations.this);
                        ShoppingsListAdapter adapter = new ShoppingsListAdapter();
                        shoppingsListView.setLayoutManager(layoutManager);
                        shoppingsListView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                Log.d("Storelist Failure", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The activity closes with the platform's slide-out-right animation, and the result
            // from super is still returned.
            overridePendingTransition(0, android.R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    private class ShoppingsListAdapter extends RecyclerView.Adapter<ShoppingListItem> {


        @Override
        public ShoppingListItem onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(StoreLocations.this);
            View view = inflater.inflate(R.layout.store_list_item, parent, false);
            return new ShoppingListItem(view);
        }

        @Override
        public void onBindViewHolder(ShoppingListItem holder, int position) {
            // Holders are recycled, so the current position is stored on the item view for the
            // click listeners to read at click time.
            holder.itemView.setTag(position);
            StoresListgetset store = storesList.get(position);
            // No space follows the comma, e.g. "Main St" and "Downtown" give "Main St,Downtown". A
            // null getter value prints as "null".
            holder.location.setText(String.format("%s,%s", store.getStore_add1(), store.getStore_location()));
            holder.storeName.setText(store.getStore_name());
            // Country code and phone2 are shown with a space, e.g. "+1 5550100".
            holder.number.setText(String.format("%s %s", store.getStore_countrycode(), store.getStore_phone2()));
        }

        @Override
        public int getItemCount() {
            // A true status without a store list leaves storesList null: no rows.
            return storesList == null ? 0 : storesList.size();
        }
    }

    class ShoppingListItem extends RecyclerView.ViewHolder {
        TextView location, storeName, number;
        ImageView locationImage, callImage;

        ShoppingListItem(final View itemView) {
            super(itemView);
            location = (TextView) itemView.findViewById(R.id.location);
            storeName = (TextView) itemView.findViewById(R.id.storeName);
            number = (TextView) itemView.findViewById(R.id.number);
            locationImage = (ImageView) itemView.findViewById(R.id.locationImagePointer);
            callImage = (ImageView) itemView.findViewById(R.id.callImagePointer);

            locationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Integer tag written in onBindViewHolder is unboxed to index storesList.
                    int position = (Integer) itemView.getTag();
                    StoresListgetset store = storesList.get(position);
                    Intent locationActivity = new Intent(SuperCompatActivity.context, StoreLocationsMapActivity.class);
                    // Double.parseDouble throws NumberFormatException for non-numeric text and
                    // NullPointerException for null.
                    locationActivity.putExtra("latitude",Double.parseDouble(store.getStore_lat()));
                    locationActivity.putExtra("longitude",Double.parseDouble(store.getStore_long()));
                    locationActivity.putExtra("storeName",store.getStore_name());
                    startActivity(locationActivity);
                }
            });
            callImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) itemView.getTag();
                    StoresListgetset store = storesList.get(position);
                    // The tel URI joins code and number with no space, e.g. "tel:+15550100".
                    // ACTION_DIAL opens the dialer without placing the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s%s", store.getStore_countrycode(), store.getStore_phone2()))));
                }
            });
        }
    }
}
