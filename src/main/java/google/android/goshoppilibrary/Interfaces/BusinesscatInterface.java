package google.android.goshoppilibrary.Interfaces;

import google.android.goshoppilibrary.Getsets.Businesscatgetset;

import java.util.List;

/**
 * <h>BusinesscatInterface</h>
 * <p>
 * interface through which BusinessCatAsync hands the business categories to the launching activity
 *
 */
public interface BusinesscatInterface {
    /**
     * Receives the business categories loaded from the server.
     */
    void businesscatfromserver(List<Businesscatgetset> businesscatgetsetList);
}
