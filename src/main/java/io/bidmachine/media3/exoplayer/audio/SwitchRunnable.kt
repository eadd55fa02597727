/*
 * Packs many unrelated deferred actions into one Runnable whose behaviour is picked by an integer
 * opcode fixed at construction. On each run it casts target and argument to the types that opcode
 * expects, then forwards to fields, instance methods or static helpers of the target's class. The
 * instance keeps no state beyond its three constructor values, and no branch shares data with
 * another. The caller must pair each opcode with a target and argument of the matching types,
 * because every cast is unchecked and throws ClassCastException on a mismatch.
 */
package io.bidmachine.media3.exoplayer.audio

import android.graphics.Bitmap

import com.applovin.mediation.MaxAd
import com.tappx.a.e5
import com.unity3d.ads.BannerAd

import io.bidmachine.media3.common.u0
import io.bidmachine.media3.common.util.v
import io.bidmachine.media3.exoplayer.source.n0
import io.bidmachine.media3.exoplayer.source.z
import io.bidmachine.media3.extractor.t
import io.bidmachine.rendering.model.g0
import io.bidmachine.rendering.model.o1
import io.bidmachine.rendering.model.x
import io.cloudx.adapter.ixnedor.IxnedorAdViewAdapter
import io.cloudx.adapter.unityads.UnityAdsAdViewAdapter
import io.cloudx.adapter.unityads.`UnityAdsAdViewAdapter$load$1`

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import net.pubnative.lite.sdk.analytics.ReportingController
import net.pubnative.lite.sdk.analytics.ReportingEvent
import net.pubnative.lite.sdk.analytics.tracker.ReportingTracker
import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId
import net.pubnative.lite.sdk.utils.PNBitmapDownloader
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView
import net.pubnative.lite.sdk.vpaid.CloseButtonListener

import p.haeg.w.`dj$a`
import p.haeg.w.ij

