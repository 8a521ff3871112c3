/*
 * Resolves the text a user typed into a location through a Retrofit call with Jackson conversion;
 * all work starts in the constructor, so creating an instance sends the request. The reply arrives
 * later in the callback. A body whose status is true has its first match written into the edit
 * text, into ApplicationHolder and into the "GoShoppie" shared preferences. The client key is then
 * chosen from the returned country code, and StoreLandingScreen opens when the id and type are
 * non-empty. A null body, a false status or a transport failure each show a toast instead.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;

import google.android.goshoppilibrary.Getsets.getLocationByTextGetSet;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * To get a location from server based on the entered text and country code
 */

public class GetLocationByTextAsync {
    private getLocationByTextGetSet.LocationData[] locationData;
    Activity activity;
    ProgressDialog dialog;

    /**
     * Assigned in the constructor before any logging, including the logging done later in the
     * callbacks.
     */
    private String TAG ;
    private SharedPreferences sharedpreferences;

    public GetLocationByTextAsync(final Activity activity, String locationText, final EditText editText) {
        try {

            this.activity = activity;

            TAG= "GetLocationByTextAsync";

            dialog = MyCustomProgressDialog.ctor(activity);
            dialog.show();

            // Same preferences file that the store task uses for its theme, so the entries written
            // below sit beside "themeKey".
            sharedpreferences = activity.getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ListingService service = retrofit.create(ListingService.class);
            // The trimmed text is sent as two separate arguments, with the country code from
            // ApplicationHolder as it stands when the call is built.
            Call<getLocationByTextGetSet> locationByTextGetSetCall = service.setLocationByText(
                    ApplicationHolder.client_key,
                    ApplicationHolder.country_code, locationText.trim(), locationText.trim());

            Log.v(TAG, "client_key : " + ApplicationHolder.client_key);
            Log.v(TAG, "country_code : " + ApplicationHolder.country_code);
            Log.v(TAG, "locationText : " + locationText);

            // enqueue returns at once, and the callback methods run after the constructor has
            // finished.
            locationByTextGetSetCall.enqueue(new Callback<getLocationByTextGetSet>() {
                @Override
                public void onResponse(Call<getLocationByTextGetSet> call, Response<getLocationByTextGetSet> response) {
                    Log.v(TAG, "Response status code: " + response.code());
                    Log.v(TAG, "Response status code: " + response.message());
                    // Retrofit leaves body() null for unsuccessful HTTP replies, so a non-2xx
                    // response ends up in this branch with a generic message.
                    if (response.body() == null) {

                        DialogListener.createToastDialog(activity, "Please select valid location");
                    } else if (response.isSuccessful() && response.body().isStatus()) {

                        // Every match is kept in locationData, but only element 0 is applied
                        // below.
                        locationData = response.body().locationData;

                        Log.v(TAG,"getLocation_name: "+response.body().getLocationData()[0].getLocation_name());
                        Log.v(TAG,"getLocation_id: "+response.body().getLocationData()[0].getLocation_id());
                        Log.v(TAG,"getLocation_type: "+response.body().getLocationData()[0].getLocation_type());

                        editText.setText(response.body().getLocationData()[0].getLocation_name());

                        ApplicationHolder.currentLocationAddress = response.body().getLocationData()[0].getLocation_name();
                        ApplicationHolder.selectedLocationType = response.body().getLocationData()[0].getLocation_type();
                        ApplicationHolder.selectedLocationId = response.body().getLocationData()[0].getLocation_id();
                        // country_code is overwritten with the match's code, so the client-key
                        // choice below and any later searches use the matched country.
                        ApplicationHolder.country_code =response.body().getLocationData()[0].getCountry_code();
                        ApplicationHolder.selectedCountryCode = response.body().getLocationData()[0].getCountry_code();
                        ApplicationHolder.location_id = response.body().getLocationData()[0].getLocation_id();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Keys are prefixed with the user id, e.g. user 42 gives
                        // "42_location_name", so each user keeps a separate saved location, while
                        // "country_code" is one shared key.
                        editor.putString(ApplicationHolder.user_id+""+"_location_city_name",response.body().getLocationData()[0].getCity_name());
                        editor.putString(ApplicationHolder.user_id+""+"_location_type",response.body().getLocationData()[0].getLocation_type());
                        editor.putString(ApplicationHolder.user_id+""+"_location_name",response.body().getLocationData()[0].getLocation_name());
                        editor.putString(ApplicationHolder.user_id+""+"_location_id",response.body().getLocationData()[0].getLocation_id());
                        editor.putString("country_code",ApplicationHolder.country_code);

                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.apply();

                        // Pick the client key matching the selected country's dialing code
                        if(ApplicationHolder.country_code.contains("971")){

                            // contains() is a substring test, so order matters: every code tested
                            // here also contains "1", so the "1" branch must come last. For
                            // example "61" fails the "971" test and is caught by the "61" branch.
                            // A code matching none of them keeps the previous client_key.
                            ApplicationHolder.client_key ="CLIENT_KEY_AE";

                        } else if(ApplicationHolder.country_code.contains("61")){

                            ApplicationHolder.client_key ="CLIENT_KEY_AU";

                        } else if(ApplicationHolder.country_code.contains("91")){

                            ApplicationHolder.client_key ="CLIENT_KEY_IN";

                        } else if(ApplicationHolder.country_code.contains("31")) {

                            ApplicationHolder.client_key ="CLIENT_KEY_NL";

                        } else if(ApplicationHolder.country_code.contains("64")){

                            ApplicationHolder.client_key ="CLIENT_KEY_NZ";

                        } else if(ApplicationHolder.country_code.contains("44")){

                            ApplicationHolder.client_key ="CLIENT_KEY_UK";

                        }else if(ApplicationHolder.country_code.contains("1")){

                            ApplicationHolder.client_key ="CLIENT_KEY_US";

                        }

                       // The no-animation flag plus overridePendingTransition(0, 0) remove the
                       // transition on both sides.
                       final Intent intent = new Intent(activity, StoreLandingScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);


                        System.out.println("ApplicationHolder.location_id: "+ApplicationHolder.location_id);
                        System.out.println("ApplicationHolder.selectedLocationType: "+ApplicationHolder.selectedLocationType);

                        // The landing screen opens only when both the id and the type taken from
                        // the match are non-empty.
                        if(!ApplicationHolder.location_id.isEmpty()&&!ApplicationHolder.selectedLocationType.isEmpty()) {

                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }else {
                            DialogListener.createToastDialog(activity, "Please select valid location");
                        }
                    } else {

                        // The body is non-null here, so this is a reply whose status is false, and
                        // the server's errorResponse text is shown trimmed.
                        Log.v(TAG, "Response status code: " + response.body().getErrorResponse());
                        DialogListener.createToastDialog(activity, response.body().getErrorResponse().trim());
                    }
                }

                @Override
                public void onFailure(Call<getLocationByTextGetSet> call, Throwable t) {
                    Log.v(TAG, "Error message: " + t.toString());

                    // Retrofit calls onFailure for network errors or a reply that cannot be
                    // converted, and the user gets only a generic prompt.
                    DialogListener.createToastDialog(activity,"Please select location");
                }
            });

        } catch (Exception e) {
            // Catches only what is thrown while building and enqueueing the call, not exceptions
            // from the callbacks.
            Log.v(TAG, "Error message: " + e.toString());
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

}
