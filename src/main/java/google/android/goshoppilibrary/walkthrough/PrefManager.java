/*
 * Keeps one boolean in a private preferences file to tell whether this is the app's first launch.
 * The constructor opens the file and a single editor that the setter reuses. isFirstTimeLaunch
 * returns true until setFirstTimeLaunch stores false.
 */
package google.android.goshoppilibrary.walkthrough;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    /**
     * Only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Shared preferences file name
    private static final String PREF_NAME = "goshoppie-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    SharedPreferences pref ;
    android.content.SharedPreferences.Editor editor ;
    Context _context ;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes the change synchronously on the calling thread before returning.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
