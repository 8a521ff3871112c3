/*
 * Lists every store that stocks the product picked in search, for the chosen location. On create
 * it builds a Retrofit client with Jackson conversion. It then posts the product id from
 * SearchAdapter together with the location and client values held in ApplicationHolder. A
 * successful response is kept in the static productListBuilder and handed to ProductListAdapter,
 * which draws one row per store. Those static inputs must be set before this activity starts.
 */
package google.android.goshoppilibrary.productDesription;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Searchrsults.SearchAdapter;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ProductListActivity extends AppCompatActivity {
    /**
     * Static, so any class can read the last response body. It is replaced on each successful call
     * and stays null until the first one arrives.
     */
    public static ProductListBuilder productListBuilder;
    Retrofit productRetroService;
    ListingService productListService;
    Call<ProductListBuilder> productListBuilderCall;
    ProductListAdapter productListAdapter;
    TextView productTextView, selectedLocationTextView, productAvailableTextView;
    ImageView searchView, backView;
    ListView productListView;
    ImageView back_product_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        selectedLocationTextView = (TextView) findViewById(R.id.selected_location_text);
        selectedLocationTextView.setText(ApplicationHolder.currentLocationAddress);
        productTextView = (TextView) findViewById(R.id.product_text);
        productAvailableTextView = (TextView) findViewById(R.id.product_text_label);
        productListView = (ListView) findViewById(R.id.search_product_listview);
        // Retrofit initialization.
        productRetroService = new Retrofit.Builder().baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create()).build();

        // Retrofit generates the ListingService implementation from its annotated interface. A new
        // client is built each time the activity is created.
        productListService = productRetroService.create(ListingService.class);
        back_product_list = (ImageView) findViewById(R.id.back_product_list);
        back_product_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductListActivity.this.finish();
            }
        });
        // Called last so that every view field used inside the callback is already bound.
        getProductResponse();
    }

    /**
     * enqueue returns at once. Retrofit delivers the callback on the Android main thread, which is
     * why the views can be updated directly inside it.
     */
    void getProductResponse() {
        String productId = SearchAdapter.productid;
        String locationId = ApplicationHolder.selectedLocationId;
        String locationType = ApplicationHolder.selectedLocationType;

        productListBuilderCall = productListService.setPostParamProdData(productId, locationId,
                locationType, ApplicationHolder.client_key, ApplicationHolder.user_id);

        productListBuilderCall.enqueue(new Callback<ProductListBuilder>() {
            @Override
            public void onResponse(Call<ProductListBuilder> call, Response<ProductListBuilder> response) {
                // A non-2xx status skips the whole block silently. Only a 2xx body with
                // responseStatus false shows the toast.
                if (response.isSuccessful()) {
                    productListBuilder = response.body();
                    if (productListBuilder.isResponseStatus()) {
                        productTextView.setText(productListBuilder.getProductsData().getProductName());
                        int storesCount = productListBuilder.getProductsData().getStoreList().length;
                        // For product "Milk" and 3 stores this reads "Milk available in 3 store(s)
                        // at " followed by the current address. It reuses the text just set on
                        // productTextView.
                        productAvailableTextView.setText(productTextView.getText()+" available in "+storesCount+" store(s) at "+ApplicationHolder.currentLocationAddress);
                        productListAdapter = new ProductListAdapter(ProductListActivity.this, productListBuilder);
                        productListView.setAdapter(productListAdapter);
                    } else {
                        Toast.makeText(ProductListActivity.this, "No locations found", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductListBuilder> call, Throwable t) {
                // A network or conversion failure is only logged. The list stays empty and the
                // user is shown nothing.
                System.out.println("onFailure");
                Log.e("OnFailure", String.valueOf(t.getMessage()));
            }
        });
    }
}
