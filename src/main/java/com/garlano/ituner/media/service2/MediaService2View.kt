package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.mytuner.dataprovider.db.objects.Playable

/** What the playback presenter shows: the media session and the notification (MediaService2). */
interface MediaService2View {
    fun updateView(playerState: MediaServicePlayerState, playable: Playable?, duration: Long, metadata: MusicMetadata?)

    fun showGeolocationError()

    fun showNetworkReachability(isReachable: Boolean)

    fun showAppRater()
}
