/*
 * Opens the Intercom messenger for the current user. If the Intercom constants are empty, it shows
 * a not-initialized view and stops. Otherwise it registers ApplicationHolder.user_id and shows the
 * launcher, then opens the conversation list when unread conversations exist and the messenger
 * when none do. Each resume shows the launcher again, handles pending pushes and sends the
 * Firebase instance token to Intercom. Back press and destroy both reset the Intercom client,
 * clearing the registered user.
 */
package google.android.goshoppilibrary.intercom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.util.ApplicationHolder;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;

public class IntercomChatting extends AppCompatActivity {
    private IntercomPushClient intercomPushClient;

    private static final String YOUR_HMAC = "";
    private static final String YOUR_DATA = "";

    private TextView unreadCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intercom_chatting_layout);

        // Without both the app id and the key, the screen only shows the not-initialized view and
        // skips all Intercom setup below.
        if (TextUtils.isEmpty(IntercomConstants.YOUR_APP_ID) || TextUtils.isEmpty(IntercomConstants.YOUR_API_KEY)) {
            findViewById(R.id.not_initialized).setVisibility(View.VISIBLE);
            return;
        }

        if (!TextUtils.isEmpty(YOUR_HMAC) && !TextUtils.isEmpty(YOUR_DATA)) {
            Intercom.client().setSecureMode(YOUR_HMAC, YOUR_DATA);
        }

        // The user must be registered before the unread count and messenger calls below.
        Intercom.client().registerIdentifiedUser(
                Registration.create().withUserId(ApplicationHolder.user_id)
        );

        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);

        // Created here and used by onTokenRefresh, which onResume calls after onCreate has run.
        intercomPushClient = new IntercomPushClient();

        // Unread conversations open the list so the user sees them; otherwise the messenger opens
        // directly.
        if (Intercom.client().getUnreadConversationCount() > 0) {
            Intercom.client().displayConversationsList();
        } else {
            Intercom.client().displayMessenger();
        }
    }

    public void backPressed(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("TAG", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.v("TAG", "onResume");

        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        Intercom.client().handlePushMessage();

        // The token is sent on every resume, not only when it changes.
        onTokenRefresh();
    }

    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = "" + FirebaseInstanceId.getInstance().getToken();

        intercomPushClient.sendTokenToIntercom(getApplication(), refreshedToken);

        Log.v("TAG", "refreshedToken sent");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resetting after leaving clears the registered user from the Intercom client.
        Intercom.client().reset();

        Log.v("TAG", "onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intercom.client().reset();

        Log.v("TAG", "onDestroy");
    }
}
