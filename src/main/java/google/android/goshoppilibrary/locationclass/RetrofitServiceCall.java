/*
 * Builds a ListingService backed by Retrofit, pointed at ApplicationHolder.baseUrl1.
 */
package google.android.goshoppilibrary.locationclass;

import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RetrofitServiceCall {
    public void initializeService(Retrofit retrofit,ListingService listingService) {
        // The Jackson converter turns JSON response bodies into the types that the ListingService
        // methods declare.
        ListingService service = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(ListingService.class);

    }
}
