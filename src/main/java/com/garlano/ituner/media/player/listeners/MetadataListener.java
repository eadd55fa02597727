/*
 * Receives the current stream's now-playing title; LocalRemotePlayer calls it on the main thread.
 */
package com.garlano.ituner.media.player.listeners;

/** The stream's now-playing title (ICY StreamTitle). */
public interface MetadataListener {
    void onMetadataUpdate(String metadata);
}
