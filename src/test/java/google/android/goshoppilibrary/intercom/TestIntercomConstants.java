package google.android.goshoppilibrary.intercom;

import com.google.firebase.FirebaseApp;

import google.android.goshoppilibrary.Host;

/**
 * Robolectric uses "Test" + the manifest's application class (same package). It does the host's part
 * before the app's onCreate: a fresh process (new statics, the shop server stand-in at a fresh seed,
 * the server setting pointing at it), Firebase's init provider, which Robolectric doesn't run, and a
 * native library folder, which Robolectric leaves null and Fresco's SoLoader needs.
 */
public class TestIntercomConstants extends IntercomConstants {
    @Override
    public void onCreate() {
        Host.newProcess();
        getApplicationInfo().nativeLibraryDir = getDir("native-libs", MODE_PRIVATE).getAbsolutePath();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
