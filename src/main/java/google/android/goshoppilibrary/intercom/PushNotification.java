/*
 * Receives GCM messages and hands those that the Intercom client recognizes as its own to it for
 * handling; all other messages are ignored.
 */
package google.android.goshoppilibrary.intercom;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import io.intercom.android.sdk.push.IntercomPushClient;

public class PushNotification extends GcmListenerService {
    /**
     * One push client serves every message this service instance receives.
     */
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The message is handled and logged only when Intercom identifies it as an Intercom push.
        if (intercomPushClient.isIntercomPush(data)) {
            intercomPushClient.handlePush(getApplication(), data);
            Log.v("TAG", "onMessageReceived" + data);
        }
    }
}
