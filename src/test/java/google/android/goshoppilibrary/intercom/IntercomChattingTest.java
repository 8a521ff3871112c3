/*
 * Opens IntercomChatting from a signed-in landing screen and checks the state of
 * Intercom.client(). Creating the activity registers the shopper's user id, shows the messenger
 * and makes the launcher visible. Pressing back finishes the activity, clears the id and hides the
 * launcher.
 */
package google.android.goshoppilibrary.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import google.android.goshoppilibrary.Shopper;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;

import io.intercom.android.sdk.Intercom;

/** The chat screen, on the Intercom stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntercomChattingTest {

    @Test
    public void chatSignsTheShopperInOpensTheMessengerAndSignsOutOnBack() {
        StoreLandingScreen landing = Shopper.signIn();
        // The explicit intent from the signed-in landing screen means ApplicationHolder.user_id is
        // already set when the chat screen is created.
        IntercomChatting chat = Robolectric.buildActivity(IntercomChatting.class, new Intent(landing, IntercomChatting.class)).setup().get();
        assertEquals(ApplicationHolder.user_id, Intercom.client().getUserId());
        assertEquals("messenger", Intercom.client().getShownScreen());
        assertEquals(Intercom.Visibility.VISIBLE, Intercom.client().getLauncherVisibility());

        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        assertNull(Intercom.client().getUserId());
        assertEquals(Intercom.Visibility.GONE, Intercom.client().getLauncherVisibility());
    }
}
