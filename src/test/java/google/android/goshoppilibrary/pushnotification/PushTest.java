/*
 * Checks the push paths of the library. MyFirebaseMessagingService turns a Firebase data message
 * into a notification whose tap leads through the splash screen to the store. The PushNotification
 * service passes only the pushes marked for Intercom to its client. Each screen copies Firebase's
 * token into ApplicationHolder.device_Token when it resumes. The token test writes into Firebase's
 * private token store by reflection and clears it afterwards, so no other test sees that token.
 */
package google.android.goshoppilibrary.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.Shopper;
import google.android.goshoppilibrary.SliderNavigations.FAQs;
import google.android.goshoppilibrary.bannerscreen.StoreWelcomeActivity;
import google.android.goshoppilibrary.intercom.IntercomChatting;
import google.android.goshoppilibrary.intercom.PushNotification;
import google.android.goshoppilibrary.splashclass.SplashScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;

import io.intercom.android.sdk.Intercom;

/** Pushes: Firebase messages become notifications, Intercom's go to its client, and the token is kept. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aFirebaseMessageBecomesANotificationWhoseTapOpensTheApp() throws Exception {
        // The notification picture is fetched from this URL on the test server, and its width is
        // checked below.
        ApplicationHolder.pushImage = Host.server().baseUrl() + "images/push.png";
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("123456789012@fcm.googleapis.com")
                .setMessageId("Weekend offer").addData("message", "Fresh mangoes today").build());
        SystemClock.sleep(1000); // a second message a second later, shown beside the first
        service.onMessageReceived(new RemoteMessage.Builder("123456789012@fcm.googleapis.com")
                .setMessageId("Bread").addData("message", "Warm loaves at six").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // The order of the notifications returned is not relied on, so each one is found by its
        // title.
        Notification note = shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Weekend offer") ? shown.get(0) : shown.get(1);
        Notification other = note == shown.get(0) ? shown.get(1) : shown.get(0);
        assertEquals("Weekend offer", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("VFresh mangoes today", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The large picture is the image downloaded from pushImage.
        assertEquals(16, note.extras.getParcelable(Notification.EXTRA_PICTURE, android.graphics.Bitmap.class).getWidth());

        note.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        other.contentIntent.send();
        // Tapping either notification opens the same activity, so both messages lead to one entry
        // point.
        assertEquals(tap.getComponent(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
        // The splash screen loads the store before moving on, so the test waits for its next
        // activity.
        Host.waitUntil("the store", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(StoreWelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void intercomPushesGoToItsClientAndOpenTheConversations() {
        PushNotification service = Robolectric.buildService(PushNotification.class).create().get();
        Bundle other = new Bundle();
        other.putString("message", "not for Intercom");
        // A bundle with no Intercom receiver key is ignored by the Intercom client, so the unread
        // count stays at 0.
        service.onMessageReceived("123456789012", other);
        assertEquals(0, Intercom.client().getUnreadConversationCount());

        Bundle chat = new Bundle();
        chat.putString("receiver", "intercom_sdk");
        // A push marked for Intercom is handed to its client and counts as one unread
        // conversation.
        service.onMessageReceived("123456789012", chat);
        assertEquals(1, Intercom.client().getUnreadConversationCount());
        Robolectric.buildActivity(IntercomChatting.class).setup();
        // Opening the chat screen shows the client's conversations screen.
        assertEquals("conversations", Intercom.client().getShownScreen());
    }

    @Test
    public void eachScreenKeepsFirebasesTokenWhereRegistrationReadsIt() throws Exception {
        Shopper.launch();
        // The screen is paused right after setup, so the resume below is the one that reads the
        // new token.
        ActivityController<FAQs> screen = Robolectric.buildActivity(FAQs.class).setup().pause();
        assertNull(FirebaseInstanceId.getInstance().getToken());
        // With no token in Firebase yet, the screen has stored the empty string.
        assertEquals("", ApplicationHolder.device_Token);

        // Play services, absent here, would register the app and save its token in Firebase's store.
        Field storeField = FirebaseInstanceId.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        java.lang.reflect.Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        // The five strings fill saveToken's parameters, ending with the token and a version
        // string; the token is then what getToken returns.
        save.invoke(store, "", "123456789012", "*", "device-token-1", "1");
        try {
            screen.resume();
            assertEquals("device-token-1", ApplicationHolder.device_Token);
        } finally {
            java.lang.reflect.Method clear = store.getClass().getDeclaredMethod("deleteAll");
            clear.setAccessible(true);
            // Clearing the whole store runs even if the assertion fails, so later tests start with
            // no token.
            clear.invoke(store);
        }
    }
}
