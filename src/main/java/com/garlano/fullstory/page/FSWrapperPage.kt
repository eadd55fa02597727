/*
 * Page state that only started and ended change; any caller may read isStarted.
 */
package com.garlano.fullstory.page

/** A named screen of the FullStory session; whether it is showing. */
class FSWrapperPage(val name: String) {
    var isStarted = false
        private set

    fun started() {
        isStarted = true
    }

    fun ended() {
        isStarted = false
    }
}
