/*
 * Landing screen for the selected store. It shows the store name, a search button, and a colored
 * toolbar linked to the navigation drawer through an ActionBarDrawerToggle. initializeUi runs in
 * onCreate and again on every onResume, so the drawer, menu, listeners and toggle are rebuilt each
 * time the screen returns to the front. onResume also refreshes the push token. Setup errors are
 * caught and printed, which can leave mDrawerToggle null, so every method that forwards to the
 * toggle first checks it.
 */
package google.android.goshoppilibrary.landingpage;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import google.android.goshoppilibrary.Getsets.MyOrdersgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Searchrsults.Searchactivity;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class StoreLandingScreen extends SuperCompatActivity implements View.OnClickListener {

    private ActionBarDrawerToggle mDrawerToggle;

    private static final String TAG = "StoreLandingScreen";

    ImageView search;
    ImageView header;
    Toolbar toolbar;
    CoordinatorLayout linearLayoutContentFrame ;

     /**
      * This map is static, so it outlives any one instance of the screen and is visible to all
      * code in the process.
      */
     public static HashMap<String,String> storesCountList = new HashMap();

    TextView storeName;
    /**
     * Package-visible and static. SimpleRecyclerAdapter sets it to 1 the first time its row 0 is
     * bound.
     */
    static int firstPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_screen_new);
        initializeUi();
    }

    private void initializeUi() {
        try {
            // Called before the toggle is built, because the toggle below is given the inherited
            // mDrawerLayout.
            setupdrawerLayout();
            // Building a Slider wires up the drawer's header, menu and buttons as a side effect.
            // The instance itself is not kept.
            Slider mSlider = new Slider(this);

            storeName=(TextView)findViewById(R.id.storeName);
            storeName.setText(ApplicationHolder.selectedStoreName);


            search=(ImageView)findViewById(R.id.search);
            search.setOnClickListener(this);

            header=(ImageView)findViewById(R.id.htab_header);
            toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
            // AppColors.pageHeader must be a color string that Color.parseColor accepts, such as
            // "#RRGGBB". Any other value throws an IllegalArgumentException, which the catch below
            // handles, leaving the rest of setup undone.
            toolbar.setBackgroundColor(Color.parseColor(AppColors.pageHeader));
            setSupportActionBar(toolbar);
            linearLayoutContentFrame = (CoordinatorLayout) findViewById(R.id.content_frame);

            // The app name string is used for both the open and close accessibility descriptions.
            // The empty onDrawerSlide override skips the toggle's own slide handling, so its icon
            // does not follow the drag.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {

                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }

                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }
            };
            // setDrawerListener replaces any earlier listener, so rebuilding on each resume leaves
            // only the newest toggle registered.
            mDrawerLayout.setDrawerListener(mDrawerToggle);

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getToken can return null until a token has been generated, so device_Token may be null
        // at this point.
        ApplicationHolder.device_Token = FirebaseInstanceId.getInstance().getToken();
        // Rebuilds the whole UI on every resume, which picks up changes such as the store name or
        // login state made on other screens.
        initializeUi();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId(); //Find which view got clicked and perform corresponding action
        if (id == R.id.back) {
            onBackPressed();
        }
        else if (id == R.id.search) {
            // The simple class name, "StoreLandingScreen", is passed to the search screen as the
            // class_name extra.
            Intent intent = new Intent(this, Searchactivity.class);
            String activityName = this.getClass().getSimpleName();
            intent.putExtra("class_name", activityName);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its indicator for the new configuration. A setup that
        // failed before making the toggle leaves it null, and there is nothing to forward.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance to handle the home button, which opens or closes the
        // drawer. Other items fall through to the superclass.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            // Syncing after the state is restored makes the toolbar indicator match whether the
            // drawer is open or closed.
            mDrawerToggle.syncState();
        }
    }

    /**
     * Sends an asynchronous orders request for the selected store and the registered number. The
     * response or failure is only logged.
     */
    private void testMethod(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        ListingService listingService = retrofit.create(ListingService.class);
        Call<MyOrdersgetset> jsonObjectCall = listingService.getStoreOrders(ApplicationHolder.client_key , ApplicationHolder.selectedStoreId, ApplicationHolder.registeredMobileNumber);
        jsonObjectCall.enqueue(
                new retrofit2.Callback<MyOrdersgetset>() {
                    @Override
                    public void onResponse(Call<MyOrdersgetset> call, Response<MyOrdersgetset> response) {
                        Log.d("Response", response.toString());
                    }

                    @Override
                    public void onFailure(Call<MyOrdersgetset> call, Throwable t) {
                        Log.d("Failure", String.valueOf(t.getLocalizedMessage()));
                    }
                }
        );
    }


}
