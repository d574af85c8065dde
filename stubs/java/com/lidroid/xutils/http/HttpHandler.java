// Stand-in for xUtils 2 (com.lidroid.xutils; not served here), written for this app.
package com.lidroid.xutils.http;

/**
 * Only the download state enum is used by the app; the HTTP handler itself is not.
 */
public class HttpHandler {
    private HttpHandler() {
    }

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5),
        // The app's "not queued" state; not part of the public xUtils 2 enum.
        NULL(-1);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** Returns the state with the given value, or null for an unknown value. */
        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return null;
        }
    }
}
