/*
 * Shows the FAQ list. On creation it builds a Retrofit client on ApplicationHolder.baseUrl1 with a
 * Jackson converter and requests the FAQs with the client key and a "1" argument. A successful
 * body is handed to a FaqAdapter on the expandable list. The request is asynchronous, so the list
 * stays empty until the callback sets the adapter. A false status shows a toast instead, while
 * failures and unsuccessful HTTP codes only print to standard output. The back button calls
 * onBackPressed.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import google.android.goshoppilibrary.Getsets.FAQgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class FAQs extends SuperCompatActivity implements View.OnClickListener {

    ImageView back;
    ExpandableListView faq_list;
    Retrofit retrofit;
    ListingService listingService;
    Call<FAQgetset> faQgetsetCall;
    FaqAdapter FaqsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        faq_list = (ExpandableListView) findViewById(R.id.faq_list);

        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1).addConverterFactory(JacksonConverterFactory.create())
                .build();
        listingService = retrofit.create(ListingService.class);
        faQgetsetCall = listingService.setPostParamGetFAQs(ApplicationHolder.client_key, "1");
        // enqueue runs the call off the main thread, and on Android Retrofit delivers onResponse
        // and onFailure back on the main thread, so setting the adapter there is allowed.
        faQgetsetCall.enqueue(new retrofit2.Callback<FAQgetset>() {

            @Override
            public void onResponse(Call<FAQgetset> call, Response<FAQgetset> response) {
                System.out.println("Response status code: " + response.code());
                if (response.isSuccessful()) {
                    FAQgetset questionsList = response.body();

                    // The adapter is built only when the server reports success; it takes its FAQ
                    // array from this body.
                    if (questionsList.isStatus()) {

                        FaqsAdapter = new FaqAdapter(FAQs.this, faq_list, questionsList);

                        faq_list.setAdapter(FaqsAdapter);
                    } else {
                        Toast.makeText(FAQs.this, "No questions found", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<FAQgetset> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println("OnFailure" + t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }
}