// Runs one of several deferred callbacks, chosen by opcode, on target with argument.
class SwitchRunnable(
    val opcode: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    override fun run() {
        // Dispatch is repeated on every call of run, so running one instance twice performs the
        // same action twice with the same objects.
        when (opcode) {
            0 -> {
                val adapter = target as e5
                val callback = argument as f
                val inner = adapter.b as o
                val dispatcher = inner.D0
                val handler = dispatcher.a
                if (handler != null) {
                    // The callback is not invoked directly but posted, wrapped with the
                    // dispatcher, to the dispatcher's handler; when that handler is null the
                    // callback is silently dropped.
                    handler.post(d(dispatcher, callback, 2))
                }
            }
            1 -> {
                val downloader = target as io.bidmachine.media3.exoplayer.hls.n
                val url = argument as io.bidmachine.media3.exoplayer.hls.g
                // The map lookup keyed by the url's m field is cast to a non-null type, so a
                // missing key throws NullPointerException instead of skipping the call.
                val loader = downloader.c.b as io.bidmachine.media3.exoplayer.hls.h
                (loader.b_3.d.get(url.m) as io.bidmachine.media3.exoplayer.hls.playlist.b).c(true)
            }
            2 -> {
                val playlist = target as io.bidmachine.media3.exoplayer.hls.playlist.b
                val uri = argument as android.net.Uri
                // i_3 is cleared before d runs with the uri, so d observes the cleared value.
                playlist.i_3 = false
                playlist.d(uri)
            }
            3 -> {
                val consumer = target as io.bidmachine.media3.common.util.e
                // The argument is passed through uncast, so a null argument reaches accept
                // unchanged.
                consumer.accept(argument)
            }
            4 -> {
                val handler = target as n0
                handler.t(argument as t)
            }
            5 -> {
                val adapter = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.b
                // If c_3 holds some other type, this cast fails before the null check on g below
                // is reached.
                val listener = adapter.c_3 as io.bidmachine.media3.exoplayer.video.c
                // fails when the field is null
                listener.g.javaClass
            }
            6 -> {
                val notifier = target as e
                val trackFormats = argument as u0
                val exoPlayer = notifier.b
                val sdkVersion = v.a_3
                val exoPlayerImpl = exoPlayer.a
                // The formats are stored on the player before n.i is called with them, so anything
                // reading g0 during that call already sees the new value.
                exoPlayerImpl.g0 = trackFormats
                exoPlayerImpl.n.i(25, io.bidmachine.media3.exoplayer.l(trackFormats))
            }
            7 -> {
                val notifier = target as e
                val decoderCounters = argument as com.google.android.exoplayer2.decoder.c
                val analyticsListener = notifier.b
                // The empty synchronized block takes and releases the monitor of decoderCounters,
                // which makes writes done by other threads under that same monitor visible before
                // the counters are read below.
                synchronized(decoderCounters) {}
                val sdkVersion = v.a_3
                val exoPlayerImpl = analyticsListener.a
                val analyticsCollector = exoPlayerImpl.t_3
                val mediaPeriodId = analyticsCollector.d.f
                // The event time comes from the collector's current media period id, and that one
                // value is used both as the event time and inside the wrapper built around the
                // counters.
                val now = analyticsCollector.w(mediaPeriodId as z)
                analyticsCollector.z(now, 1020, com.vungle.ads.internal.ui.view.q(now, decoderCounters, 13))
            }
            8 -> {
                val textureHolder = target as io.bidmachine.media3.exoplayer.video.spherical.h
                val newSurfaceTexture = argument as android.graphics.SurfaceTexture
                val oldSurfaceTexture = textureHolder.g
                val oldSurface = textureHolder.h
                // The new Surface is stored and handed to every listener before the previous
                // texture and surface are released, so listeners are switched over before the old
                // objects go away.
                val newSurface = android.view.Surface(newSurfaceTexture)
                textureHolder.g = newSurfaceTexture
                textureHolder.h = newSurface
                // CopyOnWriteArrayList lets listeners be added or removed while this loop runs;
                // the loop iterates a snapshot and never throws ConcurrentModificationException.
                val listeners = textureHolder.a as CopyOnWriteArrayList<io.bidmachine.media3.exoplayer.m>
                for (listener in listeners) {
                    listener.a.W0(newSurface)
                }
                // When no earlier texture or surface had been stored these are null and release is
                // skipped.
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }
            9 -> {
                val consumer = target as io.bidmachine.media3.ui.v
                val bitmap = argument as android.graphics.Bitmap
                io.bidmachine.media3.ui.v.a(consumer, bitmap)
            }
            10 -> {
                val adView = target as io.bidmachine.rendering.ad.view.g
                val error = argument as x
                // When j_2 is null the error is dropped without any report.
                adView.j_2?.p(adView, error)
            }
            11 -> {
                val adView = target as io.bidmachine.rendering.ad.view.g
                val error = argument as o1
                // Same pattern as opcode 10, but with an o1 error routed to l on the listener.
                adView.j_2?.l(adView, error)
            }
            12 -> {
                val videoView = target as io.bidmachine.rendering.internal.adform.video.c
                val playerType = argument as String
                // Construction, listener setup and viewability registration all sit inside the
                // try, and s is assigned last, so a failure at any step is logged, reported
                // through z on the view, and leaves s unchanged.
                try {
                    val player: io.bidmachine.rendering.internal.adform.video.player.b
                    val context = videoView.h_3
                    // Only the exact string exo selects the first implementation; any other value
                    // falls back to the second.
                    if (playerType == "exo") {
                        com.bumptech.glide.d.e("PlayerFactory", "Create player (ExoPlayerImpl)")
                        player = io.bidmachine.rendering.internal.adform.video.player.exo.b(context)
                    } else {
                        com.bumptech.glide.d.e("PlayerFactory", "Create player (MediaPlayerImpl)")
                        player = io.bidmachine.rendering.internal.adform.video.player.media.c(context)
                    }
                    player.f = com.unity3d.scar.adapter.v2300.a(videoView, 14)
                    val viewability = videoView.r
                    if (viewability != null) {
                        viewability.y(player.w())
                    }
                    videoView.s = player
                } catch (e1: Throwable) {
                    com.bumptech.glide.d.f(e1)
                    g0.a(e1).let { exception ->
                        videoView.z(exception)
                    }
                }
            }
            13 -> {
                val videoView = target as io.bidmachine.rendering.internal.adform.video.c
                val uri = argument as android.net.Uri
                try {
                    // If s was never set, for example because opcode 12 has not run or failed, the
                    // uri is ignored.
                    val player = videoView.s
                    if (player != null) {
                        try {
                            player.m(uri)
                            // i records the uri only after m returns, because both sit in the same
                            // try.
                            player.i = uri
                        } catch (e1: Exception) {
                            // a failure to set the source is ignored here
                        }
                        try {
                            // v is still attempted when setting the source threw, because the two
                            // steps use separate try blocks.
                            player.v()
                        } catch (e1: Exception) {
                            val exception = g0.a(e1)
                            // An error from v is forwarded only while the player's d flag is false
                            // and a listener is attached; that listener's b must be the video view
                            // type or the cast throws.
                            if (!player.d.get()) {
                                val listener = player.f
                                if (listener != null) {
                                    (listener.b as io.bidmachine.rendering.internal.adform.video.c).z(exception)
                                }
                            }
                        }
                    }
                } catch (e2: Throwable) {
                    // Anything escaping the inner handlers, including a throw from the listener's
                    // z call, is logged and reported once more through z on the view.
                    com.bumptech.glide.d.f(e2)
                    g0.a(e2).let { exception ->
                        videoView.z(exception)
                    }
                }
            }
            14 -> {
                val animation = target as io.bidmachine.rendering.internal.animation.a
                val endAction = argument as Runnable?
                animation.e_3.set(false)
                endAction?.run()
            }
            15 -> {
                val callback = target as io.bidmachine.rendering.internal.view.k
                val error = argument as x
                val listener = callback.d
                if (listener != null) {
                    // Nothing happens without a listener; with one, its b is cast to the
                    // controller type, which throws if it holds anything else.
                    val adapter = (listener as e5).b as io.bidmachine.rendering.internal.controller.d
                    adapter.a(error)
                }
            }
            // Opcodes 16, 17 and 20 onward only adapt the Runnable call to a static helper on the
            // target's class that takes the target and argument, so the actual work lives in those
            // helpers.
            16 -> {
                val adapter = target as IxnedorAdViewAdapter
                val zoneId = argument as String
                IxnedorAdViewAdapter.c(adapter, zoneId)
            }
            17 -> {
                val adapter = target as UnityAdsAdViewAdapter
                val ad = argument as BannerAd
                `UnityAdsAdViewAdapter$load$1`.b(adapter, ad)
            }
            18 -> {
                val continuation = target as kotlinx.coroutines.m
                val context = argument as kotlinx.coroutines.android.b
                continuation.H(context)
            }
            19 -> {
                val select = target as kotlinx.coroutines.selects.h
                val clause = argument as kotlinx.coroutines.selects.b
                select.f(clause, kotlin.h0.a)
            }
            20 -> {
                val controller = target as ReportingController
                val event = argument as ReportingEvent
                ReportingController.b(controller, event)
            }
            21 -> {
                val controller = target as ReportingController
                val tracker = argument as ReportingTracker
                ReportingController.a(controller, tracker)
            }
            22 -> {
                val provider = target as MRAIDNativeFeatureProvider
                val script = argument as String
                MRAIDNativeFeatureProvider.b(provider, script)
            }
            23 -> {
                val advertisingId = target as HyBidAdvertisingId
                val listener = argument as HyBidAdvertisingId.Listener
                HyBidAdvertisingId.b(advertisingId, listener)
            }
            24 -> {
                val downloader = target as PNBitmapDownloader
                val bitmap = argument as Bitmap
                PNBitmapDownloader.a(downloader, bitmap)
            }
            25 -> {
                val downloader = target as PNBitmapDownloader
                val exception = argument as Exception
                PNBitmapDownloader.b(downloader, exception)
            }
            26 -> {
                val endCardView = target as HyBidEndCardView
                val listener = argument as CloseButtonListener
                HyBidEndCardView.b(endCardView, listener)
            }
            27 -> {
                val callback = target as `dj$a`
                val ad = argument as MaxAd
                `dj$a`.a(callback, ad)
            }
            28 -> {
                val logger = target as ij
                val hasPostBid = argument as AtomicBoolean
                ij.C(logger, hasPostBid)
            }
            else -> {
                // This branch serves every opcode other than 0 to 28, including negatives, so an
                // unexpected opcode fails at the ij cast instead of being ignored.
                val logger = target as ij
                val id = argument as String
                ij.r(logger, id)
            }
        }
    }
}
