/*
 * Holds one address string that never changes; toString returns it unchanged, so string
 * concatenation and logging print the bare address.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import java.io.Serializable;

/** One stream address as the player opens it. */
public class URLWrapper implements Serializable {
    private final String mUrl;

    public URLWrapper(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
