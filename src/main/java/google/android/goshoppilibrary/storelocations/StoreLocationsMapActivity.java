/*
 * Shows one store on a Google Map. Coordinates and name come from intent extras, and the map is
 * obtained asynchronously from the layout's MapFragment. When the map is ready, gestures, toolbar
 * and traffic are enabled, the camera centres on the store at zoom 15, and a marker is added.
 * Tapping the marker shows the store name, and tapping its info window opens a maps URL with the
 * store as destination.
 */
package google.android.goshoppilibrary.storelocations;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;

import java.util.Locale;

public class StoreLocationsMapActivity extends SuperCompatActivity{
    GoogleMap map;

    String storeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_locations_map);

        findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.mapView);
        // latitude and longitude are read inside this callback when it fires, not when it is
        // registered.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.getUiSettings().setAllGesturesEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                map.getUiSettings().setMapToolbarEnabled(true);
                // Add a marker in stores location, and move the camera.
                map.setTrafficEnabled(true);
                // Zoom 15 is applied immediately, with no camera animation.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
                addMarkers();
            }
        });
        // The fallback coordinates apply only when the intent has no such extra.
        latitude = getIntent().getDoubleExtra("latitude",25.098356246948242);
        longitude = getIntent().getDoubleExtra("longitude",55.2911358);
        storeName = getIntent().getStringExtra("storeName");
    }

    private void addMarkers() {
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude));
        map.addMarker(markerOptions);
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The title and position are set on tap. Returning false keeps the map's default
                // handling, which centres on the marker and shows its info window.
                marker.setTitle(storeName);
                marker.setPosition(new LatLng(latitude,longitude));
                marker.showInfoWindow();
                return false;
            }
        });
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(String.format(Locale.US,"http://maps.google.com/maps?saddr=&daddr=%f,%f",latitude,longitude)));
                startActivity(intent);
            }
        });
    }

    /**
     * Assigned from the intent extras in onCreate and read by both map callbacks.
     */
    private double latitude,longitude;
    /**
     * Takes a View, the signature layout onClick handlers use. It closes the screen with a
     * slide-left transition.
     */
    public void backPressed(View view){
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
