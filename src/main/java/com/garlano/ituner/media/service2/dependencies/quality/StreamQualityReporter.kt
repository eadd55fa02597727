package com.garlano.ituner.media.service2.dependencies.quality

import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper
import timber.log.Timber

/**
 * Follows how a playable's streams did (which were tried, which failed, whether one got prepared
 * and carried titles) and logs one line for the playable when it ends.
 */
class StreamQualityReporter {
    private var playable: Playable? = null
    private var openSource: String? = null
    private var wrapper: StreamWrapper? = null
    private var triedStreams = 0
    private var failedStreams = 0
    private var prepared = false
    private var hasMetadata = false

    @Synchronized
    fun reportPlayableBegin(playable: Playable, openSource: String?) {
        this.playable = playable
        this.openSource = openSource
        wrapper = null
        triedStreams = 0
        failedStreams = 0
        prepared = false
        hasMetadata = false
    }

    @Synchronized
    fun reportWrapperBegin(wrapper: StreamWrapper) {
        this.wrapper = wrapper
        triedStreams++
        prepared = false
        hasMetadata = false
    }

    @Synchronized
    fun reportWrapperError() {
        failedStreams++
        Timber.d("stream failed: %s", wrapper?.url)
    }

    @Synchronized
    fun reportWrapperPrepared() {
        prepared = true
    }

    @Synchronized
    fun reportWrapperHasMetadata() {
        hasMetadata = true
    }

    @Synchronized
    fun reportPlayableEndWithSuccess() = report("played")

    @Synchronized
    fun reportPlayableParseError() = report("no stream played")

    private fun report(outcome: String) {
        val current = playable ?: return
        Timber.i("%s %d (%s): %s, stream %s, %d tried, %d failed, prepared %b, titles %b", current.javaClass.simpleName,
            current.objectId, openSource, outcome, wrapper?.url, triedStreams, failedStreams, prepared, hasMetadata)
        playable = null
    }
}
