/*
 * Screen that fetches the current user's favorite stores and shows them in a list. onCreate builds
 * the Retrofit ListingService before calling getFavoriteListData, which needs it. The request
 * sends ApplicationHolder.client_key and user_id. A body with code 200 and a non-empty data array
 * is handed to MyFavoriteStoresAdapter; an empty array, an error code or a network failure each
 * produce a toast instead.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Container screen that shows the favorite stores list
 */

public class MyFavoriteStores extends SuperCompatActivity implements View.OnClickListener {

    ImageView back;
    ListView myfavstores_list;
    ListingService listingService;
    Retrofit retrofit;
    Call<GetMyFavoriteStores> getMyFavoriteStoresCall;
    MyFavoriteStoresAdapter myFavoriteStoresAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite_stores);

        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        listingService = retrofit.create(ListingService.class);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(this);
        myfavstores_list = (ListView) findViewById(R.id.myfavstores_list);

        // Must come after listingService is created, since the request is built from it.
        getFavoriteListData();
    }

    @Override
    public void onClick(View view) {
        // The activity is the click listener; only the back view is registered, and any other id
        // is ignored.
        int ID = view.getId();
        if (ID == R.id.back) {
            onBackPressed();
        }
    }

     /*Load the favorite stores list from the server*/

    public void getFavoriteListData() {
        // When checkInternet returns false no request is made and the list stays empty.
        if (checkInternet()) {
            getMyFavoriteStoresCall = listingService.getFavouriteStores(ApplicationHolder.client_key,ApplicationHolder.user_id);
            getMyFavoriteStoresCall.enqueue(new Callback<GetMyFavoriteStores>() {
                @Override
                public void onResponse(Call<GetMyFavoriteStores> call, Response<GetMyFavoriteStores> response) {

                    if(response.isSuccessful())
                    {
                        GetMyFavoriteStores myFavoriteStoresResp = response.body();
                        // The body's own code field decides success, separately from the HTTP
                        // status checked above.
                        if (myFavoriteStoresResp.getCode() == 200) {

                            GetMyFavoriteStores.Data[] getFavData = myFavoriteStoresResp.getData();
                            /*Check if the array has Items to drawn or not*/
                            if (getFavData.length > 0) {

                                /*Pass the input to adapter class to Display in Layout*/
                                myFavoriteStoresAdapter = new MyFavoriteStoresAdapter(MyFavoriteStores.this, getFavData);
                                // A new adapter is set on each successful load, replacing any
                                // previous one.
                                myfavstores_list.setAdapter(myFavoriteStoresAdapter);
                            } else {
                                /*if response came but array has no content*/
                                Toast.makeText(MyFavoriteStores.this, "No favorite stores found", Toast.LENGTH_SHORT).show();

                            }
                        } else {

                            // Non-200 codes show the server's error text from the body.
                            Toast.makeText(MyFavoriteStores.this, myFavoriteStoresResp.getError(), Toast.LENGTH_SHORT).show();

                        }

                    }
                }

               @Override
                public void onFailure(Call<GetMyFavoriteStores> call, Throwable t) {

                    // Transport failures, such as no connection or a parse error, show the
                    // throwable's message.
                    Toast.makeText(MyFavoriteStores.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

}
