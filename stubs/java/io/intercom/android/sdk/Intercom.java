/*
 * Stand-in for the Intercom SDK's client (an outside chat service that can't be had here). It keeps
 * the session state the app sets (identified user, launcher visibility, pushes received) so that the
 * app's chat screen runs; it opens no messenger and talks to no server.
 */
package io.intercom.android.sdk;

import android.app.Application;

public class Intercom {
    public enum Visibility { VISIBLE, GONE }

    private static Intercom client;

    String apiKey;
    String appId;
    String userId;
    Visibility launcherVisibility = Visibility.GONE;
    int unreadConversationCount;
    String shownScreen;

    public static void initialize(Application application, String apiKey, String appId) {
        client = new Intercom();
        client.apiKey = apiKey;
        client.appId = appId;
    }

    public static Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom.initialize has not been called");
        }
        return client;
    }

    public void setSecureMode(String hmac, String data) {
    }

    public void registerIdentifiedUser(io.intercom.android.sdk.identity.Registration registration) {
        userId = registration.getUserId();
    }

    public void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public int getUnreadConversationCount() {
        return unreadConversationCount;
    }

    public void displayConversationsList() {
        shownScreen = "conversations";
        unreadConversationCount = 0;
    }

    public void displayMessenger() {
        shownScreen = "messenger";
    }

    public void handlePushMessage() {
    }

    public void reset() {
        userId = null;
        launcherVisibility = Visibility.GONE;
        unreadConversationCount = 0;
        shownScreen = null;
    }

    public String getUserId() {
        return userId;
    }

    public Visibility getLauncherVisibility() {
        return launcherVisibility;
    }

    public String getShownScreen() {
        return shownScreen;
    }

    /** A push for this client: one more unread conversation. */
    public void receivePush() {
        unreadConversationCount++;
    }
}
