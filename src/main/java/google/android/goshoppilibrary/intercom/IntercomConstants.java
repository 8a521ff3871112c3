/*
 * Application class that initializes Intercom with its key and app id at process start, then
 * Fresco. It exposes the running instance through a static getter that the constructor fills. It
 * also offers a check that reports whether an "su" process can be started.
 */
package google.android.goshoppilibrary.intercom;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.intercom.android.sdk.Intercom;

public class IntercomConstants extends MultiDexApplication {

    public IntercomConstants() {
        // Set in the constructor, so getContext returns this object once the application exists,
        // before any activity is created.
        instance = this;
    }

    // Replace these with your app credentials
    static final String YOUR_APP_ID = "<INTERCOM_APP_ID>";
    static final String YOUR_API_KEY = "<INTERCOM_API_KEY>";

    static final String EMAIL_ID = "user@mail.example", USER_ID = "7591";
    public static final boolean ENCRYPTED = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // An Intercom initialization failure is only logged, and Fresco is still initialized
        // afterwards.
        try {
            Intercom.initialize(this, YOUR_API_KEY, YOUR_APP_ID);
            Log.v("TAG", "onCreate initialize");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Fresco.initialize(this);
    }

    /**
     * Returns true when starting "su" does not throw. The started process is destroyed at once and
     * never waited on or read.
     */
    public boolean isPhoneRooted() {

        Process process = null;
        boolean flag = false;

        try {
            process = Runtime.getRuntime().exec("su");
            flag = true;
        } catch (Exception e) {
            flag = false;
            Log.v("TAG", "flag Exception : " + e.toString());
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception ev) {
                    Log.v("TAG", "process Exception : " + ev.toString());
                }
            }
        }

        return flag;
    }

    private static Context instance;

    public static IntercomConstants getContext() {
        // Only this class's constructor assigns instance, so the cast back holds.
        return (IntercomConstants) instance;
    }

}
