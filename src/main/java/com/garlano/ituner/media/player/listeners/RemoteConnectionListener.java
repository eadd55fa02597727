/*
 * Receives cast connection changes and whether playback should continue; LocalRemotePlayer stores
 * one through setRemoteConnectionListener.
 */
package com.garlano.ituner.media.player.listeners;

/** A cast device connected or disconnected. */
public interface RemoteConnectionListener {
    void onConnectionChanged(boolean isConnected, boolean continuePlaying);
}
