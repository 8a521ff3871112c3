/*
 * Flattens a grouped search reply into one list: a bold heading row per country, followed by that
 * country's location rows. The constructor builds the row index once, and getCount, getItem,
 * getItemViewType and getView all read it. Each row either draws a heading itself or is handed to
 * that country's SearchLocationsAdapter at the matching position. Heading rows are disabled, so
 * only location rows take taps.
 */
package google.android.goshoppilibrary.locationclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import google.android.goshoppilibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of SearchLocation, grouped by country: each country's name heads its locations. The
 * location rows are those of a SearchLocationsAdapter built per country with that country's code,
 * so a tap on one stores it with the right country code and closes SearchLocation.
 */
public class SearchCountriesAdapter extends BaseAdapter {
    /**
     * City of the location chosen last; SearchLocationsAdapter writes it on a tap.
     */
    public static String selectedCity;

    /**
     * Two row types, reported through getViewTypeCount, so the list recycles heading views only
     * for headings and location views only for locations.
     */
    private static final int TYPE_COUNTRY = 0;
    private static final int TYPE_LOCATION = 1;

    private final LayoutInflater inflater;
    /**
     * countries and locationsAdapters run in parallel: the same index picks a country and the
     * adapter built for it.
     */
    private final List<LocationBySearchRespBuilder.CountryList> countries = new ArrayList<LocationBySearchRespBuilder.CountryList>();
    private final List<SearchLocationsAdapter> locationsAdapters = new ArrayList<SearchLocationsAdapter>();
    /**
     * One entry per row: {country index, -1} heads a country, {country index, i} is its location i.
     */
    private final List<int[]> rows = new ArrayList<int[]>();

    public SearchCountriesAdapter(Activity activity, LocationBySearchRespBuilder response) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LocationBySearchRespBuilder.CountryList[] countryList = response.getCountryList();
        // With no "data" the adapter has zero rows.
        if (countryList == null) {
            return;
        }
        for (LocationBySearchRespBuilder.CountryList country : countryList) {
            LocationBySearchRespBuilder.LocationList[] locations = country.getLocationList();
            // A country without locations gets no heading and uses up no index, so the indices in
            // rows stay dense.
            if (locations == null || locations.length == 0) {
                continue;
            }
            // The index is taken before add, so it is the position the country lands at. Example:
            // two countries with 2 and 1 locations give rows {0,-1}, {0,0}, {0,1}, {1,-1}, {1,0},
            // five in all.
            int countryIndex = countries.size();
            countries.add(country);
            locationsAdapters.add(new SearchLocationsAdapter(activity, locations, country.getCountryCode()));
            rows.add(new int[]{countryIndex, -1});
            for (int i = 0; i < locations.length; i++) {
                rows.add(new int[]{countryIndex, i});
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        int[] row = rows.get(position);
        if (row[1] < 0) {
            return countries.get(row[0]);
        }
        // Location rows return whatever the country's SearchLocationsAdapter returns for that
        // position.
        return locationsAdapters.get(row[0]).getItem(row[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? TYPE_COUNTRY : TYPE_LOCATION;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_LOCATION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = rows.get(position);
        if (row[1] >= 0) {
            // The convertView is passed straight through. Because of getItemViewType, the list
            // only recycles location views into location rows.
            return locationsAdapters.get(row[0]).getView(row[1], convertView, parent);
        }
        View vi = convertView;
        if (vi == null) {
            vi = inflater.inflate(R.layout.country_places_layout, parent, false);
            // The background is set only when inflating; a recycled heading view keeps it.
            vi.setBackgroundColor(Color.LTGRAY);
        }
        LocationBySearchRespBuilder.CountryList country = countries.get(row[0]);
        TextView countryName = (TextView) vi.findViewById(R.id.place_text);
        countryName.setTypeface(null, Typeface.BOLD);
        countryName.setText(country.getCountryName() != null ? country.getCountryName() : country.getCountryCode());
        return vi;
    }
}
