/*
 * Acts as a launch activity that runs SplashScreen's onCreate unchanged and adds nothing.
 */
package google.android.grandsupermarket;

import android.os.Bundle;

import google.android.goshoppilibrary.splashclass.SplashScreen;

public class LaunchActivity extends SplashScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }





}
