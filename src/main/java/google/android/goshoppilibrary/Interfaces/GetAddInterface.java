package google.android.goshoppilibrary.Interfaces;

import google.android.goshoppilibrary.Getsets.Myaddresses;

import java.util.List;

/**
 * <h>GetAddInterface</h>
 * <p>
 * interface through which GetAddressAsync hands the saved addresses to the payment screen
 *
 */
public interface GetAddInterface {
    /**
     * Receives the user's saved addresses, empty when the server has none.
     */
    void AddaddressesfromServer(List<Myaddresses> myaddressesList);
}
