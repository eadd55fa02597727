/*
 * Pairs a stream row id with its URLWrapper; the one-argument constructor leaves the id null.
 * getUrl reads through the wrapper and returns null when there is no wrapper.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import java.io.Serializable;

/** One stream of a playable: the stream row id (null for podcast episodes) and its address. */
public class StreamWrapper implements Serializable {
    private final Long mStreamId;
    private final URLWrapper mUrlWrapper;

    public StreamWrapper(URLWrapper urlWrapper) {
        this(null, urlWrapper);
    }

    public StreamWrapper(Long streamId, URLWrapper urlWrapper) {
        mStreamId = streamId;
        mUrlWrapper = urlWrapper;
    }

    /**
     * Boxed, so a missing stream id stays null.
     */
    public Long getStreamId() {
        return mStreamId;
    }

    public URLWrapper getUrlWrapper() {
        return mUrlWrapper;
    }

    public String getUrl() {
        return mUrlWrapper != null ? mUrlWrapper.getUrl() : null;
    }
}
