package google.android.goshoppilibrary.SliderNavigations;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Datafromserver.GetCityAsync;
import google.android.goshoppilibrary.Datafromserver.GetLocationAsync;
import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.Interfaces.GetCityInterface;
import google.android.goshoppilibrary.Interfaces.GetLocationInterface;
import google.android.goshoppilibrary.locationclass.LocationAddress;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.CustomScrollView;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.WorkaroundMapFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the two list callbacks, getcitiesfromserver and getlocationfromserver, and is passed
 * to GetCityAsync and GetLocationAsync. As an OnMapReadyCallback it can register itself for the
 * camera-idle setup in onMapReady.
 */
public class Add_Edit_Adress extends SuperCompatActivity implements View.OnClickListener, GetCityInterface, GetLocationInterface, OnMapReadyCallback {
    private static final String TAG = "Add_Edit_Adress";
    LinearLayout city_spinner_ll, location_spinner_ll, mapLayout, aboveMapLayout;
    TextView city_spinner, location_spinner, edit_title, useCurrentLoc;
    ImageView back, ok_button;
    Button doneButton, clear;
    CustomScrollView scrollView;
    /**
     * lat and lng hold the current map centre or position. p_lat and p_lng hold the last centre
     * handed to updateUI and must be non-null before the camera-idle listener runs; onCreate sets
     * both to 0.0 before registering onMapReady.
     */
    Double lat, lng, p_lat, p_lng;
    SharedPreferences sPreferences;
    EditText flatno, buildingname, address1, zipcode;
    List<HashMap<String, String>> citylist;
    /**
     * addLat and addLng are the coordinate strings saved with the address. The stored position,
     * the edited address's preference values, a location result and each camera idle all overwrite
     * them, so the last of these wins. addID is "0" for a new address.
     */
    String fName, lName, mNumber, cCode, uEmailID, addID, addLat, addLng;
    private GoogleMap mMap;
    /**
     * The object the save fills in: a new Myaddresses, or ApplicationHolder.address itself if one
     * exists, or the address being edited. The pickers write city and area names into whichever
     * one is current.
     */
    Myaddresses address;
    SharedPreferences.Editor editor;
    WorkaroundMapFragment mapFragment;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Camera target used by onMapReady. It is set from the stored position, the edited address or
     * updateUI, and is null until one of them runs.
     */
    LatLng userLatLng;
    /**
     * -1 means no city chosen. The picker sets it to a list index, EditAdress sets it from the
     * parsed city id, and getlocationfromserver only tells -1 from the rest.
     */
    int city_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception here ends the rest of setup silently, including the second getMapAsync.
        // For example, a non-numeric user_lat at Double.valueOf does this; an empty one (no fix
        // stored yet) is not parsed.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.add_edit_myaddress_screen);
            // Background for the clear button: transparent fill, 5dp corners and a 1dp white
            // outline. It is applied with setBackground from Jelly Bean on and with
            // setBackgroundDrawable before that.
            GradientDrawable clearButtonBG = new GradientDrawable();
            clearButtonBG.setColor(android.graphics.Color.TRANSPARENT);
            clearButtonBG.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_5dp));
            clearButtonBG.setStroke(getResources().getDimensionPixelSize(R.dimen.margin_1dp), Color.WHITE);
            address = new Myaddresses();
            // Defaulting to the stored position means a save made before the map ever settles
            // still carries coordinates.
            addLat = ApplicationHolder.user_lat;
            addLng = ApplicationHolder.user_lng;
            findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));
            findViewById(R.id.bottomLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));

            // The layout's map fragment must be a WorkaroundMapFragment, since its touch listener
            // is what lets the map pan inside the scroll view.
            mapFragment = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

            // This first callback keeps the map and starts a position lookup only when both
            // location permissions are held. Otherwise it asks for them on Android M and up with
            // request code 1000; below M nothing is asked.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    if (ContextCompat.checkSelfPermission(Add_Edit_Adress.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(Add_Edit_Adress.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        getCurrentLocation();
                    } else {
                        //Request Location Permission
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
                        }
                    }
                }
            });

            mapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {
                @Override
                public void onTouch() {
                    // Stops the scroll view from taking the gesture, so dragging on the map pans
                    // the map instead of scrolling the form. scrollView is assigned further down,
                    // which works because this runs only on a later touch.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            });

            // The save task writes to the same "GoShoppie" file.
            sPreferences = getApplicationContext().getSharedPreferences("GoShoppie", MODE_PRIVATE);

            doneButton = (Button) findViewById(R.id.doneButton);
            doneButton.setOnClickListener(this);
            back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(this);
            ok_button = (ImageView) findViewById(R.id.ok_button);
            ok_button.setOnClickListener(this);
            clear = (Button) findViewById(R.id.clear);
            clear.setOnClickListener(this);
            clear.setTextColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                clear.setBackground(clearButtonBG);
            } else {
                clear.setBackgroundDrawable(clearButtonBG);
            }
            scrollView = (CustomScrollView) findViewById(R.id.scrollView);
            edit_title = (TextView) findViewById(R.id.edit_title);
            useCurrentLoc = (TextView) findViewById(R.id.useCurrentLoc);
            useCurrentLoc.setOnClickListener(this);
            flatno = (EditText) findViewById(R.id.flatno);
            buildingname = (EditText) findViewById(R.id.buildingname);
            address1 = (EditText) findViewById(R.id.address1);
            zipcode = (EditText) findViewById(R.id.zipcode);
            location_spinner = (TextView) findViewById(R.id.location_spinner);
            city_spinner = (TextView) findViewById(R.id.city_spinner);
            city_spinner_ll = (LinearLayout) findViewById(R.id.city_spinner_ll);
            location_spinner_ll = (LinearLayout) findViewById(R.id.location_spinner_ll);
            city_spinner_ll.setOnClickListener(this);
            location_spinner_ll.setOnClickListener(this);
            mapLayout = (LinearLayout) findViewById(R.id.mapLayout);
            aboveMapLayout = (LinearLayout) findViewById(R.id.aboveMapLayout);
            mapLayout.setOnClickListener(this);

            mapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.v("TAG", " : SV Disabled");
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            });

            // Restores the four text fields of the last saved address. The pickers are not
            // restored here, and edit mode below overwrites the fields again.
            if (ApplicationHolder.address != null) {
                populateAddressValues();
            }

            // Runs while initilaLoad is still true, so the city dialog is built and citylist is
            // filled but the dialog stays hidden.
            new GetCityAsync(Add_Edit_Adress.this).execute();
            p_lat = 0.0;
            p_lng = 0.0;

            // The intent must carry extras. A null bundle throws at the next call, and the
            // surrounding catch skips the rest of setup.
            Bundle addressBudle = getIntent().getExtras();
            Log.v("address", " : " + addressBudle.getString("address", ""));
            // equalsIgnoreCase lets any casing of "editaddress" select edit mode. The title text
            // is the same in both modes.
            if (addressBudle.getString("address", "").equalsIgnoreCase("editaddress")) {
                edit_title.setText("Shipping Address");
                String addressList = addressBudle.getString("addressList");
                Gson gson = new Gson();
                Type type = new TypeToken<List<Myaddresses>>() {
                }.getType();
                // "position" defaults to 0. An index past the end of the list throws and ends
                // setup the same way.
                List<Myaddresses> MyaddressesList = gson.fromJson(addressList, type);
                int pos = addressBudle.getInt("position", 0);
                if (MyaddressesList != null) {
                    EditAdress(MyaddressesList.get(pos));
                }
            } else {
                Log.v("address", " : " + addressBudle.getString("address", ""));
                edit_title.setText("Shipping Address");
                if (!ApplicationHolder.user_lat.isEmpty()) {
                    lat = Double.valueOf(ApplicationHolder.user_lat);
                    lng = Double.valueOf(ApplicationHolder.user_lng);
                    userLatLng = new LatLng(lat, lng);
                }
                AddAddress();
            }

            // Registers the activity itself, so onMapReady installs the camera-idle listener only
            // after p_lat and p_lng are set above.
            mapFragment.getMapAsync(this);
        } catch (Exception e) {

        }
    }

    /**
     * Besides filling the fields, this points address at the shared ApplicationHolder.address
     * object. A later save therefore changes that same instance, unless EditAdress replaces it
     * first.
     */
    private void populateAddressValues() {
        address = ApplicationHolder.address;

        flatno.setText(address.getFlat_no());
        buildingname.setText(address.getBuilding_name());
        address1.setText(address.getAddress());
        zipcode.setText(address.getZipcode());
    }

    /**
     * Dispatches clicks by view id for the back, save, picker, clear and current-location views.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.ok_button || id == R.id.doneButton) {
            validateFields();
        } else if (id == R.id.city_spinner_ll) {
            // Once false, initilaLoad stays false, so this load and every later list load shows
            // its dialog.
            initilaLoad = false;
            new GetCityAsync(Add_Edit_Adress.this).execute();

        } else if (id == R.id.location_spinner_ll) {
            // "-1" marks no city, and so does the "0" validateFields turns it into. Integer.valueOf
            // throws on anything non-numeric.
            if (!ApplicationHolder.city_id_ea.isEmpty() && Integer.valueOf(ApplicationHolder.city_id_ea) > 0) {
                initilaLoad = false;
                new GetLocationAsync(Add_Edit_Adress.this).execute();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_city_first), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.clear) {
            // Clear resets the text, the picker labels and the city selection. With city_id_ea at
            // "-1", the area picker refuses to open until a city is picked again.
            flatno.setText("");
            buildingname.setText("");
            address1.setText("");
            city_spinner.setText(getResources().getString(R.string.selectCity));
            location_spinner.setText(getResources().getString(R.string.selectLocation));
            zipcode.setText("");
            city_position = -1;
            ApplicationHolder.city_id_ea = "-1";
        } else if (id == R.id.useCurrentLoc) {
            // With no stored position, this starts a lookup whose callbacks move the camera, and
            // the camera-idle listener then geocodes the new centre. With a stored position,
            // updateUI recentres the map and geocodes at once.
            if (ApplicationHolder.user_lat.isEmpty()) {
                //Check Permission
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLocation();

                } else {
                    //Request Location Permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
                    }
                }
            } else {
                lat = Double.valueOf(ApplicationHolder.user_lat);
                lng = Double.valueOf(ApplicationHolder.user_lng);
                updateUI(lat, lng);
            }
        } else if (id == R.id.mapLayout) {
            Log.v("TAG", " : SV Disabled");
        } else {
            scrollView.requestDisallowInterceptTouchEvent(false);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1000 is shared by all three permission requests in this class. Only the
        // first result is checked: fine location for the onCreate and click requests, coarse
        // location for the onMapReady one. The GPS listener in getCurrentLocation still needs both
        // permissions granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            }
        }
    }

    /**
     * Prepares the values EditAdressAsyncTask will save, then checks the form. The "-1" sentinels
     * become "0" first, so a saved address holds "0" for no city or area. This conversion happens
     * before validation and stays in place even when validation fails.
     */
    private void validateFields() {
        try {

            if (ApplicationHolder.city_id_ea.equalsIgnoreCase("-1")) {
                ApplicationHolder.city_id_ea = "0";
            }
            if (ApplicationHolder.location_id_ea.equalsIgnoreCase("-1")) {
                ApplicationHolder.location_id_ea = "0";
            }

            //Assign Address id
            if (!getIntent().getExtras().getString("address", "").equalsIgnoreCase("editaddress")) {
                // A new address gets id "0"; an edited one gets the id EditAdress wrote to
                // preferences.
                addID = "0";
            } else {
                addID = sPreferences.getString("address_id", "0");
            }

            //Assign user details
            lName = sPreferences.getString("last_name", ApplicationHolder.last_name);
            // Profile values come from the preference keys EditAdress writes and default to
            // ApplicationHolder. A stored value that is empty or the literal "null" also falls
            // back to ApplicationHolder, through the checks below.
            fName = sPreferences.getString("first_name", ApplicationHolder.first_name);
            mNumber = sPreferences.getString("number", ApplicationHolder.registeredMobileNumber);
            uEmailID = sPreferences.getString("email", ApplicationHolder.user_email_id);
            if (sPreferences.getString("country_code", ApplicationHolder.country_code).equalsIgnoreCase("null") ||
                    sPreferences.getString("country_code", ApplicationHolder.country_code).isEmpty()) {
                cCode = ApplicationHolder.country_code;
            } else {
                cCode = sPreferences.getString("country_code", ApplicationHolder.country_code);
            }

            if (fName.equalsIgnoreCase("null") || fName.isEmpty()) {
                fName = ApplicationHolder.first_name;
            }
            if (lName.equalsIgnoreCase("null") || lName.isEmpty()) {
                lName = ApplicationHolder.last_name;
            }
            if (mNumber.equalsIgnoreCase("null") || mNumber.isEmpty()) {
                mNumber = ApplicationHolder.registeredMobileNumber;
            }

            if (uEmailID.equalsIgnoreCase("null") || uEmailID.isEmpty()) {
                uEmailID = ApplicationHolder.user_email_id;
            }


            // Checks run in order: flat, building, street, city label, area label. The first
            // failure shows a dialog titled with that field's string and focuses the field; zip is
            // not checked. The pickers are judged by their label text, so any label other than the
            // prompt passes, such as a city name loaded in edit mode.
            if (!flatno.getEditableText().toString().trim().isEmpty() && !flatno.getEditableText().toString().trim().equalsIgnoreCase("null")) {
                if (!buildingname.getEditableText().toString().trim().isEmpty() && !buildingname.getEditableText().toString().trim().equalsIgnoreCase("null")) {
                    if (!address1.getEditableText().toString().trim().isEmpty() && !address1.getEditableText().toString().trim().equalsIgnoreCase("null")) {
                        if (!city_spinner.getText().toString().trim().isEmpty() && !city_spinner.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.selectCity))) {
                            if (!location_spinner.getText().toString().trim().isEmpty() && !location_spinner.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.selectLocation))) {

                                new EditAdressAsyncTask().execute();
                            } else {
                                DialogListener.createDAlertDialog(this, getResources().getString(R.string.selectLocation), true);
                                // setFocusable lets the picker TextView take focus so that
                                // requestFocus can move to it.
                                location_spinner.setFocusable(true);
                                location_spinner.requestFocus();
                            }
                        } else {
                            DialogListener.createDAlertDialog(this, getResources().getString(R.string.selectCity), true);
                            city_spinner.setFocusable(true);
                            city_spinner.requestFocus();
                        }
                    } else {
                        DialogListener.createDAlertDialog(this, getResources().getString(R.string.address), true);
                        address1.requestFocus();
                    }
                } else {
                    DialogListener.createDAlertDialog(this, getResources().getString(R.string.building_name), true);
                    buildingname.requestFocus();
                }
            } else {
                DialogListener.createDAlertDialog(this, getResources().getString(R.string.flat_no), true);
                flatno.requestFocus();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Resets both pickers to their prompts and ids to "-1", then centres on the stored fix, if
     * one is stored.
     */
    public void AddAddress() {
        city_spinner.setText(getResources().getString(R.string.selectCity));
        location_spinner.setText(getResources().getString(R.string.selectLocation));
        ApplicationHolder.city_id_ea = "-1";
        ApplicationHolder.location_id_ea = "-1";
        addLat = ApplicationHolder.user_lat;
        addLng = ApplicationHolder.user_lng;

        if (!ApplicationHolder.user_lat.isEmpty()) {
            lat = Double.valueOf(ApplicationHolder.user_lat);
            lng = Double.valueOf(ApplicationHolder.user_lng);
            updateUI(lat, lng);
        }
    }

    /**
     * Writes every field of the edited address to preferences first, so validateFields later reads
     * its id and profile from there, and then fills the form. Any exception, such as a null name
     * or an unparseable coordinate, is swallowed and leaves the later steps undone.
     */
    public void EditAdress(Myaddresses myAddresses) {
        try {
            editor = sPreferences.edit();
            editor.putString("address_id", myAddresses.getAddress_id());
            editor.putString("title", myAddresses.getTitle());
            editor.putString("first_name", myAddresses.getFirst_name());
            editor.putString("last_name", myAddresses.getLast_name());
            editor.putString("flat_no", myAddresses.getFlat_no());
            editor.putString("building_name", myAddresses.getBuilding_name());
            editor.putString("address", myAddresses.getAddress());
            editor.putString("city_id", myAddresses.getCity_id());
            editor.putString("city_name", myAddresses.getCity_name());
            editor.putString("location_id", myAddresses.getLocation_id());
            editor.putString("location_name", myAddresses.getLocation_name());
            editor.putString("zipcode", myAddresses.getZipcode());
            editor.putString("country_code", myAddresses.getCountry_code());
            editor.putString("number", myAddresses.getNumber());
            editor.putString("email", myAddresses.getEmail());
            editor.putString("lat", myAddresses.getLat());
            editor.putString("long", myAddresses.getLongi());
            editor.apply();

            Log.v("Edit", "addaddress===>" + myAddresses.getAddress_id());
            Log.v("Edit", "addaddress===>" + sPreferences.getString("address_id", "0"));

            flatno.setText(myAddresses.getFlat_no());
            buildingname.setText(myAddresses.getBuilding_name());
            address1.setText(myAddresses.getAddress());

            // A literal "null" or empty name shows the picker prompt instead, which also makes
            // validateFields reject that picker.
            if (!myAddresses.getCity_name().equalsIgnoreCase("null") && !myAddresses.getCity_name().isEmpty()) {
                city_spinner.setText(myAddresses.getCity_name());
            } else {
                city_spinner.setText(getResources().getString(R.string.selectCity));
            }
            if (!myAddresses.getLocation_name().equalsIgnoreCase("null") && !myAddresses.getLocation_name().isEmpty()) {
                location_spinner.setText(myAddresses.getLocation_name());
            } else {
                location_spinner.setText(getResources().getString(R.string.selectLocation));
            }
            zipcode.setText(myAddresses.getZipcode());
            // The save starts from the address being edited, so its own city and area names stay.
            address = myAddresses;
            // A stored id of "0" means none and is turned into the "-1" sentinel this screen uses.
            if (myAddresses.getCity_id().equalsIgnoreCase("0")) {
                ApplicationHolder.city_id_ea = "-1";
            } else {
                ApplicationHolder.city_id_ea = myAddresses.getCity_id();
            }
            if (myAddresses.getLocation_id().equalsIgnoreCase("0")) {
                ApplicationHolder.location_id_ea = "-1";
            } else {
                ApplicationHolder.location_id_ea = myAddresses.getLocation_id();
            }
            // The parsed id also decides whether areas are prefetched: "12" gives 12 and fetches,
            // while "-1" skips the fetch. The fetch runs with initilaLoad true, so its dialog
            // stays hidden.
            city_position = Integer.parseInt(ApplicationHolder.city_id_ea);
            if (city_position > -1) {
                new GetLocationAsync(Add_Edit_Adress.this).execute();
            }


            // An empty or "0" latitude falls back to the stored position so the map opens where
            // the user is. When no position is stored the parse throws and the catch skips the
            // remaining lines.
            if (myAddresses.getLat().isEmpty() || myAddresses.getLat().equalsIgnoreCase("0")) {
                lat = Double.valueOf(ApplicationHolder.user_lat);
                lng = Double.valueOf(ApplicationHolder.user_lng);

                Log.i("center", "current - Lat : " + lat);
                Log.i("center", "current - Lat : " + lng);
            } else {
                lat = Double.valueOf(myAddresses.getLat());
                lng = Double.valueOf(myAddresses.getLongi());

                Log.i("Edit", "- Lat : " + lat);
                Log.i("Edit", "- Long :" + lng);
            }
            userLatLng = new LatLng(lat, lng);
            // apply() updates the in-memory preferences at once, so these read back the values
            // just written. That is the edited address's own lat and long, even when the camera
            // was centred on the stored position instead.
            addLat = sPreferences.getString("lat", ApplicationHolder.user_lat);
            addLng = sPreferences.getString("long", ApplicationHolder.user_lng);

            Log.i("Edit", " : _address_id_ea : " + sPreferences.getString("address_id", ""));
        } catch (Exception e) {
        }
    }

    //city fecthed from the server
    @Override
    public void getcitiesfromserver(final List<HashMap<String, String>> citylist) {
        // Caches the list and builds a fresh picker dialog for each load. The cast requires the
        // list to be an ArrayList.
        this.citylist = citylist;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_inflator);
        dialog.setCancelable(true);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);


        Spinner_adapter Spinner_adapter = new Spinner_adapter(this, (ArrayList<HashMap<String, String>>) citylist);
        listView.setAdapter(Spinner_adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("City", "Sel Pos : " + position);
                // Each row must carry "id" and "name" keys. The area selection is left as it was
                // when the city changes.
                ApplicationHolder.city_id_ea = citylist.get(position).get("id");
                city_spinner.setText(citylist.get(position).get("name"));
                city_position = position;
                address.setCity_name(citylist.get(position).get("name"));
                Log.v("City", "Pos : " + ApplicationHolder.city_id_ea);
                dialog.dismiss();
            }
        });
        // Hidden during the load started from onCreate; shown for loads triggered by a tap.
        if (!initilaLoad) dialog.show();

    }
    //location list is fecthed from the server
    private int location_position = -1;

    /**
     * With no city picked, this still builds the dialog after the toast; whether the dialog shows
     * depends only on initilaLoad.
     */
    @Override
    public void getlocationfromserver(final List<HashMap<String, String>> locationlist) {

        if (city_position == -1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_city_first), Toast.LENGTH_SHORT).show();
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_inflator);
        dialog.setCancelable(true);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        // Passes the chosen city's id to the adapter.
        Spinner_adapter Spinner_adapter = new Spinner_adapter(this, (ArrayList<HashMap<String, String>>) locationlist, ApplicationHolder.city_id_ea);
        listView.setAdapter(Spinner_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.v("Location", "Sel Pos : " + position);
                // Uses the same "id" and "name" row keys as the city list. Picking writes the area
                // name into address so the save carries it.
                ApplicationHolder.location_id_ea = locationlist.get(position).get("id");
                location_spinner.setText(locationlist.get(position).get("name"));
                location_position = position;
                address.setLocation_name(locationlist.get(position).get("name"));
                Log.v("Location", "Pos : " + ApplicationHolder.location_id_ea);
                dialog.dismiss();
            }
        });
        if (!initilaLoad) dialog.show();

    }

    /**
     * True until the first picker tap. It keeps the loads started by onCreate and EditAdress from
     * opening dialogs.
     */
    boolean initilaLoad = true;

    /**
     * The idle listener turns map movement into the saved coordinates. Each idle writes lat, lng,
     * addLat and addLng from the camera centre, and geocodes only when the centre differs from
     * p_lat and p_lng. For example, settling first at 12.5, 77.5 differs from 0.0, 0.0 and
     * geocodes; a later idle at the same centre, as after a zoom-only change, is skipped.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                Log.i("center", "- Lat : " + String.valueOf(mMap.getCameraPosition().target.latitude));
                Log.i("center", "- Long :" + String.valueOf(mMap.getCameraPosition().target.longitude));

                lat = mMap.getCameraPosition().target.latitude;
                lng = mMap.getCameraPosition().target.longitude;

                addLat = String.valueOf(lat);
                addLng = String.valueOf(lng);

                // Double.equals compares exact values, so any change of centre, however small,
                // counts as a move and geocodes again.
                if (!p_lat.equals(lat) || !p_lng.equals(lng)) {
                    updateUI(lat, lng);
                    Log.v("TAG", "Different : Lat Lng");
                    p_lat = mMap.getCameraPosition().target.latitude;
                    p_lng = mMap.getCameraPosition().target.longitude;
                }
            }
        });
        // Permission is requested only when both are missing. If either is held, the camera goes
        // to userLatLng at zoom 18; with no coordinates yet it stays where the map starts.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted
            //Request Location Permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        } else if (userLatLng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(userLatLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(18.0f));
        }
    }

    /**
     * Starts two one-shot lookups. One is a fused request at high accuracy with a 10 s interval
     * and a 5 s fastest interval. The other is a GPS listener with no time or distance limits,
     * registered when both permissions are held. Each writes its result into ApplicationHolder and
     * addLat/addLng and animates the camera. Neither geocodes directly; that follows from the
     * camera-idle listener once the camera settles.
     */
    public void getCurrentLocation() {

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Callers reach this after a permission check or a granted permission result.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);

                        //Getting the values of curr lat long
                        ApplicationHolder.user_lat = String.valueOf(locationResult.getLastLocation().getLatitude());
                        // Fused results do not set lat and lng; those come from the camera-idle
                        // listener after the animation.
                        ApplicationHolder.user_lng = String.valueOf(locationResult.getLastLocation().getLongitude());
                        addLat = ApplicationHolder.user_lat;
                        addLng = ApplicationHolder.user_lng;
                        if (mMap != null) {
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude()), 15f));
                        }
                        // Removing the callback after the first result makes the fused request
                        // one-shot.
                        mFusedLocationClient.removeLocationUpdates(this);
                    }
                },
                null);

        // Unlike the fused request above, the GPS listener is registered only when both
        // permissions are held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    ApplicationHolder.user_lat = String.valueOf(location.getLatitude());
                    ApplicationHolder.user_lng = String.valueOf(location.getLongitude());
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    addLat = ApplicationHolder.user_lat;
                    addLng = ApplicationHolder.user_lng;
                    if (mMap != null) {
                        // Zoom 14 here versus 15 for fused results; whichever result arrives
                        // second animates last.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14.0f));
                    }
                    //Stop getting updates
                    locationManager.removeUpdates(this);
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            });
        }
    }

    /**
     * Geocodes only when ApplicationHolder already holds a fix, even though the coordinates come
     * in as arguments. The result arrives on GeocoderHandler. Before the map is ready only
     * userLatLng is set, and onMapReady moves the camera there.
     */
    private void updateUI(Double lat, Double lng) {
        Log.d(TAG, "UI update initiated .............");
        if (!ApplicationHolder.user_lat.isEmpty() && !ApplicationHolder.user_lng.isEmpty()) {
            LocationAddress.getAddressFromLocation(lat, lng, getApplicationContext(), new GeocoderHandler());
            userLatLng = new LatLng(lat, lng);
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 15));
            }
        } else {
            Log.d(TAG, "location is null ...............");
            // Without a stored position, the street field is overwritten with this prompt. That
            // includes each camera idle that moves the centre.
            address1.setText("Please move map icon to set address");
        }

    }

    /**
     * Runs on the main thread, because it is created in updateUI, which is called from UI
     * callbacks. A message with what equal to 1 carries the street under "fAdd" and the zip under
     * "zipOrPostBox"; any other code shows a fixed failure text.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            String zipOrPostBox = "";
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("fAdd");
                    zipOrPostBox = bundle.getString("zipOrPostBox");
                    Log.d(TAG, "Edit Address : " + locationAddress);
                    break;
                default:
                    locationAddress = "Unable to get location";
                    break;
            }
            // The street field is replaced even on failure, discarding any typed text. The zip
            // changes only when a usable value came back.
            address1.setText(locationAddress);
            if (!zipOrPostBox.isEmpty() && !zipOrPostBox.equalsIgnoreCase("null")) {
                zipcode.setText(zipOrPostBox);
            }
        }
    }

    /**
     * Saves the form into preferences and into the shared holder. It must start after
     * validateFields, because onPreExecute copies the fields that method fills.
     */
    private class EditAdressAsyncTask extends AsyncTask {
        private String passStr;
        JSONObject reader;
        Activity activity;
        ProgressDialog dialog;
        String status = "", errorRespMsg = "";
        HashMap<String, String> postDataParams = new HashMap<String, String>();
        AlertDialog.Builder validationDialog = new AlertDialog.Builder(Add_Edit_Adress.this);

        /**
         * Runs on the UI thread, so reading the views here is allowed. It fills address from the
         * form, the picker ids and the values validateFields gathered.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = MyCustomProgressDialog.ctor(Add_Edit_Adress.this);
            dialog.show();
            address.setFlat_no(flatno.getEditableText().toString().trim());
            address.setBuilding_name(buildingname.getEditableText().toString().trim());
            address.setAddress(address1.getEditableText().toString().trim());
            address.setZipcode(zipcode.getEditableText().toString().trim());
            // City and location are stored as the ids chosen in the pickers.
            address.setCity_id(ApplicationHolder.city_id_ea);
            address.setLocation_id(ApplicationHolder.location_id_ea);
            // The id, profile details and coordinates gathered by validateFields.
            address.setAddress_id(addID);
            address.setFirst_name(fName);
            address.setLast_name(lName);
            address.setNumber(mNumber);
            address.setEmail(uEmailID);
            address.setCountry_code(cCode);
            address.setLat(addLat);
            address.setLongi(addLng);


        }

        /**
         * Serializes the whole address with Gson under "addressKey" in the same "GoShoppie" file
         * and sets it as ApplicationHolder.address. The one-second sleep keeps the progress dialog
         * up briefly.
         */
        @Override
        protected Object doInBackground(Object[] arg0) {

            try {
                String addressKey;
                Gson gson = new Gson();
                SharedPreferences.Editor editor;
                SharedPreferences sharedPreferences = getSharedPreferences("GoShoppie", MODE_PRIVATE);
                editor = sharedPreferences.edit();
                addressKey = gson.toJson(address);
                editor.putString("addressKey", addressKey).apply();
                ApplicationHolder.address = address;
                Thread.sleep(1000);

            } catch (Exception e) {
                // Failures are only printed, and onPostExecute still runs as usual.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Closes the progress dialog and returns RESULT_OK to the caller whether or not the save
         * threw.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (dialog != null) {
                dialog.dismiss();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

}
