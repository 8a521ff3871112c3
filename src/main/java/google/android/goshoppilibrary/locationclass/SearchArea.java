/*
 * Lists the areas of one city and returns the one the user taps to SearchCurrentLocation. onCreate
 * reads the city id from the CITYID extra, builds a ListingService and calls getAllAreas. That
 * call fills both lists asynchronously and only then attaches the adapter. The text watcher
 * rebuilds the filtered list lstAreaObject from the full list lstAreaObjectComplete. The adapter
 * reads lstAreaObject from the outer field on every call, so swapping the field and notifying the
 * adapter is enough to refresh the rows. A tap writes the area's id and name into the static
 * fields of SearchCurrentLocation and finishes the activity.
 */
package google.android.goshoppilibrary.locationclass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class SearchArea extends SuperCompatActivity {
    private ListView areaList;
    Retrofit retrofit;
    Call<Areas> areaCall;
    ListingService locationsService;
    Areas objAreas;
    SearchCountriesAdapter searchCountriesAdapter;
    SearchAreaAdapter adapter;
    Retrofit getLocationsRetro;
    TextView cancelButton;
    EditText inputSearch;
    List<AreasObject> lstAreaObject, lstAreaObjectComplete;
    String searchKey;
    Toast toast;
    int val;
    String strCityId = "";
    /**
     * Key of the intent extra holding the city id; SearchCurrentLocation uses the same constant
     * when it starts this screen.
     */
    public static String CITYID = "CITYID";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.search_area);

            areaList = (ListView) findViewById(R.id.list_view_location);

            inputSearch = (EditText) findViewById(R.id.inputSearchLocation);
            // Focus plus SOFT_INPUT_STATE_VISIBLE opens the keyboard on the search box as soon as
            // the screen shows.
            inputSearch.requestFocus();
            getWindow().setSoftInputMode(WindowManager.
                    LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            cancelButton = (TextView) findViewById(R.id.cancel_search_loc);
            cancelButton.setVisibility(View.GONE);

            cancelButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    SearchArea.this.onBackPressed();
                }


            });

            /**
             * Enabling Search Filter
             * */
            inputSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                    // Areas have not been loaded yet
                    if (lstAreaObjectComplete == null || adapter == null) {
                        return;
                    }

                    // A new list is built on every keystroke rather than clearing the old one,
                    // because after loading both fields point to the same list and clearing would
                    // empty the full list too.
                    lstAreaObject = new ArrayList<AreasObject>();

                    if (cs.toString().length()>0) {

                        for (int i = 0; i < lstAreaObjectComplete.size(); i++) {


                            // Case-insensitive substring match, so typing "mar" keeps "Dubai
                            // Marina".
                            if (lstAreaObjectComplete.get(i).getLocationName().toLowerCase().contains(cs.toString().toLowerCase())) {
                                lstAreaObject.add(lstAreaObjectComplete.get(i));
                            }


                        }

                    } else {
                        // Empty text restores every area.
                        lstAreaObject.addAll(lstAreaObjectComplete);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

            getLocationsRetro = new Retrofit.Builder()
                    .baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
            locationsService = getLocationsRetro.create(ListingService.class);


            Bundle extras = getIntent().getExtras();
            // Throws if the activity was started without extras; the catch below prints the error
            // and the list is never loaded.
            strCityId = extras.getString(CITYID);

            getAllAreas();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void getAllAreas() {
        // Requests the areas for the client key and the city passed in the intent.
        areaCall = locationsService.getAreas(ApplicationHolder.client_key, strCityId);
        areaCall.enqueue(new Callback<Areas>() {
            @Override
            public void onResponse(Call<Areas> call, Response<Areas> response) {
                objAreas = response.body();
                if (objAreas == null) {
                    // an error status carries no areas: as on a failure, none are listed
                    return;
                }
                // Both fields start as the same list; the text watcher later replaces only
                // lstAreaObject.
                lstAreaObject = objAreas.getAreas();
                lstAreaObjectComplete = objAreas.getAreas();
                // The adapter is created only here, which is why the text watcher returns early
                // until this response has arrived.
                adapter = new SearchAreaAdapter(SearchArea.this);
                areaList.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<Areas> call, Throwable t) {

            }
        });
    }


    public class SearchAreaAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater = null;
        SharedPreferences sharedpreferences;

        public SearchAreaAdapter(Activity activity) {
            this.activity = activity;

            sharedpreferences = activity.getSharedPreferences(
                    "GoShoppie", Context.MODE_PRIVATE);
            inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // Reads the current filtered list at call time, so counts follow each filter pass.
            return lstAreaObject.size();
        }

        public Object getItem(int position) {
            return lstAreaObject.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;

            // Inflates a new row only when there is no recycled view to reuse.
            if (convertView == null)
                vi = inflater.inflate(R.layout.country_places_layout, null);

            // The tag is refreshed on every bind, so a recycled row reports the position it is
            // showing now, not the one it was first built for.
            vi.setTag(position);

            final View finalVi = vi;
            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt(finalVi.getTag().toString());
                    // The picked area goes back through static fields; SearchCurrentLocation shows
                    // the name in onResume and checks the id in validate.
                    SearchCurrentLocation.strAreaId = lstAreaObject.get(pos).getLocationId();
                    SearchCurrentLocation.strAreaName = lstAreaObject.get(pos).getLocationName();
                    // Finishing returns to the screen that started this one.
                    finish();
                }
            });
            TextView locationName = (TextView) vi.findViewById(R.id.place_text);
            locationName.setText(lstAreaObject.get(position).getLocationName());


            return vi;
        }
    }

}
