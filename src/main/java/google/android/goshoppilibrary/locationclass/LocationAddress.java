package google.android.goshoppilibrary.locationclass;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding through android.location.Geocoder, off the calling thread. The answer is one
 * Message to the given Handler. what == 1: an address was found; the data holds "address" and
 * "fAdd" (its address lines joined with ", ") and "zipOrPostBox" (its postal code, "" when it has
 * none). what == 2: no address, or the lookup failed; "address" is "".
 */
public class LocationAddress {
    private static final String TAG = "LocationAddress";

    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain(handler, 2);
                Bundle bundle = new Bundle();
                bundle.putString("address", "");
                try {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addressList != null && !addressList.isEmpty()) {
                        Address address = addressList.get(0);
                        StringBuilder fullAddress = new StringBuilder();
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            String line = address.getAddressLine(i);
                            if (line == null) {
                                continue;
                            }
                            if (fullAddress.length() > 0) {
                                fullAddress.append(", ");
                            }
                            fullAddress.append(line);
                        }
                        String postalCode = address.getPostalCode();
                        message.what = 1;
                        bundle.putString("address", fullAddress.toString());
                        bundle.putString("fAdd", fullAddress.toString());
                        bundle.putString("zipOrPostBox", postalCode != null ? postalCode : "");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to connect to Geocoder", e);
                } finally {
                    message.setData(bundle);
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }
}
