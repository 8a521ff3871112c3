/*
 * Screen that lists the user's saved addresses and deletes them on request. onCreate starts
 * GetAddressAsync with this activity and builds the Retrofit ListingService used for deletion.
 * Through GetAddressInterface, AddaddressesfromServer builds a fresh MyAddressAdapter, or clears
 * the list when it is empty. The adapter calls DeleteUserAddressfromServer, which calls the delete
 * endpoint and, when the response status is true, shows the server message and starts
 * GetAddressAsync again. onResume also restarts the load, so returning from Add_Edit_Adress shows
 * current data.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import google.android.goshoppilibrary.Datafromserver.GetAddressAsync;
import google.android.goshoppilibrary.Getsets.DeleteUserAddress;
import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.Interfaces.GetAddressInterface;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * used to show the MyAddresses
 */

public class MyAddresses extends SuperCompatActivity implements GetAddressInterface {

    ImageView back;
    ImageView add_address;
    /**
     * Static reference set in onCreate and cast back to Activity in onResume.
     */
    static Context context;
    ListView myaddress_list_view;
    MyAddressAdapter myaddress_adapter;

    Call<DeleteUserAddress> deleteUserAddressCall;

    /**
     * Replaced by the list from the latest load.
     */
    List<Myaddresses> myaddressesList = new ArrayList<Myaddresses>();

    Retrofit retrofit;
    ListingService listingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaddresses_screen);
        context = this;

        myaddress_list_view = (ListView) findViewById(R.id.myaddresses_list);
        add_address = (ImageView) findViewById(R.id.add_address);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAddresses.this.onBackPressed();
            }
        });
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MyAddresses.this, Add_Edit_Adress.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("address", "addaddress");
                startActivity(i);

            }
        });
        /*Get Addresses from server for Adapter*/
        new GetAddressAsync(this).execute();

        // listingService exists only after onCreate completes; DeleteUserAddressfromServer depends
        // on it.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        listingService = retrofit.create(ListingService.class);
    }


    @Override
    public void AddaddressesfromServer(List<Myaddresses> AddaddressesList) {
        // An empty result removes the adapter so rows from an earlier load, such as a just-deleted
        // last address, do not stay on screen.
        if (!AddaddressesList.isEmpty()) {
            myaddressesList = AddaddressesList;
            myaddress_adapter = new MyAddressAdapter(this, AddaddressesList);
            myaddress_list_view.setAdapter(myaddress_adapter);
            myaddress_adapter.notifyDataSetChanged();
        } else {
            myaddress_list_view.setAdapter(null);
            Log.v("logcat", "addressses are empty");
        }
    }

    @Override
    public void DeleteUserAddressfromServer(String address_id) {

        // TextUtils.isEmpty is true for both null and "", so no request is sent without an id.
        if(!TextUtils.isEmpty(address_id))
        {

            deleteUserAddressCall = listingService.deleteUserAddress(ApplicationHolder.client_key,address_id);
            deleteUserAddressCall.enqueue(new Callback<DeleteUserAddress>() {
                @Override
                public void onResponse(Call<DeleteUserAddress> call, retrofit2.Response<DeleteUserAddress> response) {

                    // The dialog and reload happen only for an HTTP success whose body has status
                    // true; any other response leaves the screen unchanged.
                    if(response.isSuccessful())
                    {
                        DeleteUserAddress userAddress = response.body();
                        if(userAddress.isStatus()) {
                            DialogListener.createAlertDialog(MyAddresses.this, userAddress.getMsg().trim(), true);
                            // Reload the address list after deletion
                           new GetAddressAsync(MyAddresses.this).execute();
                        }

                    }
                }

                @Override
                public void onFailure(Call<DeleteUserAddress> call, Throwable t) {

                }
            });
        }

    }


    @Override
    public void onError() {
        DialogListener.createToastDialog(MyAddresses.this, getResources().getString(R.string.unexpecterror));
    }

    @Override
    protected void onResume() {
        try {
            // On first display this runs right after onCreate, so the list is requested twice. Any
            // exception from starting the task is caught so super.onResume still runs.
            new GetAddressAsync((Activity) context).execute();
        } catch (Exception e) {

        }
        super.onResume();

    }
}
