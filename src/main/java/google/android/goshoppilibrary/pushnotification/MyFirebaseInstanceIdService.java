package google.android.goshoppilibrary.pushnotification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import google.android.goshoppilibrary.util.ApplicationHolder;

/**
 * Keeps the current FCM token in ApplicationHolder.device_Token, from where registration and login
 * send it as notification_token. SuperCompatActivity also creates this class with new and calls
 * onTokenRefresh itself, so it never uses itself as a Context.
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "PushNotification";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token. It is null until Firebase has generated one; the stored
        // token is then left as it was ("" when none has been seen yet).
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null) {
            ApplicationHolder.device_Token = refreshedToken;
        }
        Log.d(TAG, "Refreshed token present: " + (refreshedToken != null));
    }
}
