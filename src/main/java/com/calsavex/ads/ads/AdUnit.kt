/*
 * Models one ad response and the steps it goes through: creation, preload, display, impression,
 * click and close. The `factory` method picks a concrete subclass from the response's type and
 * subtype, and the constructor copies the response JSON into inherited fields. Subclasses supply
 * `preload`, `render`, `callImpBeacon` and screen capture. `broadcastPreloadSuccess` and
 * `broadcastPreloadError` notify every entry in `preloadListeners`. On success they build a view,
 * or use the unit itself, and hand it to a Google Mobile Ads mediation load callback. That
 * callback's result is stored as `eventListener`, which `markImpressed`, `redirect` and `close`
 * later use to report opened, impression, clicked and closed events. The click paths also rely on
 * `context` being set and still alive.
 */
package com.calsavex.ads.ads

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.TooltipPopup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.work.`Worker$2`

import com.tordato.radios.ua.R
import com.calsavex.ads.AdProvider
import com.calsavex.ads.AdRequest
import com.calsavex.ads.BannerPlacement
import com.calsavex.ads.Controller
import com.calsavex.ads.DioActivity
import com.calsavex.ads.DioGenericActivity
import com.calsavex.ads.HeadlinePlacement
import com.calsavex.ads.InfeedPlacement
import com.calsavex.ads.InterscrollerPlacement
import com.calsavex.ads.InterstitialPlacement
import com.calsavex.ads.MediumRectanglePlacement
import com.calsavex.ads.Placement
import com.calsavex.ads.adapters.googleads.DisplayIOCustomEvent
import com.calsavex.ads.adapters.googleads.`DisplayIOCustomEvent$2$1$$ExternalSyntheticLambda0`
import com.calsavex.ads.adapters.googleads.`DisplayIOCustomEvent$2$1$$ExternalSyntheticLambda1`
import com.calsavex.ads.ads.components.ViewabilityMeasurer
import com.calsavex.ads.containers.InfeedAdContainer
import com.calsavex.ads.containers.InterscrollerContainer
import com.calsavex.ads.exceptions.AdViewException
import com.calsavex.ads.exceptions.DIOError
import com.calsavex.ads.exceptions.DioSdkException
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.firebase.messaging.GmsRpc
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.iab.omid.library.displayio.adsession.AdEvents
import com.iab.omid.library.displayio.adsession.AdSession
import com.tappx.a.w0

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Queue

import org.json.JSONException
import org.json.JSONObject

/**
 * Instances come from `factory`. The constructor first stores `data`, `id` and `offering` in
 * inherited fields, then derives the click URL, advertiser domains and watermark flag from `data`.
 */
abstract class AdUnit(id: String?, data: JSONObject, offering: JSONObject): Ad() {
    var activity: DioGenericActivity? = null
    /**
     * The context is held weakly. `startRedirectActivity`, `redirectViaBrowser` and `redirect`
     * dereference it with `!!`, so it must be set and its referent still alive before a click is
     * handled.
     */
    var context: WeakReference<Context>? = null
    var errorListener: AdRequest.a? = null
    val clickUrl: String
    /**
     * This is the wall-clock time in milliseconds of the first impression. It stays 0 until
     * `markImpressed` runs.
     */
    var openTime: Long = 0

    /**
     * Both broadcast methods cast every entry to `AdProvider.a`. An entry of any other type makes
     * them throw `ClassCastException`.
     */
    val preloadListeners = ArrayList<Any>()
    /**
     * `close` finishes this session and nulls it. The impression task in `AdUnitTaskRunner`
     * (selector 0) reads it and fires an impression only while it is non-null.
     */
    var omAdSession: AdSession? = null
    var omAdEvents: AdEvents? = null

    init {
        this.data = data
        this.id = id
        this.offering = offering
        // If the key is absent this becomes an empty string.
        clickUrl = data.optString("clickUrl", "")
        data.optString("advertiserName", "").run {  }
        data.optString("advertiserClickUrl", "").run {  }
        data.optDouble("ecpm", 0.0).run {  }
        data.optString("crid", "").run {  }
        data.optString("cid", "").run {  }
        try {
            // If "adomain" is missing or is not an array, `getJSONArray` throws and the list ends
            // up empty. For example, ["a.com","b.com"] yields two entries. A failure partway
            // through replaces the list, so entries already added are dropped.
            val adomainJson = data.getJSONArray("adomain")
            adomain = ArrayList(0)
            for (i in 0 until  adomainJson.length()) {
                adomain.add(adomainJson.getString(i))
            }
        } catch (e : JSONException) {
            adomain = ArrayList(0)
        }
        data.optString("auctionId", "").run {  }
        data.optString("msessId", "").run {  }
        // The watermark flag defaults to false when the key is absent.
        isWatermarkNeeded = data.optBoolean("watermark", false)
    }

