/*
 * A single `Runnable` whose `run` switches on `classId` to one of several unrelated tasks. The
 * tasks are: posting a screen-capture report, closing a cascading menu, toggling WorkManager
 * constraint proxies, saving Worker progress, loading an ad click in a `DioGenericActivity`,
 * dispatching Criteo banner events, forwarding gRPC stream closes, and releasing a gRPC shared
 * resource. Each task reads its inputs from the four generic fields `owner`, `first`, `second` and
 * `third` through casts, so callers must pass the types that their selector expects or `run`
 * throws `ClassCastException`. The secondary constructor fills those fields for the Criteo case
 * and fixes selector 5.
 */
package com.calsavex.ads.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.MenuItem
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.work.Data
import androidx.work.Logger.LogcatLogger
import androidx.work.WorkInfo
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.NetworkStateProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.StorageNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.PackageManagerHelper
import androidx.work.impl.utils.WorkProgressUpdater
import androidx.work.impl.utils.futures.SettableFuture

import com.calsavex.ads.Controller
import com.calsavex.ads.DioGenericActivity
import com.calsavex.ads.ScreenCapture
import com.criteo.publisher.CriteoBannerAdListener
import com.criteo.publisher.CriteoBannerView
import com.criteo.publisher.CriteoErrorCode
import com.criteo.publisher.CriteoListenerCode
import com.criteo.publisher.logging.LogMessage
import com.criteo.publisher.logging.Logger
import com.criteo.publisher.logging.LoggerFactory
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import io.grpc.Metadata
import io.grpc.Status
import io.grpc.internal.AbstractClientStream.TransportState
import io.grpc.internal.ClientStreamListener.RpcProgress
import io.grpc.internal.DelayedStream.DelayedStreamListener
import io.grpc.internal.ManagedChannelImpl.ChannelStreamProvider.`1RetryStream`
import io.grpc.internal.SharedResourceHolder
import io.grpc.internal.SharedResourceHolder.Instance
import io.grpc.internal.SharedResourceHolder.Resource

import java.io.DataOutputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

/**
 * What each of `owner`, `first`, `second` and `third` means depends entirely on `classId`.
 */
