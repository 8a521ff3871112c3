/*
 * Maps the FAQ reply through three nested levels: the root holds status and data, data holds the
 * faqs array, and each element holds one question and its answer. Every level declares
 * ignoreUnknown itself.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/getFAQ, read by Jackson in FAQs: {"status", "data": {"faqs": [...]}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FAQgetset {
    boolean status;
    DATARespData dataRespData;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    /**
     * Null when the reply has no "data" object, so check it before reading the faqs.
     */
    @JsonProperty("data")
    public DATARespData getDataRespData() {
        return dataRespData;
    }

    /**
     * Static, so Jackson can create it without an outer instance. It carries its own ignoreUnknown
     * because the root's annotation applies only to the root class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DATARespData {
        /**
         * Null when "faqs" is absent. An empty JSON array gives length 0 instead.
         */
        FAQsRespData[] faQsRespDatas;

        @JsonProperty("faqs")
        public FAQsRespData[] getFaQsRespDatas() {
            return faQsRespDatas;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class FAQsRespData {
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