    abstract fun preload()

    @Throws(AdViewException::class)
    override fun createAdView(context: Context) {
    }

    abstract fun callImpBeacon()
    abstract fun render(c: Context)
    abstract fun getScreenScreenCapture(callerId: AdRequest.a)

    open fun activityResumed() {}
    open fun activityPaused() {}

    // Schedules the MRC impression check after the given delay
    fun registerMRCImpression(measurer: ViewabilityMeasurer, delay: Int) {
        // The no-argument `Handler` binds to the calling thread's `Looper`, so this must be called
        // on a thread that has one. The delay is in milliseconds, and the runnable receives
        // selector 19 together with this unit and the measurer.
        Handler().postDelayed(`Worker$2`(19, this, measurer), delay.toLong())
    }

    fun registerMRCImpression(delay: Int, view: View) {
        // This overload is the same as the one above, but passes selector 20 and the view instead
        // of a measurer.
        Handler().postDelayed(`Worker$2`(20, this, view), delay.toLong())
    }

    fun generateImpBeacon(): String {
        // The values are joined into the string as they are, and the `Controller` field `m` is
        // appended last.
        return "https://ads-server.example/imp?msessId=" + requestId + "&p=" + placementId + "&app=" +
                Controller.getInstance().m
    }

    open fun getHeight(): Int {
        // Returns 0 when "h" is absent. The broadcast code treats 0 as "use the default height"
        // (50 for banners, 250 for medium rectangles).
        return data.optInt("h")
    }

    open fun getWidth(): Int {
        // Returns 0 when "w" is absent. The broadcast code then falls back to 320 for banners or
        // 300 for medium rectangles.
        return data.optInt("w")
    }

    /**
     * The mediation callback hears about the close first. The OM session is then finished once,
     * and because it is nulled a repeated `close` skips that step. Last, this unit's request is
     * removed from its placement.
     */
    open fun close() {
        eventListener?.apply {
            (a_5 as MediationAdCallback).onAdClosed()
        }

        omAdSession?.run {
            Log.i("com.calsavex.ads.ads", "OM session finish")
            finish()
            omAdSession = null
        }

        try {
            // A `DioSdkException` thrown by the lookup or the scan is logged below, and `close`
            // still reaches the final debug log.
            val placement = Controller.getInstance().getPlacement(placementId)
            val adRequestList = placement.e
            var adRequestPos = -1

            // Stops at the first request whose id matches `requestId`. The removal happens after
            // the loop has ended, so the list is never changed while it is being iterated.
            for (adRequest in adRequestList) {
                if ((adRequest as AdRequest).id == requestId) {
                    adRequestPos = adRequestList.indexOf(adRequest)
                    break
                }
            }

            if (adRequestPos != -1) {
                adRequestList.removeAt(adRequestPos)
            }

        } catch (dioSdkException: DioSdkException) {
            Log.e("com.calsavex.ads.ads", dioSdkException.localizedMessage, dioSdkException)
        }

        Controller.getInstance().logMessage(Log.DEBUG, "Ad closed", "com.calsavex.ads.ads")
    }




    /**
     * Opens `DioActivity` with the click URL and the "redirect" command. "app" offers also carry
     * the offering's id and cpn. `FLAG_ACTIVITY_NEW_TASK` is needed because the stored context
     * need not be an Activity.
     */
    fun startRedirectActivity(clickUrl: String, adType: String) {
        val i = Intent(context!!.get(), DioActivity::class.java).apply {
            putExtra("clk", clickUrl)
            putExtra("cmd", "redirect")
            if ("app" == adType) {
                putExtra("appId", offering.optString("id"))
                putExtra("cpnId", offering.optString("cpn"))
            }
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context!!.get()!!.startActivity(i)
    }

    fun redirectViaBrowser(url: String, adType: String) {
        val packageManager = context!!.get()!!.packageManager
        // Asks the package manager for every activity that handles browsable http URIs. A result
        // flag of 0 applies no extra matching filter.
        val activityList = packageManager.queryIntentActivities(
            Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null)),
            0
        )


