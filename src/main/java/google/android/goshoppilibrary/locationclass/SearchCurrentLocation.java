/*
 * Lets the user pick a city and an area and then go on to the store landing screen, while also
 * reading the device location in the background. getAllCities fills the city spinner from the
 * network, with a prompt at index 0. Tapping the area field opens SearchArea for the chosen city,
 * which writes back strAreaId and strAreaName. The Go button validates these choices, copies them
 * into ApplicationHolder and SharedPreferences, and starts StoreLandingScreen. In parallel, the
 * GoogleApiClient connects in onStart and disconnects in onStop. Once it connects, it asks for
 * fused location updates. Each update stores the coordinates and reverse-geocodes them, and
 * GeocodeHandler fills the address box and hides the progress bar.
 */
package google.android.goshoppilibrary.locationclass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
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

public class SearchCurrentLocation extends SuperCompatActivity implements AdapterView.OnItemClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private ProgressBar progress_bar_ls;
    boolean gps_enabled, network_enabled;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    /**
     * Preferred update interval: 1000 * 30 = 30000 ms.
     */
    private static final long INTERVAL = 1000 * 30;
    /**
     * Updates never arrive faster than 15000 ms apart, even if other apps ask for more.
     */
    private static final long FASTEST_INTERVAL = 1000 * 15;
    Location mCurrentLocation;
    private static final String TAG = "LocationActivity";
    private LocationManager mLocationManager = null;
    EditText tvAddress;
    Button currentGo;
    SharedPreferences sharedpreferences;
    SharedPreferences sharedPrefs;
    Spinner spnCity;
    TextView tvArea;
    Call<Areas> areaCall;
    Call<Cities> cityCall;
    ListingService locationsService;
    Retrofit getLocationsRetro;
    Cities objCities;
    Areas objAreas;

    /**
     * Static so that SearchArea can set them directly; they are cleared whenever a city is
     * selected.
     */
    public static String strAreaName = "", strAreaId = "";
    ImageButton searchLocationImgBtn;

    /**
     * Must run before the client connects, because onConnected passes mLocationRequest to
     * requestLocationUpdates.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);

        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);


        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate ...............................");
        sharedpreferences = getSharedPreferences(
                "GoShoppie", Context.MODE_PRIVATE);
        createLocationRequest();

        // Kick off the request to build GoogleApiClient.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        setContentView(R.layout.activity_location_screen);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        progress_bar_ls = (ProgressBar) findViewById(R.id.progress_bar_ls);

        tvAddress = (EditText) findViewById(R.id.locationEditTxt);

        // The address box opens SearchLocation rather than being typed into here.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent inSSL = new Intent(SearchCurrentLocation.this,SearchLocation.class);
                startActivity(inSSL);

            }
        });


        currentGo = (Button) findViewById(R.id.goBtnId);

        // Stays visible until GeocodeHandler receives its first message.
        progress_bar_ls.setVisibility(View.VISIBLE);


        currentGo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkInternet()) {
                    // validate shows its own toast when it fails, so no message is needed on this
                    // branch.
                    if (validate() == true) {

                        ApplicationHolder.currentLocationAddress = strAreaName;
                        ApplicationHolder.selectedLocationType = "2";
                        ApplicationHolder.selectedLocationId = strAreaId;
                        ApplicationHolder.selectedCountryCode = ApplicationHolder.country_code;

                        ApplicationHolder.location_id = strAreaId;

                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        // Subtracts 1 because spinner index 0 is the prompt; for example, position
                        // 3 maps to city index 2. validate has already ensured the position is
                        // above 0.
                        editor.putString(ApplicationHolder.user_id + "_location_city_name", objCities.getCityList().get(spnCity.getSelectedItemPosition() - 1).getCityName());
                        // Keys are prefixed with the user id, so each user keeps a separate saved
                        // location.
                        editor.putString(ApplicationHolder.user_id + "_location_type", "2");
                        editor.putString(ApplicationHolder.user_id + "_location_name", strAreaName);
                        editor.putString(ApplicationHolder.user_id + "_location_id", strAreaId);
                         editor.putString("country_code",ApplicationHolder.country_code);
                        // apply writes to disk in the background and does not block the click
                        // handler.
                        editor.apply();

                        Intent intent = new Intent(SearchCurrentLocation.this,
                                StoreLandingScreen.class);
                        startActivity(intent);
                    }
                } else {
                    DialogListener.createToastDialog(SearchCurrentLocation.this,"Please check network connection");
                }
            }
        });


        spnCity = (Spinner) findViewById(R.id.spnCity);

        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // an area belongs to the city it was picked in, so another city needs its own
                strAreaId = "";
                strAreaName = "";
                tvArea.setText(R.string.location_select_area);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        // Assigned after the spinner listener that uses it is registered; that listener can only
        // fire once the city adapter is set in the network callback.
        tvArea = (TextView) findViewById(R.id.tvArea);

        getLocationsRetro = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        locationsService = getLocationsRetro.create(ListingService.class);
        getAllCities();
        askPermissions();

        List<String> lstAreas = new ArrayList<String>();

        lstAreas.add(getResources().getString(R.string.location_select_area));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, lstAreas);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);


        tvArea.setText(R.string.location_select_area);


        tvArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Position 0 is the prompt and -1 means no cities were loaded, so only a value
                // above 0 is a real city.
                if (spnCity.getSelectedItemPosition() > 0) {
                    Intent intent = new Intent(SearchCurrentLocation.this,
                            SearchArea.class);
                    // Passes the id of the selected city; the index shift works as in the Go
                    // handler.
                    intent.putExtra(SearchArea.CITYID, objCities.getCityList().get(spnCity.getSelectedItemPosition() - 1).getCityId());
                    startActivity(intent);
                } else {

                    DialogListener.createToastDialog(SearchCurrentLocation.this, getResources().getString(R.string.location_select_city));

                }


            }

        });


    }

    private void getAllCities() {

        // Cities are fetched for the client key and the current country code.
        cityCall = locationsService.getCities(ApplicationHolder.client_key,ApplicationHolder.country_code);
        cityCall.enqueue(new Callback<Cities>() {
            @Override
            public void onResponse(Call<Cities> call, Response<Cities> response) {
                objCities = response.body();
                // The spinner is left without an adapter, so getSelectedItemPosition reports -1
                // and both validate and the area click refuse to go on.
                if (objCities == null) {
                    // an error status carries no cities: as on a failure, none are listed
                    return;
                }
                List<String> lstCities = new ArrayList<String>();
                // The prompt at index 0 shifts every city by one, which is why readers of the
                // selection subtract 1.
                lstCities.add(getResources().getString(R.string.location_select_city));
                for (int i = 0; i < objCities.getCityList().size(); i++) {
                    lstCities.add(objCities.getCityList().get(i).getCityName());
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        SearchCurrentLocation.this, android.R.layout.simple_spinner_item, lstCities);
                // Drop down layout style - list view with radio button
                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnCity.setAdapter(dataAdapter);
            }

            @Override
            public void onFailure(Call<Cities> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The city is checked before the area, so only one toast shows; with a city chosen but
     * strAreaId still "", the area prompt is shown.
     */
    private boolean validate() {
        boolean isValid = true;

        if (spnCity.getSelectedItemPosition() <= 0) {
            isValid = false;

            DialogListener.createToastDialog(SearchCurrentLocation.this, getResources().getString(R.string.location_select_city));

        } else if (strAreaId.isEmpty()) {
            isValid = false;

            DialogListener.createToastDialog(SearchCurrentLocation.this, getResources().getString(R.string.location_select_area));
        }

        return isValid;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart fired ..............");
        // Connecting here and disconnecting in onStop ties location updates to the time the screen
        // is visible; onConnected starts them.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop fired ..............");
        mGoogleApiClient.disconnect();
        Log.d(TAG, "isConnected ...............: " + mGoogleApiClient.isConnected());
    }

    private boolean isGooglePlayServicesAvailable() {
        // Any status other than SUCCESS shows the system error dialog with request code 1 and
        // returns false.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == status) {
            return true;
        } else {
            GoogleApiAvailability.getInstance().getErrorDialog(this, status, 1).show();
            return false;
        }
    }


    void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Acts only when the GPS provider is off; on Android M and above it calls turnGPSOn
        // instead of showing the dialog.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.v("SKEY", "-----------GPS Turned OFF --------------");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                turnGPSOn();
            } else {

                buildAlertMessageNoGps();
            }
        }

    }

    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must press Yes, which opens the system location settings, or
        // No.
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        Log.v("SKEY", "-----------GPS Turning ON --------------");
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        Log.v("SKEY", "-----------GPS Not Turning ON --------------");
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected - isConnected ...............: " + mGoogleApiClient.isConnected());
        // Runs on every connect, including the one after each onStart.
        startLocationUpdates();
    }

    protected void startLocationUpdates() {
        // Updates start only if fine or coarse location has been granted; otherwise nothing is
        // requested on this connection.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
            Log.d(TAG, "Location update started ..............: ");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "Connection failed: " + connectionResult.toString());
    }

    @Override
    public void onLocationChanged(Location location) {

        Log.d(TAG, "Firing onLocationChanged..............................................");
        mCurrentLocation = location;
        updateUI();
    }

    private void updateUI() {
        Log.d(TAG, "UI update initiated .............");
        if (!ApplicationHolder.currentLocationAddress.equals(""))
            ;

        // The geocoding branch is skipped only when there is no fix and an address was already
        // chosen; with no fix and no address, lat and longitude stay 0.
        if (mCurrentLocation == null && !ApplicationHolder.currentLocationAddress.equals("")) {
            Log.d(TAG, "location is null ...............");

        } else {
            double lat = 0, longitude = 0;
            if (mCurrentLocation != null)
                lat = mCurrentLocation.getLatitude();
            if (mCurrentLocation != null)
                longitude = mCurrentLocation.getLongitude();

            // Hands the coordinates and a new GeocodeHandler to LocationAddress, whose messages
            // the handler reads.
            LocationAddress.getAddressFromLocation(lat, longitude, getApplicationContext(), new GeocodeHandler());

            // Stored as text, so a latitude of 25.2048 is saved as "25.2048".
            ApplicationHolder.user_lat = String.valueOf(lat);
            ApplicationHolder.user_lng = String.valueOf(longitude);

            SharedPreferences.Editor editor = sharedpreferences.edit();

            editor.putString(ApplicationHolder.user_id + "_location_lat", ApplicationHolder.user_lat);
            editor.putString(ApplicationHolder.user_id + "_location_lng", ApplicationHolder.user_lng);

            editor.apply();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Call super class for onResume method, then show the area picked in SearchArea, if any.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no area picked yet, the prompt text set in onCreate stays.
        if (!strAreaName.isEmpty()) {
            tvArea.setText(strAreaName);
        }
    }

    /**
     * The handler is an inner class holding a reference to the activity. Its no-argument Handler
     * constructor binds it to the looper of the thread that runs updateUI.
     */
    @SuppressLint("HandlerLeak")
    private class GeocodeHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Fills the box only while it is empty, so a later fix never overwrites an address
            // that is already shown.
            if (tvAddress.getText().toString().trim().isEmpty())
            {
                String locationAddress = "";
                switch (message.what) {
                    case 1: {
                        Bundle bundle = message.getData();
                        locationAddress = bundle.getString("address");
                        // Keeps the text before the first colon; for example, "Main Street:extra"
                        // becomes "Main Street".
                        String[] splitLocationAddr = locationAddress != null ? locationAddress
                                .split(":") : new String[]{};
                        locationAddress = splitLocationAddr[0];

                        Log.d(TAG, "locationAddress 1..............." + locationAddress);

                        break;
                    }
                    case 2: {
                        Bundle bundle = message.getData();
                        locationAddress = bundle.getString("address");
                        String[] splitLocationAddr = locationAddress != null ? locationAddress
                                .split(":") : new String[]{};
                        locationAddress = splitLocationAddr[0];
                        Log.d(TAG, "locationAddress 2..............." + locationAddress);

                        break;
                    }
                    // For any other message code, locationAddress is still "" and the box is set
                    // to empty.
                    default:
                        if (locationAddress.isEmpty()) {
                            locationAddress = "";
                        }
                }

                // Skips both a null address and the literal text "null".
                if (!(locationAddress == null || locationAddress.equalsIgnoreCase("null"))) {
                    tvAddress.setText(locationAddress);
                }
            }

            // Hidden for every message, even when the box already held text and nothing was
            // changed.
            progress_bar_ls.setVisibility(View.GONE);
        }
    }

}
