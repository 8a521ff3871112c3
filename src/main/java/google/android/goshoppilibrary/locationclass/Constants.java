/*
 * Holds string keys for extras and result data, the success and failure result codes, and string
 * codes for delivery, pickup and product types used elsewhere.
 */
package google.android.goshoppilibrary.locationclass;

/**
 * Defines app-wide constants
 */
public final class Constants {

    // Prefix for the keys below.
    public static final String PACKAGE_NAME = "google.android.goshoppi.locationclass";

    public static final String RESULT_DATA_KEY = PACKAGE_NAME +".RESULT_DATA_KEY";

    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME +".LOCATION_DATA_EXTRA";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";

    // Result codes.
    public static final int FAILURE_RESULT = 1;

    /**
     * Codes are compared as strings and reuse "1" and "2", so a value only means something within
     * its own pair, such as HomeDelivery against StorePickup.
     */
    public static String HomeDelivery = "1", StorePickup = "2", ImmidiateDelivery = "1",
            NormalDelivery = "2", PickupToday = "1", PickupNextDay = "2",isProduct = "1", isOfferProduct = "2";

    public static final int SUCCESS_RESULT = 0;
}
