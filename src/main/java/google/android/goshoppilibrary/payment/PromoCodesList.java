/*
 * Fetches the selected store's promo codes from the server and lists them through
 * PromoCodesAdapter. onCreate builds the Retrofit service and calls GetPromoCodes at once. The
 * asynchronous callback sets the adapter only when the server reports status true and returns at
 * least one code; otherwise it shows the server's error or a generic message in a toast. Picking a
 * row is handled in the adapter, which finishes this activity.
 */
package google.android.goshoppilibrary.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import google.android.goshoppilibrary.Getsets.PromoCodesgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class PromoCodesList extends SuperCompatActivity {

    ListView promo_codes_list;
    ImageView back;
    List<PromoCodesgetset.PromoRespData.Promocodes> promocodes;
    Activity activity;
    PromoCodesAdapter codesAdapter;
    Retrofit retrofit;
    ListingService listingService;
    Call<PromoCodesgetset> promoCodesgetsetCall;
    EditText editText;
    ProgressDialog dialog;
    String TAG = "Promo Codes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promocodes_list);
        // Kept so the anonymous callback and the adapter can refer to this activity.
        activity = this;
        back = (ImageView) findViewById(R.id.back);
        promo_codes_list = (ListView) findViewById(R.id.promo_codes_list);
        // Built for this screen with the same base URL and Jackson converter as ProceedtoPayment.
        retrofit = new Retrofit.Builder().baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create()).build();
        listingService = retrofit.create(ListingService.class);
        GetPromoCodes();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromoCodesList.this.finish();
            }
        });
    }

    /**
     * Requests codes for ApplicationHolder.selectedStoreId with the client key. enqueue returns at
     * once and onResponse runs later on the main thread, so the finally block runs as soon as the
     * request is queued.
     */
    public void GetPromoCodes() {
        dialog = MyCustomProgressDialog.ctor(activity);
        dialog.show();
        try {
            promoCodesgetsetCall = listingService.setPostPromoCodes(ApplicationHolder.client_key, ApplicationHolder.selectedStoreId);
            System.out.println("selected Store Id : "+ApplicationHolder.selectedStoreId);
            promoCodesgetsetCall.enqueue(new Callback<PromoCodesgetset>() {
                @Override
                public void onResponse(Call<PromoCodesgetset> call, Response<PromoCodesgetset> response) {
                    System.out.println("Response status code: " + response.code());
                    System.out.println("Response status code: " + response.message());
                    if (response.isSuccessful()) {
                        PromoCodesgetset promoCodeResponse = response.body();
                        if (promoCodeResponse.isStatus()) {
                            // The list comes from the nested response data; an empty list leaves
                            // the ListView without an adapter and shows no message.
                            promocodes = promoCodeResponse.getPromoRespData().getPromocodes();

                            if (promocodes.size() > 0) {
                                codesAdapter = new PromoCodesAdapter(activity, editText,promocodes);
                                promo_codes_list.setAdapter(codesAdapter);
                            }
                        } else {
                            // Status false means the server refused, and its errorResponse text is
                            // shown.
                            Toast.makeText(PromoCodesList.this,promoCodeResponse.getErrorResponse(),Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-2xx HTTP response gets a generic message.
                        Toast.makeText(PromoCodesList.this,"Sorry we could not process the request.",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<PromoCodesgetset> call, Throwable t) {
                    // Network failures are only printed, and the list stays empty.
                    System.out.println("onFailure");
                    System.out.println("OnFailure" + t.getMessage());


                }
            });
        } catch (Exception ex) {
            // Catches failures while building or queueing the call, not errors raised inside the
            // callbacks.
            Log.v(TAG, "Error message: " + ex.toString());
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
