/*
 * Binds a list of stores to recycler rows, where each row can be starred as a favorite or tapped
 * to open the store. restoreservicedata must be called before the adapter is counted or bound,
 * because getItemCount and onBindViewHolder read the store list from that object. Each bind copies
 * its row's store into a static field. A row tap copies its store into a second static field and
 * then starts the store screen. A star tap reads the star's tag to choose add or remove, sends an
 * asynchronous Retrofit request, and updates the model, icon and tag together only when the reply
 * carries code 200.
 */
package google.android.goshoppilibrary.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.Getsets.GetStoresgetset;
import google.android.goshoppilibrary.Getsets.StoresListgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.SliderNavigations.RemoveFavStoreBean;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.storeproperties.Storeindividual;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.MyViewHolder> {
    /**
     * Both fields are static, so every adapter instance shares them. storesListgetset ends up
     * holding the store of whichever row was bound last, not the one the user tapped.
     */
    public static StoresListgetset storesListgetset,selectedStoreListGetSet;
    GetStoresgetset getStoresgetset;
    Activity activity;
    TextView storeCountTextView;
    ListingService listingService;
    Retrofit retrofit;
    /**
     * This is overwritten on every bind, so it holds the last bound position rather than a
     * selection.
     */
    int selectedPosition;
    Call<AddToFavoritesPayLoad> addToFavoritesPayLoadCall;
    Call<RemoveFavStoreBean> removeFavStoreBeanCall;


    public SimpleRecyclerAdapter(Activity ctx,TextView storeCountTextView){

        activity=ctx;
        this.storeCountTextView=storeCountTextView;
        }

    /**
     * Replaces the data source without notifying the RecyclerView, so the caller must trigger any
     * refresh.
     */
    public  void restoreservicedata(GetStoresgetset getStoresgetset)
    {

        this.getStoresgetset=getStoresgetset;
    }

   @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent
        // still supplies its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_storelanding_inflator, parent, false);

        return new MyViewHolder(itemView);           }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        selectedPosition=position;
        // The first time row 0 is bound, this sets the static flag on StoreLandingScreen. The
        // inner check only avoids rewriting a value that is already 1.
        if(position==0)
        {
            if(StoreLandingScreen.firstPosition!=1)
            {
                StoreLandingScreen.firstPosition=1;
            }

        }
        Log.v("tag","on bind");
        storesListgetset= getStoresgetset.getStore_list().get(position);
        Picasso.with(activity)
                .load(storesListgetset.getStore_logo())
                .placeholder(R.drawable.no_image)
                .into(holder.categoryListIcon);

        holder.categoryListTitle.setText(storesListgetset.getStore_name());
        // The minimum order amount and the currency are joined by a space, so an amount of 100
        // with currency USD shows as "100 USD".
        holder.categoryListPrice.setText(storesListgetset.getMin_order_amt()+ " " + storesListgetset.getStore_currency());
        holder.categoryListMindeltime.setText(storesListgetset.getMin_del_duration());




        // A favorite_store of 0 means not a favorite; any other value means favorite. The tag
        // records the same state because the click handler reads the tag, not the model; a
        // successful add or remove updates both.
        if(storesListgetset.getFavorite_store() ==0){
            holder.favorite_store.setImageResource(R.drawable.start_outline);
            holder.favorite_store.setTag(R.drawable.start_outline);      //UNCHECK
        } else {
            holder.favorite_store.setImageResource(R.drawable.star_orange);
            holder.favorite_store.setTag(R.drawable.star_orange);      //CHECK
        }
        holder.favorite_store.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // The tag is set during bind and again after each successful add or remove, so it
                // reflects the last confirmed state. position is the value captured when this row
                // was bound.
                if(((Integer)holder.favorite_store.getTag())==R.drawable.start_outline) {
                    addToFavorites(position,holder.favorite_store);
                }else{
                    removeFavorites(position,holder.favorite_store);
                }
                Log.e("Selected Position",String.valueOf(position));


            }
        });
        holder.store_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store is read fresh from the list because the static storesListgetset holds
                // the last bound row, which may not be this one.
                selectedStoreListGetSet   = getStoresgetset.getStore_list().get(position);
                Log.e("Selected Position",String.valueOf(position));

                // Records the screen name in the shared holder before the store screen starts.
                ApplicationHolder.currentActivity="StoreLandingScreen";

                Log.v("tag","click");
                Intent storeIntent = new Intent(activity, Storeindividual.class);
                activity.startActivity(storeIntent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // This dereferences getStoresgetset, so calling it before restoreservicedata throws a
        // NullPointerException.
        return getStoresgetset.getStore_list().size();
    }

    /**
     * Caches the row's child views once per inflated row so that later binds skip findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView  categoryListTitle,categoryListPrice,
                categoryListMindeltime;
        private LinearLayout store_ll;
        private ImageView categoryListIcon;
        private ImageView favorite_store;
        public MyViewHolder(View view) {
            super(view);
            store_ll = (LinearLayout)view.findViewById(R.id.store_ll);
            categoryListIcon = (ImageView)view.findViewById(R.id.category_item_icon);
            categoryListTitle = (TextView)view.findViewById(R.id.category_item_title);
            categoryListPrice = (TextView)view.findViewById(R.id.category_item_price);
            categoryListMindeltime = (TextView)view.findViewById(R.id.category_item_min);

            favorite_store = (ImageView)view.findViewById(R.id.favorite_store);
        }
    }

    /**
     * Does nothing when checkInternet reports no connection. The activity must be a
     * SuperCompatActivity, or the cast throws a ClassCastException. Each call builds a new
     * Retrofit instance and service and stores them in fields.
     */
    public void removeFavorites(final int position, final ImageView imageView){
        if(((SuperCompatActivity) activity).checkInternet()){
            String clientKey = ApplicationHolder.client_key;
            // The store id is read from the list at the time of the tap, using the position
            // captured at bind.
            final String storeId = getStoresgetset.getStore_list().get(position).getStore_id();
            String userId = ApplicationHolder.user_id;
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
            listingService = retrofit.create(ListingService.class);
            removeFavStoreBeanCall = listingService.removeStoreFromFav(clientKey, storeId, userId);
            removeFavStoreBeanCall.enqueue(
                    new Callback<RemoveFavStoreBean>() {

                        @Override
                        public void onResponse(Call<RemoveFavStoreBean> call, Response<RemoveFavStoreBean> response) {
                            // The star, tag and store change only on an HTTP success whose body
                            // code is 200. Any other response, and onFailure, leave them unchanged.
                            if(response.isSuccessful()){
                                RemoveFavStoreBean removeFavStoreBeanResp = response.body();
                                if(removeFavStoreBeanResp.getCode()==200){
                                    // Resetting the model to 0 keeps it in step with the tag, so a
                                    // later rebind draws the outline star.
                                    getStoresgetset.getStore_list().get(position).setFavorite_store(0);
                                    imageView.setImageResource(R.drawable.start_outline);
                                    imageView.setTag(R.drawable.start_outline);
                                    // The toast shows whatever message the server returned.
                                    Toast.makeText(activity, removeFavStoreBeanResp.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        // A network failure is ignored, and the star stays as it was.
                        @Override
                        public void onFailure(Call<RemoveFavStoreBean> call, Throwable t) {
                        }
                    }
            );
        }
    }



    /**
     * Mirrors removeFavorites. It does nothing without a connection, and it builds a fresh
     * Retrofit client and service on each call.
     */
    public void addToFavorites(final int position, final ImageView imageView){
        if(((SuperCompatActivity) activity).checkInternet()) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
            listingService = retrofit.create(ListingService.class);
            // The request sends the client key and user id from ApplicationHolder, plus the id of
            // the store at the tapped position.
            addToFavoritesPayLoadCall = listingService.addStoreToFav(ApplicationHolder.client_key,getStoresgetset.getStore_list().get(position).getStore_id(),ApplicationHolder.user_id);
            addToFavoritesPayLoadCall.enqueue(
                    new Callback<AddToFavoritesPayLoad>() {

                        @Override
                        public void onResponse(Call<AddToFavoritesPayLoad> call, Response<AddToFavoritesPayLoad> response) {
                            // As with removal, only an HTTP success whose body code is 200 changes
                            // the model, icon and tag. Every other response leaves them as they
                            // were.
                            if(response.isSuccessful()){
                                AddToFavoritesPayLoad addToFavoritesPayLoad = response.body();
                                if(addToFavoritesPayLoad.getCode()==200){
                                    // Setting the model to 1 means a later rebind draws the orange
                                    // star, matching the tag set just below.
                                    getStoresgetset.getStore_list().get(position).setFavorite_store(1);
                                    imageView.setImageResource(R.drawable.star_orange);
                                    imageView.setTag(R.drawable.star_orange);
                                    Toast.makeText(activity, addToFavoritesPayLoad.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        // A network failure is ignored, and the outline star remains.
                        @Override
                        public void onFailure(Call<AddToFavoritesPayLoad> call, Throwable t) {
                        }
                    }
            );
        }
    }
}
