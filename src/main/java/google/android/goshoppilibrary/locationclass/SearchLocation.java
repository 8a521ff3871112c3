/*
 * Runs a search-as-you-type location screen: every edit cancels the request still in flight and
 * clears the list, then, if checkInternet passes and the box is not empty, sends the whole text
 * with the client key through a Retrofit ListingService. A successful response whose status is
 * true fills the list through a SearchCountriesAdapter; any other successful response shows or
 * dismisses a centred toast. The newest activity is kept in a static field so FinishActivity can
 * close the screen from elsewhere, and the cancel button, shown only while there is text, goes
 * back.
 */
package google.android.goshoppilibrary.locationclass;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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

public class SearchLocation extends SuperCompatActivity {
    EditText inputSearch;
    String searchKey;
    TextView cancelButton;
    ListingService listingService;
    Retrofit retrofit;
    /**
     * Holds the latest search request so the next edit can cancel it; it is null until the first
     * non-empty query.
     */
    Call<LocationBySearchRespBuilder> searchLocationServiceCall;
    SearchCountriesAdapter searchCountriesAdapter;
    private ListView locationsList;
    int val;
    Toast toast;

    /**
     * Static so FinishActivity needs no instance; each onCreate overwrites it with the newest
     * SearchLocation.
     */
    static Context context;
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {

        super.onCreate ( savedInstanceState );
        context = this;
        try {

            setContentView ( R.layout.searchservicelocation );
            locationsList = ( ListView ) findViewById ( R.id.list_view_location );


            inputSearch = ( EditText ) findViewById ( R.id.inputSearchLocation );
            // Focusing the box and forcing the soft keyboard visible lets typing start as soon as
            // the screen opens.
            inputSearch.requestFocus ();
            getWindow ().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );

            cancelButton = ( TextView ) findViewById ( R.id.cancel_search_loc );
            cancelButton.setVisibility ( View.GONE );
            cancelButton.setOnClickListener ( new View.OnClickListener () {
                @Override
                public void onClick ( View view ) {
                    onBackPressed ();
                }
            } );
                // Retrofit uses Jackson to turn the JSON bodies from ApplicationHolder.baseUrl1
                // into LocationBySearchRespBuilder objects.
                retrofit = new Retrofit.Builder ()
                    .baseUrl (ApplicationHolder.baseUrl1)
                    .addConverterFactory ( JacksonConverterFactory.create () )
                        .build();

            listingService = retrofit.create(ListingService.class);
            inputSearch.addTextChangedListener ( new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    // Runs before every edit, so results for older text cannot fill the list after
                    // newer text is typed, since Retrofit reports a cancelled call through
                    // onFailure. While typing "ab", the request for "a" is cancelled and the list
                    // emptied before "ab" is sent.
                    if (searchLocationServiceCall != null)
                        searchLocationServiceCall.cancel ();
                    locationsList.setAdapter ( null );
                    locationsList.deferNotifyDataSetChanged ();

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Reads the whole box, not the edited slice, so each request carries the full
                    // current query.
                    searchKey = inputSearch.getText().toString();
                    // If checkInternet returns false, nothing is sent and the cancel button keeps
                    // its visibility.
                    if ( SearchLocation.this.checkInternet () ) {

                        if (searchKey.length() != 0) {
                            cancelButton.setVisibility ( View.VISIBLE );
                            searchLocationServiceCall = listingService.setPostParams ( searchKey, ApplicationHolder.client_key );
                            searchLocationServiceCall.enqueue ( new Callback<LocationBySearchRespBuilder> () {
                                @Override
                                public void onResponse ( Call<LocationBySearchRespBuilder> call,
                                                         Response<LocationBySearchRespBuilder> response ) {
                                    System.out.println ( "Response status code: " + response.code () );
                                    if ( response.isSuccessful () ) {
                                        final LocationBySearchRespBuilder searchList = response.body ();
                                        // A false status means no match; a true status hands the
                                        // whole response to a new adapter that replaces the list
                                        // contents.
                                        if ( searchList.isStatus () ) {
                                            searchCountriesAdapter = new SearchCountriesAdapter ( SearchLocation.this, searchList );
                                            locationsList.setAdapter ( searchCountriesAdapter );
                                        } else {
                                            // With no toast held, one is shown and kept; with one
                                            // held, it is cancelled and the field cleared, so
                                            // back-to-back no-match responses alternate between
                                            // showing and dismissing.
                                            if ( toast == null ) {
                                                toast = Toast.makeText ( SearchLocation.this, "No locations found", Toast.LENGTH_SHORT );
                                                toast.setGravity ( Gravity.CENTER, 0, 0 );
                                                toast.show ();
                                            } else {
                                                toast.setMargin ( 0, 0 );
                                                toast.cancel ();
                                                toast = null;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure ( Call<LocationBySearchRespBuilder> call, Throwable t ) {
                                    System.out.println ( "onFailure" );
                                    System.out.println ( "OnFailure" + t.getMessage () );
                                }
                            } );
                        }
                        else
                            cancelButton.setVisibility ( View.GONE );
                    }

                }

            });
    }
        catch ( Exception ex ) {
            // A setup exception is only printed and the screen stays open as far as it got.
            ex.printStackTrace ();
        }
    }

    /**
     * Closes the last created SearchLocation; any exception, such as a null field before any
     * onCreate, is ignored.
     */
    public static void FinishActivity()
    {
        try
        {
            ( ( SearchLocation ) context ).finish ();
        }
        catch ( Exception ex )
        {}
    }
}
