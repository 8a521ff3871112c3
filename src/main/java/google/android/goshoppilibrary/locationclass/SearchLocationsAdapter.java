/*
 * Backs a ListView with an array of LocationList entries, each shown as display name and pincode.
 * Tapping a row copies that entry and the country code given at construction into
 * ApplicationHolder's static fields and SearchCountriesAdapter.selectedCity. It also saves them in
 * the "GoShoppie" preferences under keys prefixed with the user id, then closes the SearchLocation
 * screen.
 */
package google.android.goshoppilibrary.locationclass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.util.ApplicationHolder;

public class SearchLocationsAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static and reassigned by every constructor, so all instances use the inflater of the most
	 * recently built adapter's activity.
	 */
	private static LayoutInflater inflater=null;
    private LocationBySearchRespBuilder.LocationList[] locationList;
    /**
     * Static, so the last tapped entry stays readable from other classes after the screen closes.
     */
    public static LocationBySearchRespBuilder.LocationList selectedCountryLoc;
	private String countrycode;
	SharedPreferences sharedpreferences;
	@Override
	public int getCount() {
		return locationList.length;
	}

	public SearchLocationsAdapter(Activity activity, LocationBySearchRespBuilder.LocationList[] locationList
                                  , String countrycode) {
		this.activity = activity;
        this.locationList = locationList;
        this.countrycode = countrycode;
		sharedpreferences = activity.getSharedPreferences("GoShoppie",Context.MODE_PRIVATE);
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    public Object getItem ( int position) {
		return locationList[position];
	}

    public long getItemId ( int position) {
		return position;
	}

	@Override
	public View getView (final int position, View convertView, final ViewGroup parent) {
		View vi = convertView;

		if(convertView==null)
			vi = inflater.inflate(R.layout.country_places_layout, null);

		// Setting all values in listview
		vi.setTag ( position );

		// The tag is rewritten on every bind, so a recycled row reports its current position when
		// clicked, not the one it was built for.
		final View finalVi = vi;

		vi.setOnClickListener ( new View.OnClickListener ( ) {
			@Override
			public void onClick ( View v ) {

				ApplicationHolder.country_code = countrycode;
				Log.v("TAG","countrycode >>>>>>"+countrycode );
				selectedCountryLoc = locationList[(int)(finalVi.getTag())];
				SearchCountriesAdapter.selectedCity = selectedCountryLoc.getCityName();
				ApplicationHolder.selectedLocationType = selectedCountryLoc.getLocationType();
				ApplicationHolder.currentLocationAddress = selectedCountryLoc.getLocationName();
				ApplicationHolder.selectedLocationId = selectedCountryLoc.getLocationId();

				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString(ApplicationHolder.user_id+"_location_city_name", selectedCountryLoc.getCityName());
				editor.putString(ApplicationHolder.user_id+"_location_type", selectedCountryLoc.getLocationType());
				editor.putString(ApplicationHolder.user_id+"_location_name", selectedCountryLoc.getLocationName());
				editor.putString(ApplicationHolder.user_id+"_location_id", selectedCountryLoc.getLocationId());
				editor.putString("country_code", countrycode);

				// apply writes in the background; the static fields set above already hold the
				// choice for the rest of the app.
				editor.apply();

				SearchLocation.FinishActivity ();
			}
		});

		TextView locationName = (TextView) vi.findViewById(R.id.place_text);
		// A display name X with pincode 123 shows as "X , 123".
		String locationNameStr = locationList[position].getDisplayName() + " , " + locationList[position].getPincode();
		locationName.setText(locationNameStr);
        return vi;
	}
}
