/*
 * Shows help questions from the REST service in an expandable list. onCreate builds a Retrofit
 * client with Jackson conversion and enqueues one help request. A successful response whose status
 * flag is true is handed to HelpAdapter, a false flag shows a toast, and the back icon leaves
 * through onBackPressed.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import google.android.goshoppilibrary.Getsets.GetHelpgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class Help extends SuperCompatActivity implements View.OnClickListener {

    ImageView back;
    ExpandableListView help_list;

    /* *************** RestAPI Parameters **************/
    Retrofit retrofit;
    ListingService listingService;
    Call<GetHelpgetset> helpgetsetCall;
    /* *************************************************/

    HelpAdapter helpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);

        help_list = (ExpandableListView)findViewById(R.id.help_list);

        // The base URL and client key both come from the shared ApplicationHolder settings.
        retrofit = new Retrofit.Builder().baseUrl(ApplicationHolder.baseUrl1).addConverterFactory(JacksonConverterFactory.create()).build();
        listingService = retrofit.create(ListingService.class);

        helpgetsetCall = listingService.getHelp(ApplicationHolder.client_key, "1");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which lets them touch views.
        helpgetsetCall.enqueue(new Callback<GetHelpgetset>() {
            @Override
            public void onResponse(Call<GetHelpgetset> call, Response<GetHelpgetset> response) {
                System.out.println("Response status code: " + response.code());
                // Non-2xx responses show nothing, leaving the list empty.
                if (response.isSuccessful()) {
                    GetHelpgetset getHelpgetset = response.body();
                    // The body's status flag decides between filling the list and telling the user
                    // no questions exist.
                    if (getHelpgetset.isStatus()) {
                        helpAdapter = new HelpAdapter(Help.this, help_list, getHelpgetset);
                        help_list.setAdapter(helpAdapter);
                    } else {
                        Toast.makeText(Help.this, "No questions found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetHelpgetset> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int getId = view.getId();

        if (getId == R.id.back) {
            onBackPressed();
        }
    }
}
