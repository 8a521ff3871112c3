package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of services/getStoreCMS, read by Jackson in CMSAsync. The pages come under "data".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CMSgetset {
    boolean status;
    String errorResponse;
    List<CMSData> cmsDataList;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("error")
    public String getErrorResponse() {
        return errorResponse;
    }

    @JsonProperty("data")
    public List<CMSData> getCmsDataList() {
        return cmsDataList;
    }

    /**
     * One content page; cms_type "3" holds the terms and conditions, as HTML in cms_details.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CMSData {
        String cms_type;
        String cms_title;
        String cms_details;

        @JsonProperty("cms_type")
        public String getCms_type() {
            return cms_type;
        }

        @JsonProperty("cms_title")
        public String getCms_title() {
            return cms_title;
        }

        @JsonProperty("cms_details")
        public String getCms_details() {
            return cms_details;
        }
    }
}
