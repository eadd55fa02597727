package com.garlano.ituner.media.service2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

internal const val TAG = "MediaService2"

/** The service's views (session, notification) are updated on the main thread. */
internal val VIEW_DISPATCHER: CoroutineContext = Dispatchers.Main

/** The MediaPlayer is driven from the main thread, where its callbacks arrive too. */
internal val NATIVE_PLAYER_DISPATCHER: CoroutineContext = Dispatchers.Main

/** The presenter's own work runs on one thread, in the order it was launched. */
internal val BACKGROUND_DISPATCHER: CoroutineContext = Executors.newSingleThreadExecutor { runnable ->
    Thread(runnable, "MediaService2Presenter").apply { isDaemon = true }
}.asCoroutineDispatcher()
