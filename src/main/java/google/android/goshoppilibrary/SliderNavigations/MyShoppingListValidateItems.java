/*
 * Sends the favorite ids it receives to the product-status endpoint for the selected store.
 * onCreate reads the "productIds" extra, colors the header and the proceed button, then starts the
 * request immediately. The Retrofit callback only logs the response body or the failure message.
 * Leaving the screen finishes it with a slide animation.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyShoppingListValidateItems extends AppCompatActivity {

    ProgressBar progressBar;
    String productIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shopping_list_validate_items);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Without the extra, productIds stays null, and the request carries that null.
        if (getIntent().hasExtra("productIds")) {
            productIds = getIntent().getStringExtra("productIds");
        }
        findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));
        findViewById(R.id.proceedToShopping).setBackgroundColor(Color.parseColor(AppColors.pageHeader));
        validateItems();
    }

    private void validateItems() {
        // Builds a new Retrofit instance for each call, on ApplicationHolder.baseUrl, with Gson
        // converting the reply into a JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ListingService validateItemsService = retrofit.create(ListingService.class);
        Call<JsonObject> productStatus = validateItemsService.getProductStatus(ApplicationHolder.client_key,ApplicationHolder.selectedStoreId,productIds);
        // enqueue runs the request off the main thread and delivers the callbacks later, so
        // onCreate returns before any result arrives.
        productStatus.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A response with no body, as with an error status, is skipped silently.
                if (response != null && response.body() != null) {
                    Log.d("On Response", response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("On Failure", String.valueOf(t.getLocalizedMessage()));
            }
        });

    }

    private void showProgress() {
        if (!progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate();
        }
    }

    private void dismissProgress() {
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();
        }
    }

    public void onBackButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Calls finish directly so the slide transition can be set right after it.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
