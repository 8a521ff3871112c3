/*
 * Opens a screen that requests the store's orders through the Retrofit ListingService, sending the
 * client key, the store_id string resource and the registered mobile number, and only logs the
 * response or failure message. Its nested RecyclerView adapter inflates order_list_item rows but
 * reports zero items and binds nothing, so it displays no rows.
 */
package google.android.goshoppilibrary.orderslist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import google.android.goshoppilibrary.Getsets.MyOrdersgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class OrdersList extends SuperCompatActivity
{
    RecyclerView ordersList;
    private OrdersListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_list);

        // Retrofit with Jackson against ApplicationHolder.baseUrl1, the same setup the location
        // search uses.
        Retrofit retrofit = new Retrofit.Builder ( )
                .baseUrl (ApplicationHolder.baseUrl1)
                .addConverterFactory ( JacksonConverterFactory.create ( ) )
                .build ( );
        ListingService listingService = retrofit.create(ListingService.class);
        Call<MyOrdersgetset> ordersCall = listingService.getStoreOrders ( ApplicationHolder.client_key,
                getString(R.string.store_id), ApplicationHolder.registeredMobileNumber);
        ordersCall.enqueue ( new Callback<MyOrdersgetset>() {

            @Override
            public void onResponse(Call<MyOrdersgetset> call, Response<MyOrdersgetset> response) {
                // Logs only the Response wrapper; the parsed MyOrdersgetset body is not read here.
                Log.d("Response", response.toString());
            }

            @Override
            public void onFailure(Call<MyOrdersgetset> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" for the log.
                Log.d("Failure", String.valueOf(t.getLocalizedMessage()));
            }
        } );
    }

    private class OrdersListAdapter extends RecyclerView.Adapter<OrdersListViewHolder>{

        @Override
        public OrdersListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the RecyclerView's
            // layout params while leaving the adding of the view to the RecyclerView.
            View view = LayoutInflater.from ( OrdersList.this ).inflate ( R.layout.order_list_item,parent,false );

            return new OrdersListViewHolder ( view );
        }

        @Override
        public void onBindViewHolder(OrdersListViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // With a count of zero, onCreateViewHolder and onBindViewHolder are never called for
            // this adapter.
            return 0;
        }
    }

    class OrdersListViewHolder extends RecyclerView.ViewHolder{

        OrdersListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
