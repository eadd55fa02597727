/*
 * Describes a list that marks which row is playing: it exposes the playback service connection and
 * the adapter, and holds the playing flag and the current media id that the connection's listeners
 * update.
 */
package com.tordato.countryradios.screens.home

import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter

/**
 * A home list whose rows show what the playback service plays; HomeTabItemFragment's
 * ConnectionListener and DataListener keep it up to date.
 */
interface PlayingSelectionOwner {
    val mediaBrowserConnection: MyMediaBrowserConnection?
    var isPlaying: Boolean
    var currentPlayable: MediaServiceMediaId?
    val itemsAdapter: HomeTabItemAdapter?
}
