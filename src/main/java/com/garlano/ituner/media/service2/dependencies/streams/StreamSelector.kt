package com.garlano.ituner.media.service2.dependencies.streams

import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper

/**
 * Hands out a playable's streams in their order: the first one, then the next one each time the
 * one before failed, until none is left.
 */
class StreamSelector {
    private var streams: List<StreamWrapper> = emptyList()
    private var nextIndex = 0
    private var reading: StreamWrapper? = null

    @Synchronized
    fun prepare(streams: List<StreamWrapper>) {
        this.streams = streams.filter { !it.url.isNullOrEmpty() }
        nextIndex = 0
        reading = null
    }

    @Synchronized
    fun loadNextStream(events: OnSelectorEvent): LoadResult {
        if (nextIndex == 0) events.onBeginSelector()
        reading?.let { events.onEndReadingWrapper(it) }
        reading = null
        if (nextIndex >= streams.size) return LoadResult(RESULT_NO_STREAM, null)
        val wrapper = streams[nextIndex++]
        reading = wrapper
        events.onBeginReadingWrapper(wrapper)
        return LoadResult(RESULT_SELECTED, wrapper.url)
    }

    class LoadResult(val resultType: Int, private val selectedStream: String?) {
        fun getSelectedStream(): String = selectedStream!!
    }

    interface OnSelectorEvent {
        fun onBeginReadingWrapper(wrapper: StreamWrapper)

        fun onEndReadingWrapper(wrapper: StreamWrapper)

        fun onBeginSelector()
    }

    companion object {
        const val RESULT_SELECTED = 0
        const val RESULT_NO_STREAM = 1
    }
}
