/*
 * Loads CMS entries for the selected store through Retrofit with Jackson conversion, all from the
 * constructor, so creating the object starts the request. The reply arrives later in onResponse,
 * which stores the details of the type "3" entry in the static temsAndCondition and passes the
 * list to the activity. When the activity's simple class name is PaymentConfirmation, the request
 * goes to setCMSTC instead of setCMS and the interface callback is skipped, so that activity need
 * not implement GetCMSInterface.
 */
package google.android.goshoppilibrary.Datafromserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import google.android.goshoppilibrary.Getsets.CMSgetset;
import google.android.goshoppilibrary.Interfaces.GetCMSInterface;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class CMSAsync {
    Activity activity;
    private String TAG;
    ProgressDialog dialog;
    private List<CMSgetset.CMSData> cmsData;
    private GetCMSInterface getCMSInterface;
    /**
     * Static, so the last loaded terms text is shared by all instances and readable without a
     * reference; it stays null until a successful reply contains a type "3" entry.
     */
    public static String temsAndCondition=null;//terms&condition

    public CMSAsync(Activity avtivity) {
        try {
            this.activity=avtivity;
            // Any other activity must implement GetCMSInterface; otherwise the cast throws, and
            // the catch at the end only logs it.
            if(!activity.getClass().getSimpleName().equalsIgnoreCase("PaymentConfirmation")) {
                getCMSInterface = (GetCMSInterface) activity;
            }
            TAG = CMSAsync.class.getSimpleName();

            dialog = MyCustomProgressDialog.ctor(activity);
            dialog.show();


            if(cmsData != null){
                cmsData.clear();
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ListingService listingService = retrofit.create(ListingService.class);
            Call<CMSgetset> client;
            // The same class-name test appears again in onResponse, so both places must be changed
            // together.
            if(activity.getClass().getSimpleName().equalsIgnoreCase("PaymentConfirmation")) {
                client = listingService.setCMSTC(ApplicationHolder.client_key, ApplicationHolder.selectedStoreId);
            }else {
                client = listingService.setCMS(ApplicationHolder.client_key,ApplicationHolder.selectedStoreId);
            }
            // Logs only whether the key is set and hides its value.
            Log.v(TAG, "client_key : " + (ApplicationHolder.client_key != null ? "***" : null));

            // enqueue returns at once and the constructor finishes; the callbacks run later, once
            // the reply or a failure arrives.
            client.enqueue(new Callback<CMSgetset>() {
                @Override
                public void onResponse(Call<CMSgetset> call, Response<CMSgetset> response) {
                    Log.v(TAG, "Response status code: " + response.code());
                    Log.v(TAG, "Response status code: " + response.message());
                    // Only a successful HTTP reply whose body reports a true status is processed;
                    // other replies that carry a body only log its error response.
                    if (response.isSuccessful() && response.body().isStatus()) {
                        cmsData = response.body().getCmsDataList();
                        if (cmsData.size() > 0) {
                            for (int i = 0; i < cmsData.size(); i++) {
                                // cms type "3" holds the terms and conditions
                                if(cmsData.get(i).getCms_type().equalsIgnoreCase("3")){
                                    temsAndCondition = cmsData.get(i).getCms_details();
                                }
                            }
                        }
                        if(!activity.getClass().getSimpleName().equalsIgnoreCase("PaymentConfirmation")) {
                            getCMSInterface.getCMSfromserver(cmsData);
                        }
                    } else if (response.body() != null) {
                        Log.v(TAG, "Response status code: " + response.body().getErrorResponse());
                    }
                }
                @Override
                public void onFailure(Call<CMSgetset> call, Throwable t) {

                }



            });
        } catch (Exception e) {
            Log.v(TAG, "Error message: "+e.toString());
        } finally {
            if(dialog!=null )
                dialog.dismiss();
        }
    }
}
