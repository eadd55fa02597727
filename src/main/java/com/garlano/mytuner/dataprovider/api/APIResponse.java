/*
 * Holds the server's answers as public fields with no logic; any field may be null, including the
 * boxed itunesSongId.
 */
package com.garlano.mytuner.dataprovider.api;

/** The app server's answers, as the app reads them; only the now-playing answer is used here. */
public class APIResponse {

    /** A station's now-playing entry. */
    public static class RadioMetadata {
        public String artistName;
        public String trackName;
        public String artworkUrlLarge;
        public String metadata;
        public Long itunesSongId;
        public String previewUrl;
    }
}
