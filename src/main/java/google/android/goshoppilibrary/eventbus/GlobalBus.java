package google.android.goshoppilibrary.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the one EventBus that screens use to pass messages to each other. Sticky posts stay on it
 * until replaced, so a screen registered later still receives the last one.
 */
public class GlobalBus {
    private static EventBus sBus;

    public static EventBus getBus() {
        if (sBus == null) {
            sBus = EventBus.getDefault();
        }
        return sBus;
    }
}
