package google.android.goshoppilibrary.events;

/**
 * Messages posted on GlobalBus. The names give sender and receiver, e.g. SI2SA_Message goes from
 * Storeindividual to Searchactivity.
 */
public class Events {

    /**
     * Carries the selected store id from Storeindividual to Searchactivity.
     */
    public static class SI2SA_Message {
        private String message;

        public SI2SA_Message(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
