package google.android.goshoppilibrary.Interfaces;

import google.android.goshoppilibrary.Getsets.CMSgetset;

import java.util.List;

/**
 * <h>GetCMSInterface</h>
 * <p>
 * interface through which CMSAsync hands the store's content pages to the launching activity
 *
 */
public interface GetCMSInterface {
    /**
     * Receives the content entries loaded from the server.
     */
    void getCMSfromserver(List<CMSgetset.CMSData> cmsDataList);
}
