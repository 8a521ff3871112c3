package google.android.goshoppilibrary.Interfaces;

import google.android.goshoppilibrary.Getsets.Myaddresses;

import java.util.List;

/**
 * <h>GetAddressInterface</h>
 * <p>
 * interface through which the saved addresses reach the address screen, and through which its
 * list asks for an address to be deleted
 *
 */
public interface GetAddressInterface {
    /**
     * Receives the user's saved addresses.
     */
    void AddaddressesfromServer(List<Myaddresses> AddaddressesList);

    /**
     * Asks the implementer to delete the address with this id on the server.
     */
    void DeleteUserAddressfromServer(String address_id);

    /**
     * Tells the implementer that loading the addresses failed.
     */
    void onError();
}
