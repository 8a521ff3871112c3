/*
 * Wires up an activity's navigation drawer. It fills the header with the user's name and phone
 * number, attaches the menu list adapter, and sets click handlers for the about, rate and share
 * buttons. The activity's layout must already be inflated, because every view is looked up by id
 * in the constructor. The activity must also be a SuperCompatActivity so that each handler can
 * call closedrawer before doing anything else. Any exception inside a handler is caught, and the
 * click then does nothing more.
 */
package google.android.goshoppilibrary.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.SliderNavigations.Aboutus;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.Locale;

public class Slider {

    /**
     * These fields are static, so each new Slider replaces the views and adapter held by any
     * earlier instance.
     */
    static TextView userName,mobileNumber;
    static Slider_baseadapter sliderAdapter;
    private Activity activity;
    private ListView slider_listView;

    public Slider(final Activity activity){
       this.activity=activity;

        Button shareButton = (Button)activity.findViewById(R.id.shareButton);
        Button rateButton = (Button)activity.findViewById(R.id.rateButton);
        Button aboutButton = (Button)activity.findViewById(R.id.aboutButton);
        /*Find the view of user name and mobile numbers*/
        userName=(TextView)activity.findViewById(R.id.firstName);
        mobileNumber=(TextView)activity.findViewById(R.id.mobileNumber);


        slider_listView=(ListView)activity.findViewById(R.id.slider_listView);
        // The menu adapter decides its items when it is constructed, so creating a new Slider
        // rebuilds them from the current login state.
        sliderAdapter = new Slider_baseadapter(activity);
        slider_listView.setAdapter(sliderAdapter);


        /**
         * SetText to name and mobile number in the drawer
         */
        userName.setText(ApplicationHolder.first_name);
        // A plus sign, the country code and the number are joined with no spaces, so code 91 and
        // number 9876543210 show as "+919876543210".
        mobileNumber.setText("+"+ApplicationHolder.country_code+ApplicationHolder.registeredMobileNumber);


        activity.findViewById(R.id.aboutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    ((SuperCompatActivity) activity).closedrawer();
                    Handler myHandler = new Handler();

                    // The Handler is created on the click's thread. It starts the About screen 500
                    // ms after the drawer is asked to close.
                    myHandler.postDelayed(new Runnable() {
                        public void run() {
                            Intent aboutUs=new Intent(Slider.this.activity,Aboutus.class);
                            activity.startActivity(aboutUs);
                        }
                    }, 500);


                }catch (Exception e){

                }


            }
        });

        activity.findViewById(R.id.rateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    ((SuperCompatActivity) activity).closedrawer();
                    // Builds the store details link from this app's package name. Locale.US keeps
                    // the formatting independent of the device locale.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "https://play.google.com/store/apps/details?id=%s", activity.getPackageName())));
                    activity.startActivity(intent);
                }catch (Exception e){

                }
            }
        });

        activity.findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    ((SuperCompatActivity) activity).closedrawer();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the selected store name, a blank line, then the app's
                    // store link.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.US,"%s \n\nhttps://play.google.com/store/apps/details?id=%s", ApplicationHolder.selectedStoreName, activity.getPackageName()));
                    sendIntent.setType("text/plain");
                    // The chooser makes the user pick a target app each time instead of reusing a
                    // default.
                    activity.startActivity(Intent.createChooser(sendIntent,"Share"));
                }catch (Exception e){

                }
            }
        });


    }
}
