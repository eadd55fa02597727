// Stand-in for the Criteo publisher SDK (not served by the registry): initialisation checks the
// publisher id and requests no bids; an empty publisher id fails as the SDK does.
package com.criteo.publisher;

import android.app.Application;

public class Criteo {
    private Criteo() {
    }

    public static class Builder {
        private final String publisherId;

        public Builder(Application application, String publisherId) {
            this.publisherId = publisherId;
        }

        /**
         * The flag is ignored here; the real SDK turns on its debug logging.
         */
        public Builder debugLogsEnabled(boolean enabled) {
            return this;
        }

        public Criteo init() throws CriteoInitException {
            if (publisherId == null || publisherId.isEmpty()) {
                throw new CriteoInitException("Criteo publisher id is empty");
            }
            return new Criteo();
        }
    }
}