class AdUnitRunnable(
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Int
): Runnable {

    /**
     * The arguments map to owner = listener code, first = a logger for this class, second =
     * listener and third = weak view reference.
     */
    constructor(
        listener: CriteoBannerAdListener?,
        bannerViewRef: WeakReference<CriteoBannerView>,
        code: CriteoListenerCode
    ) : this(code, LoggerFactory.getLogger(AdUnitRunnable::class.java), listener, bannerViewRef, 5)

    override fun run() {
        when (classId) {
            // Posts the screen capture report to the given URL
            0 -> {
                // This branch takes the report URL from `first`, the encoded image string from
                // `second` and the capture metrics from `third`. It does blocking network I/O, so
                // it has to run off the main thread.
                val capture = third as ScreenCapture
                try {
                    val urlConnection =
                        FirebasePerfUrlConnection.instrument(URL(first as String).openConnection()) as HttpURLConnection
                    urlConnection.requestMethod = "POST"
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
                    urlConnection.setRequestProperty("Accept", "application/json")
                    urlConnection.doOutput = true
                    urlConnection.doInput = true

                    val visibleRect = capture.h as Rect
                    val deviceFeedback = JSONObject().apply {
                        put("binary", second as String)
                        put("containerWidth", capture.b)
                        put("containerHeight", capture.c)
                        put("adWidth", capture.d)
                        put("adHeight", capture.e)
                        // The page size is sent only when at least one of its dimensions is
                        // non-zero.
                        if (capture.f != 0 || capture.g != 0) {
                            put("pageWidth", capture.f)
                            put("pageHeight", capture.g)
                        }
                        // The visible rectangle is sent as a four-element array ordered left, top,
                        // right, bottom.
                        put("visibleRect", JSONArray().put(visibleRect.left).put(visibleRect.top).put(visibleRect.right).put(visibleRect.bottom))
                    }

                    try {
                        DataOutputStream(urlConnection.outputStream).use { os ->
                            os.writeBytes(deviceFeedback.toString())
                            os.flush()
                        }

                        // Reading the response code and message makes the request complete. Their
                        // values are not used, and `disconnect` runs even if writing fails.
                        urlConnection.responseCode
                        urlConnection.responseMessage
                    } finally {
                        urlConnection.disconnect()
                    }

                } catch (e: Exception) {
                    // Any failure, whether in URL parsing, I/O or JSON, is printed and the report
                    // is dropped.
                    e.printStackTrace()
                }
            }
            1 -> {
                val postedMenu = first as CascadingMenuPopup.CascadingMenuInfo?
                if (postedMenu != null) {
                    // `mShouldCloseImmediately` is true only while the earlier submenu closes, and
                    // is reset afterwards.
                    val menuOwner = owner as Controller.b
                    (menuOwner.a as CascadingMenuPopup).mShouldCloseImmediately = true
                    postedMenu.menu.close(false /* force */)
                    (menuOwner.a as CascadingMenuPopup).mShouldCloseImmediately = false
                }

                val menuItem = second as MenuItem
                // Only an enabled item with a submenu is performed, with flag 4 on the
                // `MenuBuilder` taken from `third`.
                if (menuItem.isEnabled && menuItem.hasSubMenu()) {
                    (third as MenuBuilder).performItemAction(menuItem, null, 4)
                }
            }
            2 -> {
                val intent = first as Intent
                val context = second as Context

                try {
                    // A missing extra reads as false, so any proxy not named in the intent gets
                    // disabled.
                    val enableBatteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    val enableBatteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    val enableStorageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    val enableNetworkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
                    LogcatLogger.get()
                        .debug(ConstraintProxyUpdateReceiver.TAG, "Updating proxies: (BatteryNotLowProxy ("
                                + enableBatteryNotLow + "), BatteryChargingProxy ("
                                + enableBatteryCharging + "), StorageNotLowProxy ("
                                + enableStorageNotLow + "), NetworkStateProxy ("
                                + enableNetworkState + "), ")

                    PackageManagerHelper.setComponentEnabled(
                        context,
                        BatteryNotLowProxy::class.java,
                        enableBatteryNotLow
                    )
                    PackageManagerHelper.setComponentEnabled(
                        context,
                        BatteryChargingProxy::class.java,
                        enableBatteryCharging
                    )
                    PackageManagerHelper.setComponentEnabled(
                        context,
                        StorageNotLowProxy::class.java,
                        enableStorageNotLow
                    )
                    PackageManagerHelper.setComponentEnabled(
                        context,
                        NetworkStateProxy::class.java,
                        enableNetworkState
                    )
                } finally {
                    (third as BroadcastReceiver.PendingResult).finish()
                }
            }
            3 -> {
                val future = third as SettableFuture<Any?>
                val workSpecId = first as UUID
                val uuidString = workSpecId.toString()
                val progress = second as Data
                LogcatLogger.get()
                    .debug(WorkProgressUpdater.TAG, "Updating progress for " + workSpecId + " (" + progress + ")")
                val updater = owner as WorkProgressUpdater
                // Runs inside a database transaction. A missing WorkSpec throws into the catch
                // below, which logs it and fails the future. The transaction is marked successful
                // only on the normal path, so a failure rolls it back.
                updater.mWorkDatabase.beginTransaction()
                try {
                    val workSpec = updater.mWorkDatabase.workSpecDao().getWorkSpec(uuidString)
                    if (workSpec == null) {
                        throw IllegalStateException(
                            "Calls to setProgressAsync() must complete before a ListenableWorker"
                                    + " signals completion of work by returning an instance of "
                                    + "Result."
                        )
                    }
                    // Progress is stored only while the work is RUNNING. In any other state it
                    // logs a warning, but the future still succeeds with null.
                    if (workSpec.state === WorkInfo.State.RUNNING) {
                        val workProgress =
                            WorkProgress(uuidString, progress)
                        updater.mWorkDatabase.workProgressDao().insert(workProgress)
                    } else {
                        LogcatLogger.get()
                            .warning(
                                WorkProgressUpdater.TAG, "Ignoring setProgressAsync(...). " + "WorkSpec (" + uuidString + ") is not in a "
                                        + "RUNNING state."
                            )
                    }
                    future.set(null)
                    updater.mWorkDatabase.setTransactionSuccessful()
                } catch (exception: Throwable) {
                    try {
                        LogcatLogger.get().error(WorkProgressUpdater.TAG, "Error updating Worker progress", exception)
                        future.setException(exception)
                    } catch (e: Throwable) {
                        // If logging or `setException` itself throws, the transaction is ended
                        // here before rethrowing. Every other path ends it at the bottom.
                        updater.mWorkDatabase.endTransaction()
                        throw e
                    }
                }
                updater.mWorkDatabase.endTransaction()
            }
            4 -> {
                // Posted from `AdUnit.redirect` with `runOnUiThread`, because it builds and
                // attaches views. The appId from `first` goes into the activity's field `a`, and
                // the URL comes from `third`.
                val activity = owner as DioGenericActivity
                activity.a = first as String?
                val url = third as String?
                val manager = activity.packageManager
                // With WebView available, the URL loads in a JavaScript-enabled WebView. A
                // progress bar is centered over it, and any exception while loading or laying out
                // finishes the activity.
                if (manager.hasSystemFeature("android.software.webview")) {
                    activity.h = WebView(activity)
                    Controller.getInstance()
                        .logMessage(0, "Redirecting to ad click", "com.calsavex")
                    val progressBar = ProgressBar(activity)
                    activity.h.webViewClient = DioGenericActivity.c(activity, progressBar)

                    activity.h.settings.javaScriptEnabled = true
                    try {
                        activity.h.loadUrl(url)
                        val mainLayout = RelativeLayout(activity)
                        mainLayout.addView(activity.h)
                        val params = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        // The second argument, -1, is `RelativeLayout.TRUE`, which turns the
                        // centering rule on.
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                        progressBar.layoutParams = params
                        mainLayout.addView(progressBar)
                        activity.h.layoutParams =
                            RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                            )
                        activity.setContentView(mainLayout)
                    } catch (e: Exception) {
                        activity.finish()
                    }
                } else {
                    // Without WebView, the URL is handed to an external viewer. This happens only
                    // if some activity resolves the intent; otherwise nothing happens.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    val packageManager = activity.packageManager
                    if (packageManager != null) {
                        if (packageManager.queryIntentActivities(intent, 0).size > 0) {
                            activity.startActivity(intent)
                        }
                    }
                }
            }
            5 -> {
                val bannerAdView = (third as Reference<*>).get() as CriteoBannerView?
                val listenerCode = owner as CriteoListenerCode
                val logger = first as Logger
                // Only VALID and INVALID codes are logged. The view's ad unit is read through a
                // null-safe call, because the weak reference may already be cleared.
                if (listenerCode === CriteoListenerCode.INVALID) {
                    val message = LogMessage(
                        message = "BannerView(" + bannerAdView?.bannerAdUnit + ") failed to load"
                    )
                    logger.log(message)
                } else if (listenerCode === CriteoListenerCode.VALID) {
                    val message = LogMessage(
                        message = "BannerView(" + bannerAdView?.bannerAdUnit + ") is loaded"
                    )
                    logger.log(message)
                }
                val bannerAdViewListener = second as CriteoBannerAdListener?
                if (bannerAdViewListener != null &&
                    bannerAdView != null
                ) {
                    // Listener calls happen only while both the listener and the view are alive.
                    // Ordinal 0 fires `onAdReceived`, 1 reports a no-fill failure, and 3 fires
                    // clicked and then left-application; any other ordinal fires nothing.
                    when (listenerCode.ordinal) {
                        0 -> bannerAdViewListener.onAdReceived(bannerAdView)
                        1 -> bannerAdViewListener.onAdFailedToReceive(
                            CriteoErrorCode.ERROR_CODE_NO_FILL
                        )
                        3 -> {
                            bannerAdViewListener.onAdClicked()
                            bannerAdViewListener.onAdLeftApplication()
                        }
                    }
                }
            }
            // Selectors 6 to 8 each forward a stream close with the status, RPC progress and
            // trailers held in `first`, `second` and `third`.
            6 -> {
                (owner as TransportState).closeListener(first as Status, second as RpcProgress, third as Metadata)
            }
            7 -> {
                (owner as DelayedStreamListener).realListener.closed(first as Status, second as RpcProgress, third as Metadata)
            }
            8 -> {
                val retryStream = owner as `1RetryStream`
                // The retry stream is marked closed before its master listener hears of the close.
                retryStream.isClosed = true
                retryStream.masterListener.closed(first as Status, second as RpcProgress, third as Metadata)
            }
            else -> {
                val holder = owner as SharedResourceHolder
                synchronized(holder) {
                    // Under the holder's lock, the resource closes only if its count is still 0,
                    // so a release that was reacquired in the meantime is skipped. The instance
                    // entry is removed in `finally`, even if close throws.
                    if ((first as Instance).refcount == 0) {
                        try {
                            (second as Resource<Any?>).close(third)
                        } finally {
                            holder.instances.remove(second as Resource<*>)
                            // Once no instances remain, the destroyer executor is shut down and
                            // its field cleared.
                            if (holder.instances.isEmpty()) {
                                holder.destroyer.shutdown()
                                holder.destroyer = null
                            }
                        }
                    }
                }
            }
        }
    }
}
