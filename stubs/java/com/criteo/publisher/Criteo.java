// Stand-in for the Criteo publisher SDK (not served by the registry): initialisation records the
// publisher id and requests no bids; an empty publisher id fails as the SDK does.
package com.criteo.publisher;

import android.app.Application;

public class Criteo {
    private static Criteo instance;
    private final String publisherId;

    private Criteo(String publisherId) {
        this.publisherId = publisherId;
    }

    public static Criteo getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Criteo is not initialised");
        }
        return instance;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public static class Builder {
        private final String publisherId;

        public Builder(Application application, String publisherId) {
            this.publisherId = publisherId;
        }

        public Builder debugLogsEnabled(boolean enabled) {
            return this;
        }

        public Criteo init() throws CriteoInitException {
            if (publisherId == null || publisherId.isEmpty()) {
                throw new CriteoInitException("Criteo publisher id is empty");
            }
            instance = new Criteo(publisherId);
            return instance;
        }
    }
}
