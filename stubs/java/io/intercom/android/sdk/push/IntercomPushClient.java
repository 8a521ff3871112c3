/*
 * Stand-in for the Intercom SDK's push client (an outside chat service that can't be had here).
 * A push is Intercom's when its data carries receiver=intercom_sdk; handling one counts an unread
 * conversation on the client. The token is kept, not sent anywhere.
 */
package io.intercom.android.sdk.push;

import android.app.Application;
import android.os.Bundle;

import io.intercom.android.sdk.Intercom;

public class IntercomPushClient {
    private static String token;

    public void sendTokenToIntercom(Application application, String token) {
        IntercomPushClient.token = token;
    }

    public boolean isIntercomPush(Bundle data) {
        return data != null && "intercom_sdk".equals(data.getString("receiver"));
    }

    public void handlePush(Application application, Bundle data) {
        if (isIntercomPush(data)) {
            Intercom.client().receivePush();
        }
    }

    public static String getToken() {
        return token;
    }
}