        val packagesSupportingCustomTabs = ArrayList<ResolveInfo>()


        // Keeps only the browsers whose package also exposes a Custom Tabs service. One match is
        // enough to open the URL in a Custom Tab; with none, the method falls back to
        // `DioActivity`.
        for (info in activityList) {
            val serviceIntent = Intent()
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService")
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info)
            }
        }

        if (!packagesSupportingCustomTabs.isEmpty()) {
            val intent = CustomTabsIntent.Builder().build().apply {
                // Inside `apply`, `intent` is the Custom Tabs intent's own Intent. It gets
                // `NEW_TASK` because the launch may come from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.launchUrl(context!!.get()!!, Uri.parse(url))
        } else {
            startRedirectActivity(url, adType)
        }
    }

    /**
     * Reports the click to mediation first, then picks a path. Inside a `DioGenericActivity`, an
     * "app" offer loads the URL in that activity through `AdUnitRunnable` selector 4. Other offers
     * either open a browser and finish the activity, or call `doExtRedirect` when deep linking is
     * off. Outside such an activity, the choice is between browser and `DioActivity`. Any
     * exception is printed and swallowed.
     */
    fun redirect(url: String) {
        try {
            eventListener?.apply {
                (a_5 as MediationAdCallback).reportAdClicked()
            }

            val adType = offering.optString("type")
            // Deep linking is on unless the data sets "deeplinking" to false.
            val deepLinking = data.optBoolean("deeplinking", true)

            if (context!!.get() is DioGenericActivity) {
                if ("app" == adType) {
                    val activity : Activity = (context!!.get() as Activity?)!!
                    val appId = offering.optString("id")
                    val cpnId = offering.optString("cpn")

                    // The arguments map to owner = activity, first = appId, second = cpnId, third
                    // = url. Selector 4 reads them by those positions on the UI thread.
                    activity.runOnUiThread(AdUnitRunnable(activity, appId, cpnId, url, 4))
                } else {
                    if (deepLinking) {
                        redirectViaBrowser(url, adType)
                        (context!!.get() as DioGenericActivity).finish()
                    } else {
                        (context!!.get() as DioGenericActivity).doExtRedirect(url)
                    }
                }
            } else {
                if (deepLinking) {
                    redirectViaBrowser(url, adType)
                } else {
                    startRedirectActivity(url, adType)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun detachActivityRefs() {
        if (activity != null) {
            activity = null
        }
        // The context is cleared only while its referent is alive. If it has already been
        // collected, the empty `WeakReference` is left in place.
        if (context != null && context!!.get() != null) {
            context = null
        }
        errorListener = null
    }

    /**
     * The `impressed` flag makes this run once per unit, and later calls do nothing. It sets the
     * timestamp and the flag before firing the beacon and the mediation events.
     */
    open fun markImpressed() {
        if (!impressed) {
            Log.d("com.calsavex.ads.ads", "Impression event on placement $placementId")
            Controller.getInstance()
                .logMessage(Log.DEBUG, "Impression event on placement $placementId", "com.calsavex.ads.ads")

            openTime = System.currentTimeMillis()
            impressed = true
            callImpBeacon()

            eventListener?.apply {
                (a_5 as MediationAdCallback).onAdOpened()
                (a_5 as MediationAdCallback).reportAdImpression()
            }

                // A positive "cptr" asks for a screen capture. Dividing `availMem` by 1048576
                // turns bytes into whole MiB. For example, 157,286,400 bytes gives 150 and the
                // capture runs, while 104,000,000 bytes gives 99 and it is skipped.
                if (data.optInt("cptr", 0) > 0) {
                    val runtime = Controller.getInstance().g
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    runtime.getMemoryInfo(memoryInfo)
                    val freeMemory = (memoryInfo.availMem / 1048576.0).toInt()
                    if (freeMemory < 100) {
                        Log.i("com.calsavex.ads.ads", "Free RAM on the device is lower than 100 Mb")
                    } else {
                        getScreenScreenCapture(AdRequest.a(this))
                    }
                }
        }
    }

    /**
     * Selector 0 listeners look at the provider's queue `c`. If the queue is empty, the provider's
     * result (if any) gets `onFailedToLoad`; otherwise `provider.a()` is called. Any other
     * selector clears the end card on its target and logs the failure.
     */
    fun broadcastPreloadError() {
        for (item in preloadListeners) {
            val listener = item as AdProvider.a
            when (listener.`$r8$classId`) {
                0 -> {
                    val provider = listener.a as AdProvider
                    if ((provider.c as Queue<*>).isEmpty()) {
                        val result = provider.b_3 as com.calsavex.ads.Controller.c?
                        if (result != null) {
                            DIOError("No ads")
                            result.onFailedToLoad()
                        }
                    } else {
                        provider.a()
                    }
                }
                else -> {
                    (listener.a as Interstitial.InterstitialVast.d).b.endCard = null
                    Log.e("END_CARD", "Error loading EndCard")
                }
            }
        }
        Controller.getInstance().logMessage(Log.DEBUG, "Preload error", "com.calsavex.ads.ads")
    }

    /**
     * `loaded` is set before any listener runs. Selector 0 listeners with a non-null result unpack
     * its request holder, which carries: the placement in `mContentView`, the context in
     * `mContext`, the `AdRequest` in `mLayoutParams`, the load callbacks in `mMessageView` and
     * `mTmpAnchorPos`, the custom event in `mTmpAppPos` and options in `mTmpDisplayFrame`.
     */
    fun broadcastPreloadSuccess() {
        if (!loaded) {
            loaded = true
        }
        for (item in preloadListeners) {
            val listener = item as AdProvider.a
            when (listener.`$r8$classId`) {
                0 -> {
                    Controller.getInstance().logMessage(Log.DEBUG, "Ad loaded. ", "AdProvider")
                    val provider = listener.a as AdProvider
                    val result = provider.b_3 as com.calsavex.ads.Controller.c?
                    if (result != null) {
                        val adUnit = provider.d as AdUnit?
                        val request = result.a as TooltipPopup
                        val placement = request.mContentView as Placement
                        var adView: RelativeLayout? = null

                        // Interstitials pass the unit itself, not a view, to the interstitial load
                        // callback. What `onSuccess` returns is combined with the custom event
                        // through `w0.a` and kept as `eventListener`, which later click,
                        // impression and close reports use.
                        if (placement is InterstitialPlacement) {
                            val callback = (request.mMessageView as MediationAdLoadCallback<Any, Any>).onSuccess(
                                `DisplayIOCustomEvent$2$1$$ExternalSyntheticLambda0`(
                                    adUnit!!
                                )
                            ) as MediationAdCallback
                            adUnit.eventListener = w0.a(request.mTmpAppPos as DisplayIOCustomEvent, callback)
                        } else {


                            if (placement is BannerPlacement) {
                                // `GmsRpc` is used here only as a holder built from the context,
                                // placement and request id. The ad unit is looked up by request id
                                // and rendered if it has not been yet, and its `container.b` view
                                // is then wrapped.
                                val gmsRpc = GmsRpc(
                                    request.mContext as Context, placement,
                                    (request.mLayoutParams as AdRequest).id
                                )
                                // The wrapper is built only if the holder's
                                // `firebaseInstallations` field is still unset.
                                if (gmsRpc.firebaseInstallations == null) {
                                    val lookedUp = try {
                                        val ad = (gmsRpc.rpc as Placement)
                                            .getAdRequestById(gmsRpc.userAgentPublisher as String).adProvider.d as AdUnit?
                                        if (ad != null) {
                                            gmsRpc.app = ad
                                            try {
                                                if (!ad.beenRendered) {
                                                    ad.render(gmsRpc.metadata as Context)
                                                }
                                                gmsRpc.heartbeatInfo = (gmsRpc.app as Banner).container.b
                                            } catch (e: Exception) {
                                                Log.e("GmsRpc", e.localizedMessage)
                                            }
                                        }
                                        // Success is reported even when no unit was found. In that
                                        // case `app` stays null below, no wrapper is built, and
                                        // the listener receives `notifyError`.
                                        true
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        false
                                    }
                                    if (lookedUp) {
                                        val app = gmsRpc.app as AdUnit?
                                        if ((app != null) && (gmsRpc.heartbeatInfo != null)) {

                                            // Sizes are treated as dp and become pixels through
                                            // `getPxToDp`. For example, w and h of 0 give 320x50,
                                            // which is 640x100 pixels at density 2.0.
                                            val layoutParams = RelativeLayout.LayoutParams(
                                                getPxToDp(if (app.getWidth() != 0) app.getWidth() else 320),
                                                getPxToDp(if (app.getHeight() != 0) app.getHeight() else 50)
                                            )
                                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

                                            (gmsRpc.heartbeatInfo as View).layoutParams =
                                                layoutParams
                                            gmsRpc.firebaseInstallations =
                                                RelativeLayout(
                                                    gmsRpc.metadata as Context
                                                )

                                            val containerParams = RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT
                                            )
                                            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT)

                                            (gmsRpc.firebaseInstallations as RelativeLayout).layoutParams = containerParams

                                            // A View can have only one parent, so it is detached
                                            // from any earlier parent first; otherwise `addView`
                                            // would throw `IllegalStateException`.
                                            if ((gmsRpc.heartbeatInfo as View).parent != null) {
                                                ((gmsRpc.heartbeatInfo as View).parent as ViewGroup).removeView(
                                                    gmsRpc.heartbeatInfo as View
                                                )
                                            }

                                            (gmsRpc.firebaseInstallations as RelativeLayout).addView(gmsRpc.heartbeatInfo as View)
                                        }
                                    }
                                }

                                adView = gmsRpc.firebaseInstallations as RelativeLayout?
                            }
                            else if (placement is MediumRectanglePlacement) {
                                // This follows the banner path with a 300x250 default. A unit that
                                // is not a `MediumRectangle` throws, the exception is printed, and
                                // `adView` stays null, which leads to `notifyError`.
                                val placementContext = request.mContext as Context
                                val adRequestId = (request.mLayoutParams as AdRequest).id
                                var mediumRectangle: AdUnit? = null
                                var rendered: View? = null
                                try {
                                    mediumRectangle = placement.getAdRequestById(adRequestId).adProvider.d as AdUnit?

                                    if (mediumRectangle != null) {
                                        if (mediumRectangle !is MediumRectangle) {
                                            throw DioSdkException("Cannot load ad, current ad unit is not a MediumRectangle")
                                        }
                                        rendered = try {
                                            if (!mediumRectangle.beenRendered) {
                                                mediumRectangle.render(placementContext)
                                            }
                                            mediumRectangle.container.b
                                        } catch (e: Exception) {
                                            Log.e("t0", e.localizedMessage)
                                            null
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                if ((mediumRectangle != null) && (rendered != null)) {
                                    val layoutParams = RelativeLayout.LayoutParams(
                                        getPxToDp(if (mediumRectangle.getWidth() != 0) mediumRectangle.getWidth() else 300),
                                        getPxToDp(if (mediumRectangle.getHeight() != 0) mediumRectangle.getHeight() else 250)

                                    )
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                                    rendered.layoutParams = layoutParams

                                    val container = RelativeLayout(placementContext)

                                    val containerParams = RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    containerParams.addRule(RelativeLayout.CENTER_IN_PARENT)

                                    container.layoutParams = containerParams

                                    if (rendered.parent != null) {
                                        (rendered.parent as ViewGroup).removeView(
                                            rendered
                                        )
                                    }
                                    container.addView(rendered)
                                    adView = container
                                }
                            }
                            else if (placement is InfeedPlacement) {
                                // The infeed container spans the full width. `adView` is assigned
                                // before `bindTo` fills the container through `InfeedAdContainer`
                                // mode 0.
                                val container = RelativeLayout(request.mContext as Context)
                                container.layoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                                )
                                adView = container
                                InfeedAdContainer(
                                    request.mContext as Context, placement,
                                    (request.mLayoutParams as AdRequest).id, 0
                                ).bindTo(container)
                            }
                            else if (placement is InterscrollerPlacement) {
                                // `Bundle.getInt` returns 0 for a missing key, and 0 here means
                                // the container's own offset or height is kept.
                                val offset = (request.mTmpDisplayFrame as Bundle).getInt("interscrollerOffset")
                                val height = (request.mTmpDisplayFrame as Bundle).getInt("interscrollerHeight")
                                val container = RelativeLayout(request.mContext as Context)
                                container.layoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                                )
                                // The placement id becomes the view id, so a non-numeric id makes
                                // `parseInt` throw `NumberFormatException` out of this method.
                                container.id = Integer.parseInt(placement.id)
                                adView = container
                                val interscrollerContainer = InterscrollerContainer(
                                    request.mContext as Context, placement,
                                    (request.mLayoutParams as AdRequest).id
                                )
                                try {
                                    if (offset != 0) {
                                        interscrollerContainer.j = offset
                                    }
                                    if (height != 0) {
                                        interscrollerContainer.i = height
                                    }
                                    interscrollerContainer.bindTo(container)
                                } catch (e: Exception) {
                                    DisplayIOCustomEvent.notifyError(
                                        request.mTmpAnchorPos as MediationAdLoadCallback<*, *>,
                                        request.mMessageView as MediationAdLoadCallback<*, *>,
                                        3,
                                        "DIO_SDK: failed to load ad for placement ID: ${placement.id}"
                                    )
                                    e.printStackTrace()
                                    // Skips to the next listener after the error report. Without
                                    // it, the non-null `adView` would also go to `onSuccess`
                                    // below.
                                    continue
                                }
                            }
                            else if (placement is HeadlinePlacement) {
                                val container = RelativeLayout(request.mContext as Context)
                                container.layoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                                )
                                container.id = Integer.parseInt(placement.id)
                                adView = container
                                // Headlines reuse `InfeedAdContainer`, but with mode 1.
                                val headlineContainer = InfeedAdContainer(
                                    request.mContext as Context, placement,
                                    (request.mLayoutParams as AdRequest).id, 1
                                )
                                try {
                                    headlineContainer.bindTo(container)
                                } catch (e: Exception) {
                                    DisplayIOCustomEvent.notifyError(
                                        request.mTmpAnchorPos as MediationAdLoadCallback<*, *>,
                                        request.mMessageView as MediationAdLoadCallback<*, *>,
                                        3,
                                        "DIO_SDK: failed to load ad for placement ID: ${placement.id}"
                                    )
                                    e.printStackTrace()
                                    continue
                                }
                            }

                            // A view built by any branch goes to the view load callback. A null
                            // view, whether from a failed lookup or an unmatched placement type,
                            // becomes error code 3.
                            if (adView != null) {
                                val adListener = (request.mTmpAnchorPos as MediationAdLoadCallback<Any, Any>).onSuccess(
                                    `DisplayIOCustomEvent$2$1$$ExternalSyntheticLambda1`(
                                        adView
                                    )
                                ) as MediationAdCallback
                                adUnit!!.eventListener = w0.a(request.mTmpAppPos as DisplayIOCustomEvent, adListener)
                            } else {
                                DisplayIOCustomEvent.notifyError(
                                    request.mTmpAnchorPos as MediationAdLoadCallback<*, *>,
                                    request.mMessageView as MediationAdLoadCallback<*, *>,
                                    3,
                                    "DIO_SDK: failed to load ad for placement ID: ${placement.id}"
                                )
                            }
                        }
                    }
                }
                else -> {
                    // End-card listeners only log on success.
                    Log.d("END_CARD", "EndCard loaded successfully")
                }
            }
        }
        Controller.getInstance().logMessage(Log.DEBUG, "Preload success", "com.calsavex.ads.ads")
    }

    companion object {

        @JvmStatic
        fun callBeacon(beacon: String) {
            try {
                val url = URL(beacon)
                // A malformed beacon is logged and dropped, and the request goes to
                // `CallBeaconTask`.
                CallBeaconTask().execute(url)
            } catch (e: MalformedURLException) {
                Log.e("com.calsavex.ads.ads", "${e.localizedMessage} wrong link")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun pingUrl(url: URL) {
            // The connection is wrapped by Firebase Performance monitoring, and any `IOException`
            // reaches the caller.
            val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection

            val deviceUserAgent = (Controller.getInstance().deviceDescriptor.d as HashMap<*, *>)["ua"] as String?

            if (deviceUserAgent != null && deviceUserAgent != "") {
                urlConnection.setRequestProperty(
                    "User-Agent",
                    deviceUserAgent
                )
            }

            // `getInputStream` sends the request. The later `connect` is ignored because the
            // connection is already open, and the stream is closed in `finally`.
            val inputStream = urlConnection.getInputStream()

            try {
                urlConnection.connect()
            } finally {
                inputStream.close()
            }
        }


        @JvmStatic
        fun getPxToDp(px: Int): Int {
            // Applies `COMPLEX_UNIT_DIP` with the app's display metrics and truncates the result.
            // For example, 50 at density 2.75 gives 137.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, px
                    .toFloat(), Controller.getInstance().g.resources.displayMetrics
            ).toInt()
        }

        @JvmStatic
        fun createProgressBar(): ProgressBar {
            val context: Context = Controller.getInstance().g
            val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            // The view id comes from the string resource `headlineProgressBar`, so lookups by that
            // id find this bar.
            progressBar.id = R.string.headlineProgressBar
            progressBar.setBackgroundColor(Color.TRANSPARENT)
            // The integer -1 is the ARGB color 0xFFFFFFFF, an opaque white tint.
            progressBar.progressTintList = ColorStateList.valueOf(-1)
            return progressBar
        }


        @JvmStatic
        fun factory(placementID: String?, info: JSONObject?, offering: JSONObject?): AdUnit? {
            var ad: AdUnit? = null
            val adInfo: JSONObject
            try {
                adInfo = info!!.getJSONObject("data")
                val type = info.optString("type", "notype").uppercase(Locale.US)
                val adUnitType = AdUnitType.valueOf(type)
                val subtype: String
                when (adUnitType) {
                    AdUnitType.REWARDED_VIDEO -> {
                        subtype = info.getString("subtype")
                        // check if web view is present on the device
                        val context = Controller.getInstance().g
                        // Rewarded video renders in a WebView, so without the WebView system
                        // feature no unit is made.
                        if (context == null || !context.packageManager.hasSystemFeature("android.software.webview")) {
                            return null
                        }
                        if (subtype == "videoVast") {
                            // Only "videoVast" is accepted for rewarded ads.
                            ad = RewardedVideo(placementID, adInfo, offering)
                        }
                    }
                    AdUnitType.BANNER -> {
                        subtype = info.getString("subtype")
                        when (subtype) {
                            "html", "jsTag", "mraidTag" -> {
                                ad = Banner(placementID, adInfo, offering)
                            }
                        }
                    }
                    AdUnitType.MEDIUM_RECTANGLE -> {
                        subtype = info.getString("subtype")
                        when (subtype) {
                            "html", "jsTag", "mraidTag" -> {
                                ad = MediumRectangle(placementID, adInfo, offering)
                            }
                        }
                    }
                    AdUnitType.INTERSTITIAL -> {
                        subtype = info.getString("subtype")
                        // check if web view is present on the device
                        val context = Controller.getInstance().g
                        if (context == null || !context.packageManager.hasSystemFeature("android.software.webview")) {
                            return null
                        }
                        when (subtype) {
                            "html", "jsTag", "mraidTag" -> {
                                ad = Interstitial.InterstitialHtml(placementID, adInfo, offering)
                            }
                            "videoVast" -> {
                                ad = Interstitial.InterstitialVast(placementID, adInfo, offering)
                            }
                        }
                    }
                    AdUnitType.HEADLINE -> {
                        subtype = info.getString("subtype")
                        when (subtype) {
                            "html", "jsTag", "mraidTag" -> {
                                ad = Headline.HeadlineHtml(placementID, adInfo, offering)
                            }
                            "videoVast" -> {
                                ad =
                                    Headline.HeadlineVideo(placementID, adInfo, offering)
                            }
                        }
                    }
                    AdUnitType.INFEED -> {
                        subtype = info.getString("subtype")
                        when (subtype) {
                            "html", "jsTag", "mraidTag" -> {
                                ad = Infeed.InfeedHtml(placementID, adInfo, offering)
                            }
                            "videoVast" -> {
                                ad =
                                    Infeed.InfeedVast(placementID, adInfo, offering)
                            }
                        }
                    }
                    AdUnitType.INTERSCROLLER -> {
                        subtype = info.getString("subtype")
                        when (subtype) {
                            "html", "jsTag", "mraidTag" -> {
                                ad = Interscroller.InterscrollerDisplayAd(
                                    placementID, adInfo,
                                    offering
                                )
                            }
                            "videoVast" -> {
                                ad = Interscroller.InterscrollerVideoAd(placementID, adInfo, offering)
                            }
                        }
                    }
                    else -> {}
                }
                // `adUnitType` is set only when a unit was built.
                ad?.adUnitType = adUnitType
            } catch (e: Exception) {
                Log.e("com.calsavex.ads.ads", e.localizedMessage, e)
            }
            return ad
        }
    }
}
