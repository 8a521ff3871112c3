/*
 * Maps the help reply in three levels: status and data at the root, the helps array inside data,
 * and one question/answer pair per element. It mirrors FAQgetset, but the types are separate, so a
 * change to one does not reach the other.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/getHelp, read by Jackson in Help: {"status", "data": {"helps": [...]}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetHelpgetset {
    boolean status;
    ResponseData responseData;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    /**
     * Null when "data" is missing; guard it before reaching for the helps.
     */
    @JsonProperty("data")
    public ResponseData getResponseData() {
        return responseData;
    }

    /**
     * Static nested, so Jackson can create it directly. It has its own ignoreUnknown because class
     * annotations do not pass to nested types.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResponseData {
        /**
         * Null if "helps" is absent, or length 0 for an empty array.
         */
        HelpsRespData[] helpsRespDataList;

        @JsonProperty("helps")
        public HelpsRespData[] getHelpsRespDataList() {
            return helpsRespDataList;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class HelpsRespData {
            String question;
            String answer;

            @JsonProperty("question")
            public String getQuestion() {
                return question;
            }

            @JsonProperty("answer")
            public String getAnswer() {
                return answer;
            }
        }
    }
}
