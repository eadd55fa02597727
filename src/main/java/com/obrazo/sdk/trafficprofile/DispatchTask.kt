/*
 * Runs one of many unrelated jobs on whatever thread executes it, chosen by the integer taskType
 * and applied to target after casting it to the type that job expects. Type 0 runs every
 * traffic-profile config in parallel, then downloads uplink packet records into the measurer's
 * message store and may complete the measurement. Several types release a waiting thread by
 * counting down a latch, types 9 to 19 cancel a pending Retrofit call on a send worker, and type
 * 21 turns an app event into Conversions API requests, queues them in a shared list and posts one
 * batch over HttpURLConnection. Types 23 and 26 delegate to the two private helpers, and the rest
 * call single methods on their targets. The target must match its type, since every branch casts
 * it unchecked and a mismatch throws ClassCastException.
 */
package com.obrazo.sdk.trafficprofile

import android.app.Activity
import android.view.View
import android.webkit.WebView

import com.obrazo.sdk.speedtestvideo.VideoTestHarness
import com.obrazo.sdk.trafficprofile.models.TrafficProfileConfig
import com.obrazo.sdk.trafficprofile.tcp.HttpClient
import com.obrazo.sdk.trafficprofile.udp.UdpMessageType
import com.obrazo.sdk.trafficprofile.udp.messages.UdpPackageMessage
import com.obrazo.sdk.trafficprofile.utils.FileManager
import com.obrazo.sdk.workers.BaseSendWorker
import com.obrazo.sdk.workers.CollectDeviceInfoWorker
import com.obrazo.sdk.workers.CollectGameWorker
import com.obrazo.sdk.workers.CollectShortVideoMetricsWorker
import com.obrazo.sdk.workers.CollectTraceRouteWorker
import com.obrazo.sdk.workers.CollectVoiceCallWorker
import com.obrazo.sdk.workers.SendDataUsageMetricsWorker
import com.obrazo.sdk.workers.SendFileTransferMetricsWorker
import com.obrazo.sdk.workers.SendGameMetricsWorker
import com.obrazo.sdk.workers.SendPageLoadMetricsWorker
import com.obrazo.sdk.workers.SendSpeedtestVideoWorker
import com.obrazo.sdk.workers.SendTrafficProfileWorker
import com.obrazo.sdk.workers.SendTtiMetricsWorker
import com.obrazo.sdk.workers.SendVideoMetricsWorker
import com.obrazo.sdk.workers.SendVoiceCallWorker
import com.obrazo.sdk.workers.SentDeviceInfoWorker
import com.obrazo.sdk.workers.SentTraceRouteWorker
import com.obrazo.sdk.workers.ShortVideoMetricsHolder
import com.obrazo.sdk.youtube.player.YoutubePlayerController
import com.facebook.appevents.cloudbridge.e
import com.facebook.appevents.codeless.internal.g
import com.facebook.appevents.suggestedevents.f
import com.facebook.appevents.suggestedevents.h
import com.facebook.i0
import com.facebook.internal.n0
import com.facebook.k
import com.facebook.z
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.n1
import com.google.android.exoplayer2.y
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.ironsource.adqualitysdk.sdk.i.ob

import io.bidmachine.a1

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * target holds the object a branch of run() works on, and taskType picks the branch; values 0 to
 * 28 each have their own case, and any other value falls into the final else branch.
 */
class DispatchTask(val target: Any?, val taskType: Int) : Runnable {

    /**
     * Stores the n1 as target with type 26, so run() goes to deliverMessage; internalPlayer is
     * accepted but not stored.
     */
    constructor(internalPlayer: y, target: n1) : this(
        target,
        26
    )

    /**
     * Walks every view under the target's activity and, for each view where g.b returns false and
     * whose text length is between 1 and 300 characters, passes the view, the root view and the
     * activity's local class name to h.b.
     */
    private fun logSuggestedEvents() {
        val self: f = this.target as f
        // When f's class is already in the crashshield set, the method does nothing.
        if (com.facebook.internal.instrument.crashshield.a.a.contains(f::class.java)) {
            return
        }
        try {
            val activityRef = self.a
            // The reference is read separately for the root view and for the activity, and the
            // method returns without logging if either result is null.
            val rootView = com.facebook.appevents.internal.d.r(activityRef.get() as Activity?)
            val activity = activityRef.get() as Activity?
            if (rootView == null || activity == null) {
                return
            }
            for (view in com.facebook.appevents.suggestedevents.c.a(rootView) as ArrayList<View>) {
                if (!g.b(view)) {
                    val text: String = com.facebook.appevents.suggestedevents.c.d(view)
                    // Empty texts and texts over 300 characters are skipped; for example a
                    // 300-character label is passed on and a 301-character one is not.
                    if (!(text.length > 0 && text.length <= 300)) {
                        continue
                    } else {
                        val localClassName = activity.localClassName
                        h.b(view, rootView, localClassName)
                    }
                }
            }
        } catch (error: Exception) {
        } catch (error: Throwable) {
            // Only throwables that are not Exceptions reach here, because the catch above takes
            // every Exception silently.
            com.facebook.internal.instrument.crashshield.a.a(f::class.java, error)
        }
    }

    /**
     * Hands the stored message to self.a's handleMessage with self.d and self.e, and always calls
     * self.b(true) afterwards, even when handleMessage throws.
     */
    private fun deliverMessage() {
        val self: n1 = this.target as n1
        try {
            synchronized(self) {}
            try {
                self.a.handleMessage(self.d, self.e)
            } finally {
                // Runs in a finally block so self.b(true) is reached on both success and failure.
                self.b(true)
            }
        } catch (error: ExoPlaybackException) {
            // An ExoPlaybackException is logged and then rethrown wrapped in a RuntimeException,
            // so the thread running this task sees an unchecked error.
            com.google.android.exoplayer2.util.a.s("Unexpected error delivering message on external thread.", error)
            throw RuntimeException(error)
        }
    }

    /**
     * Each case casts target to its own type and returns; only a taskType outside 0 to 28 reaches
     * the else branch.
     */
    override fun run() {
        when (this.taskType) {
            // Measures all traffic-profile configs in parallel, then fetches uplink records,
            // stores them and finishes the measurement if the downlink side is already done or
            // disabled.
            0 -> {
                val self: TrafficProfileMeasurer = this.target as TrafficProfileMeasurer
                // One thread per config; plan.configs must be non-empty, because
                // newFixedThreadPool rejects a pool size of zero.
                val fixedThreadPool = Executors.newFixedThreadPool(self.plan.configs.size)
                val tasks = ArrayList<Callable<Any>>()
                for (config: TrafficProfileConfig in self.plan.configs) {
                    // Each Callable is built from the measurer and one config, so the count of
                    // tasks equals the count of configs.
                    tasks.add(com.airbnb.lottie.d(1, self, config))
                }
                try {
                    // invokeAll blocks until every config task has finished. An interrupt keeps
                    // the thread's flag set and the uplink download still runs afterwards, so
                    // uplink results can arrive while some profiles are incomplete.
                    fixedThreadPool.invokeAll(tasks)
                } catch (error: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
                // Called after invokeAll has returned, so no config task is cut short; it only
                // lets the idle pool threads exit.
                fixedThreadPool.shutdown()
                // The provider reuses the measurer's server URL, token and HTTP client, with a new
                // FileManager on the measurer's context.
                val provider =
                    TrafficProfileUplinkDataProvider(self.serverUrl, self.settings.token, self.httpClient, FileManager(self.context))
                val uplinkPath = self.uplinkPath
                val fileManager = provider.fileManager
                val messages = ArrayList<UdpPackageMessage>()
                try {
                    // The download goes to a fixed file name in the app cache directory, which is
                    // deleted only after a full, successful read.
                    val filePath = fileManager.context.cacheDir.absolutePath + File.separator + "uplink_data.json"
                    // The path is appended to the base URL as is, so any separating slash must
                    // come from one of the two values.
                    val url = provider.baseUrl + uplinkPath
                    val token = provider.token
                    HttpClient.download(url, token, filePath)
                    // Each line of the downloaded file is one uplink packet record
                    while (true) {
                        // readLine returns null at end of file and ends the loop; the open reader
                        // is kept in fileManager.reader between calls, which is why it is closed
                        // explicitly below.
                        val line = fileManager.readLine(filePath) ?: break
                        // getLong and getInt throw JSONException when a key is missing, which ends
                        // the read at that line; records parsed before it stay in messages, and
                        // optString does not throw when measurementSequenceId is absent.
                        val json = JSONObject(line)
                        val message = UdpPackageMessage()
                        message.type = UdpMessageType.UPLINK
                        message.clientTimestamp = json.getLong("clientTimestamp")
                        message.serverTimestamp = json.getLong("serverTimestamp")
                        message.packetId = json.getInt("packetId")
                        message.profileId = json.getInt("profileId")
                        message.flowId = json.getInt("flowId")
                        message.segmentId = json.getInt("segmentId")
                        message.measurementSequenceId = json.optString("measurementSequenceId")
                        message.iteration = json.getInt("iteration")
                        messages.add(message)
                    }
                    val reader = fileManager.reader
                    // The reader is closed and cleared after a full read; after a failed one the
                    // finally below closes it.
                    if (reader != null) {
                        reader.close()
                        fileManager.reader = null
                    }
                    // Deleting the file is skipped when the download or parsing fails, so a failed
                    // run leaves the file in the cache directory.
                    val file = File(filePath)
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (error: IOException) {
                } catch (error: JSONException) {
                } finally {
                    fileManager.reader?.close()
                    fileManager.reader = null
                }
                // Parsed records are appended even when the list is empty, and the finish check
                // below runs either way.
                self.messageStore.uplinkMessages.addAll(messages)
                Objects.toString(messages)
                val completion = self.completion
                val owner = completion.measurer as TrafficProfileMeasurer
                // The uplinkFinished flag keeps this side from finishing the measurement twice; if
                // the downlink is enabled and not yet finished, only the flag is set here.
                if (!owner.uplinkFinished) {
                    owner.uplinkFinished = true
                    if (owner.downlinkFinished || !owner.downlinkEnabled) {
                        (completion.results as ArrayList<Any?>).addAll(owner.messageStore.collectMessages())
                        TrafficProfileMeasurer.finish(owner)
                    }
                }
                return
            }

            // Releases the thread waiting on this worker's latch; any exception from countDown is
            // ignored.
            1 -> {
                val self: CollectDeviceInfoWorker = this.target as CollectDeviceInfoWorker
                try {
                    self.latch.countDown()
                } catch (error: Exception) {
                }
                return
            }

            // Same latch release as the previous case, for the game worker.
            2 -> {
                val self: CollectGameWorker = this.target as CollectGameWorker
                try {
                    self.latch.countDown()
                } catch (error: Exception) {
                }
                return
            }

            // Turns off click sound effects on the short-video player view and sets its web view
            // to load in overview mode with a wide viewport; an error leaves the remaining
            // settings unchanged.
            3 -> {
                val worker: CollectShortVideoMetricsWorker = (this.target as ShortVideoMetricsHolder).worker
                try {
                    worker.playerView.setSoundEffectsEnabled(false)
                    val webView: WebView = worker.playerView.webView
                    webView.settings.setLoadWithOverviewMode(true)
                    webView.settings.setUseWideViewPort(true)
                } catch (error: OutOfMemoryError) {
                } catch (error: Exception) {
                }
                return
            }

            // stop and release share one try block, so if stop throws, release is not called and
            // the exception is ignored.
            4 -> {
                val self: VideoTestHarness = this.target as VideoTestHarness
                try {
                    self.stop()
                    self.release()
                } catch (error: Exception) {
                }
                return
            }

            // Same latch release as the device-info case, for the trace-route worker.
            5 -> {
                val self: CollectTraceRouteWorker = this.target as CollectTraceRouteWorker
                try {
                    self.latch.countDown()
                } catch (error: Exception) {
                }
                return
            }

            // Here the target is the latch itself, so the waiting thread is released directly;
            // OutOfMemoryError is ignored along with exceptions.
            6 -> {
                val self: CountDownLatch = this.target as CountDownLatch
                try {
                    self.countDown()
                } catch (error: OutOfMemoryError) {
                } catch (error: Exception) {
                }
                return
            }

            // Releases the player controller without catching errors, so an exception here
            // propagates to the thread running the task.
            7 -> {
                (this.target as YoutubePlayerController).release()
                return
            }

            // Same latch release as the device-info case, for the voice-call worker.
            8 -> {
                val self: CollectVoiceCallWorker = this.target as CollectVoiceCallWorker
                try {
                    self.latch.countDown()
                } catch (error: Exception) {
                }
                return
            }

            // Cases 9 to 19 differ only in the worker class: each cancels the worker's pending
            // call when one exists and has not already been canceled, so repeated runs are
            // harmless.
            9 -> {
                val self: BaseSendWorker = this.target as SendDataUsageMetricsWorker
                val call: Call<*>? = self.call
                if (call != null && !call.isCanceled) {
                    self.call.cancel()
                }
                return
            }

            10 -> {
                val self: BaseSendWorker = this.target as SendFileTransferMetricsWorker
                val call2: Call<*>? = self.call
                if (call2 != null && !call2.isCanceled) {
                    self.call.cancel()
                }
                return
            }

            11 -> {
                val self: BaseSendWorker = this.target as SendGameMetricsWorker
                val call3: Call<*>? = self.call
                if (call3 != null && !call3.isCanceled) {
                    self.call.cancel()
                }
                return
            }

            12 -> {
                val self3: BaseSendWorker = this.target as SendPageLoadMetricsWorker
                val call4: Call<*>? = self3.call
                if (call4 != null && !call4.isCanceled) {
                    self3.call.cancel()
                }
                return
            }

            13 -> {
                val self3: BaseSendWorker = this.target as SendSpeedtestVideoWorker
                val call5: Call<*>? = self3.call
                if (call5 != null && !call5.isCanceled) {
                    self3.call.cancel()
                }
                return
            }

            // The traffic-profile send worker is canceled the same way; a target of another worker
            // class throws ClassCastException at the cast.
            14 -> {
                val self6: BaseSendWorker = this.target as SendTrafficProfileWorker
                val call6: Call<*>? = self6.call
                if (call6 != null && !call6.isCanceled) {
                    self6.call.cancel()
                }
                return
            }

            15 -> {
                val self8: BaseSendWorker = this.target as SendTtiMetricsWorker
                val call7: Call<*>? = self8.call
                if (call7 != null && !call7.isCanceled) {
                    self8.call.cancel()
                }
                return
            }

            16 -> {
                val self10: BaseSendWorker = this.target as SendVideoMetricsWorker
                val call8: Call<*>? = self10.call
                if (call8 != null && !call8.isCanceled) {
                    self10.call.cancel()
                }
                return
            }

            17 -> {
                val self: BaseSendWorker = this.target as SendVoiceCallWorker
                val call9: Call<*>? = self.call
                if (call9 != null && !call9.isCanceled) {
                    self.call.cancel()
                }
                return
            }

            18 -> {
                val self13: BaseSendWorker = this.target as SentDeviceInfoWorker
                val call10: Call<*>? = self13.call
                if (call10 != null && !call10.isCanceled) {
                    self13.call.cancel()
                }
                return
            }

            // Last of the cancellation cases, for the trace-route send worker.
            19 -> {
                val self15: BaseSendWorker = this.target as SentTraceRouteWorker
                val call11: Call<*>? = self15.call
                if (call11 != null && !call11.isCanceled) {
                    self15.call.cancel()
                }
                return
            }

            // Calls b() on the target with no error handling.
            20 -> {
                (this.target as k).b()
                return
            }

            21 -> {
                // Converts the app event into Conversions API requests and posts the next batch
                val self17: i0 = this.target as i0
                // self17.b must split on "/" into exactly two parts; a null value, "a" or "a/b/c"
                // goes to the else branch at the end of this case, and nothing is queued or sent.
                val str = self17.b
                val list: List<String>?
                if (str != null) {
                    list = str.split("/")
                } else {
                    list = null
                }
                if (list != null && list.size == 2) {
                    val endpoint: String
                    try {
                        // The endpoint is built as credentials.b + "/capi/" + credentials.a +
                        // "/events", so b "X" and a "Y" give "X/capi/Y/events"; if the credentials
                        // were never set, the case returns before anything is queued.
                        val credentials = com.facebook.appevents.cloudbridge.h.c
                        endpoint = credentials.b + "/capi/" + credentials.a + "/events"
                    } catch (error: UninitializedPropertyAccessException) {
                        z.g()
                        return
                    }
                    // With no parameters, requests stays null and nothing is queued or posted.
                    val parameters = self17.c
                    val requests: List<Map<String, Any?>>?
                    if (parameters != null) {
                        val parameterMap = n0.p(parameters)
                        // A mutable copy of the parameters, with custom_events added from
                        // self17.e, is the single source for every field below.
                        val properties = LinkedHashMap<String, Any?>(parameterMap)
                        properties["custom_events"] = self17.e
                        for (key in properties.keys) {
                            Objects.toString(properties[key])
                            System.getProperty("line.separator")
                        }
                        synchronized(z.b) {}
                        val userData = LinkedHashMap<String, Any?>()
                        val appData = LinkedHashMap<String, Any?>()
                        val appEvents = ArrayList<Map<String, Any?>>()
                        val dataProcessingOptions = LinkedHashMap<String, Any?>()
                        // MOBILE_APP_INSTALL gives type 1, CUSTOM_APP_EVENTS type 2, and any other
                        // or missing event name type 3, which builds no requests.
                        val eventName = properties["event"] as String?
                        val eventType: Int
                        if (eventName == "MOBILE_APP_INSTALL") {
                            eventType = 1
                        } else if (eventName == "CUSTOM_APP_EVENTS") {
                            eventType = 2
                        } else {
                            eventType = 3
                        }
                        if (eventType != 3) {
                            // Each property key is matched by linear search against the a value of
                            // every c constant; matched keys are routed by their mapping in f.a,
                            // and unmatched keys go to the else branch for custom events and
                            // data-processing options.
                            for ((key, value) in properties) {
                                val sections = com.facebook.appevents.cloudbridge.c.values()
                                var section: com.facebook.appevents.cloudbridge.c? = null
                                for (candidate in sections) {
                                    if (candidate.a == key) {
                                        section = candidate
                                        break
                                    }
                                }
                                if (section != null) {
                                    val sectionMappings = com.facebook.appevents.cloudbridge.f.a as Map<*, *>
                                    val mapping = sectionMappings[section] as e?
                                    if (mapping != null) {
                                        // A kind of 0 skips the key; otherwise f.f(kind) picks the
                                        // target, with 0 going to the user-data handling below, 1
                                        // to app data, and anything else skipped.
                                        val sectionKind = mapping.a
                                        if (sectionKind == 0) {
                                            continue
                                        }
                                        val kindOrdinal = androidx.compose.animation.core.f.f(sectionKind)
                                        if (kindOrdinal != 0) {
                                            if (kindOrdinal != 1) {
                                                continue
                                            }
                                            val appMapping = sectionMappings[section] as e?
                                            if (appMapping != null) {
                                                val field = appMapping.b
                                                if (field != 0) {
                                                    // The app-data field name comes from a.b(field); a
                                                    // field of 0 means the value is dropped.
                                                    appData[com.facebook.appevents.cloudbridge.a.b(field)] = value
                                                }
                                            }
                                            continue
                                        }
                                        // The USER_DATA key carries a JSON object string whose
                                        // entries are all merged into userData; invalid JSON drops
                                        // the whole value.
                                        if (section == com.facebook.appevents.cloudbridge.c.USER_DATA) {
                                            try {
                                                userData.putAll(n0.p(JSONObject(value as String)))
                                                continue
                                            } catch (error: JSONException) {
                                                synchronized(z.b) {}
                                                continue
                                            }
                                        }
                                        // Other sections in the user group store the raw value
                                        // under the name a.b gives for their field.
                                        val userMapping = sectionMappings[section] as e?
                                        if (userMapping != null) {
                                            val field = userMapping.b
                                            if (field != 0) {
                                                userData[com.facebook.appevents.cloudbridge.a.b(field)] = value
                                            }
                                        }
                                    }
                                } else {
                                    val isCustomEvents = key == "custom_events"
                                    val isString = value is String
                                    // Only for type 2 is custom_events parsed, and only when its
                                    // value is a string; otherwise the key falls through to the
                                    // option check below.
                                    if (eventType == 2 && isCustomEvents && isString) {
                                        val eventsJson = value as String
                                        val parsedEvents = ArrayList<Map<String, Any?>>()
                                        var customEvents: ArrayList<Map<String, Any?>>? = null
                                        var parseFailed = false
                                        try {
                                            // Each array item is parsed as a JSON object and
                                            // converted to a map; one bad item sets parseFailed
                                            // and discards every event from this array.
                                            for (item in n0.o(JSONArray(eventsJson))) {
                                                parsedEvents.add(n0.p(JSONObject(item)))
                                            }
                                        } catch (error: JSONException) {
                                            synchronized(z.b) {}
                                            parseFailed = true
                                        }
                                        if (!parseFailed && !parsedEvents.isEmpty()) {
                                            customEvents = ArrayList()
                                            for (customEvent in parsedEvents) {
                                                val customData = LinkedHashMap<String, Any?>()
                                                val transformedEvent = LinkedHashMap<String, Any?>()
                                                // Each event key is matched against the k constants
                                                // and looked up in f.b; kind 3 puts the converted
                                                // value into custom_data, kind 0 sets a top-level
                                                // field, and every other kind or unmatched key is
                                                // dropped.
                                                for (eventKey in customEvent.keys) {
                                                    val fields = com.facebook.appevents.cloudbridge.k.values()
                                                    var customField: com.facebook.appevents.cloudbridge.k? = null
                                                    for (candidate in fields) {
                                                        if (candidate.a == eventKey) {
                                                            customField = candidate
                                                            break
                                                        }
                                                    }
                                                    val fieldMapping =
                                                        (com.facebook.appevents.cloudbridge.f.b as Map<*, *>)[customField] as com.facebook.appevents.cloudbridge.d?
                                                    if (customField != null && fieldMapping != null) {
                                                        val field = fieldMapping.b
                                                        val fieldKind = fieldMapping.a
                                                        if (fieldKind != 0) {
                                                            if (fieldKind == 3) {
                                                                customData[com.facebook.appevents.cloudbridge.a.a(field)] =
                                                                    com.facebook.appevents.cloudbridge.f.a(customEvent[eventKey], eventKey)
                                                            }
                                                        } else {
                                                            try {
                                                                val fieldName = com.facebook.appevents.cloudbridge.a.a(field)
                                                                // For EVENT_NAME, a name found as a key in f.c is
                                                                // replaced by the mapped a value, or by an empty
                                                                // string when that entry is null; a name not in the
                                                                // map is kept as is.
                                                                if (customField == com.facebook.appevents.cloudbridge.k.EVENT_NAME
                                                                    && (customEvent[eventKey] as String?) != null
                                                                ) {
                                                                    var name = customEvent[eventKey] as String?
                                                                    val eventNames = com.facebook.appevents.cloudbridge.f.c as Map<*, *>
                                                                    if (eventNames.containsKey(name)) {
                                                                        val mapped = eventNames[name] as com.facebook.appevents.cloudbridge.i?
                                                                        if (mapped != null) {
                                                                            name = mapped.a
                                                                        } else {
                                                                            name = ""
                                                                        }
                                                                    }
                                                                    transformedEvent[fieldName] = name
                                                                } else if (customField == com.facebook.appevents.cloudbridge.k.EVENT_TIME
                                                                    && (customEvent[eventKey] as Int?) != null
                                                                ) {
                                                                    transformedEvent[fieldName] =
                                                                        com.facebook.appevents.cloudbridge.f.a(customEvent[eventKey], eventKey)
                                                                }
                                                            } catch (error: ClassCastException) {
                                                                a1.y(error)
                                                                synchronized(z.b) {}
                                                            }
                                                        }
                                                    }
                                                }
                                                // custom_data is added only when at least one kind-3
                                                // field was mapped, so events without one carry only
                                                // top-level fields.
                                                if (!customData.isEmpty()) {
                                                    transformedEvent["custom_data"] = customData
                                                }
                                                customEvents.add(transformedEvent)
                                            }
                                        }
                                        // customEvents is null after a parse failure or an empty
                                        // array, and then no app events are added.
                                        if (customEvents != null) {
                                            appEvents.addAll(customEvents)
                                        }
                                        continue
                                    }
                                    // The candidates from f.g(3) are matched by value 1, 2 or 3 to
                                    // the three data-processing option names; a matching key is
                                    // copied unchanged, and any other key is dropped.
                                    var option = 0
                                    for (candidate in androidx.compose.animation.core.f.g(3)) {
                                        val optionName: String
                                        if (candidate == 1) {
                                            optionName = "data_processing_options"
                                        } else if (candidate == 2) {
                                            optionName = "data_processing_options_country"
                                        } else if (candidate == 3) {
                                            optionName = "data_processing_options_state"
                                        } else {
                                            throw NullPointerException()
                                        }
                                        if (optionName == key) {
                                            option = candidate
                                            break
                                        }
                                    }
                                    if (option != 0) {
                                        dataProcessingOptions[key] = value
                                    }
                                }
                            }
                        }
                        if (eventType != 3) {
                            val installTimestamp = properties["install_timestamp"]
                            val commonFields = LinkedHashMap<String, Any?>()
                            // Every request shares these fields: action_source "app", the user and
                            // app data maps, and any data-processing options.
                            commonFields["action_source"] = "app"
                            commonFields["user_data"] = userData
                            commonFields["app_data"] = appData
                            commonFields.putAll(dataProcessingOptions)
                            // When f.f gives 0, one install request is built and only if
                            // install_timestamp is present; when it gives 1, one request is built
                            // per custom event; in every other case requests is null.
                            val typeOrdinal = androidx.compose.animation.core.f.f(eventType)
                            if (typeOrdinal != 0) {
                                if (typeOrdinal == 1 && !appEvents.isEmpty()) {
                                    val combined = ArrayList<Map<String, Any?>>()
                                    requests = combined
                                    for (appEvent in appEvents) {
                                        val request = LinkedHashMap<String, Any?>()
                                        request.putAll(commonFields)
                                        // Event fields are added after the common fields, so an
                                        // event key overrides a common key of the same name; three
                                        // parsed events give three requests sharing one user_data
                                        // map.
                                        request.putAll(appEvent)
                                        combined.add(request)
                                    }
                                } else {
                                    requests = null
                                }
                            } else if (installTimestamp != null) {
                                val request = LinkedHashMap<String, Any?>()
                                request.putAll(commonFields)
                                request["event_name"] = "MobileAppInstall"
                                request["event_time"] = installTimestamp
                                requests = Collections.singletonList(request)
                            } else {
                                requests = null
                            }
                        } else {
                            requests = null
                        }
                    } else {
                        requests = null
                    }
                    if (requests != null) {
                        // The queue h.d is shared across runs: new requests are appended, the
                        // oldest are dropped down to 1000, and the first 10 are taken; for example
                        // 995 queued plus 12 new gives 1007, so 7 are dropped and 10 sent, leaving
                        // 990.
                        com.facebook.appevents.cloudbridge.h.d.addAll(requests)
                        // Keep at most 1000 queued events and send up to 10 of them
                        val excess = Math.max(0, com.facebook.appevents.cloudbridge.h.d.size - 1000)
                        if (excess > 0) {
                            com.facebook.appevents.cloudbridge.h.d =
                                com.facebook.appevents.cloudbridge.h.d.drop(excess).toMutableList()
                        }
                        val batchSize = Math.min(com.facebook.appevents.cloudbridge.h.d.size, 10)
                        val batch = com.facebook.appevents.cloudbridge.h.d.slice(0 until batchSize)
                        // The batch is removed from the queue before posting, so it is gone from
                        // h.d whether or not the post succeeds; the batch itself is handed to the
                        // callback built below.
                        com.facebook.appevents.cloudbridge.h.d.subList(0, batchSize).clear()
                        val array = JSONArray(batch)
                        val payload = LinkedHashMap<String, Any?>()
                        payload["data"] = array
                        payload["accessKey"] = com.facebook.appevents.cloudbridge.h.c.c
                        // The body is a JSON object with the batch under data and the accessKey
                        // from the stored credentials.
                        val request = JSONObject(payload as Map<*, *>)
                        request.toString(2)
                        z.g()
                        val body = request.toString()
                        val headers = Collections.singletonMap("Content-Type", "application/json")
                        val callback = androidx.compose.foundation.layout.k(batch, 5)
                        try {
                            val connection =
                                FirebasePerfUrlConnection.instrument(URL(endpoint).openConnection()) as HttpURLConnection
                            connection.requestMethod = "POST"
                            for (name in headers.keys) {
                                connection.setRequestProperty(name, headers[name])
                            }
                            // Evaluates to true because the method was just set to POST, which
                            // allows the body to be written.
                            connection.doOutput = connection.requestMethod == "POST" || connection.requestMethod == "PUT"
                            // Only the connect timeout is set, at 60000 milliseconds.
                            connection.connectTimeout = 60000
                            val stream = BufferedOutputStream(connection.outputStream)
                            val writer = BufferedWriter(OutputStreamWriter(stream, "UTF-8"))
                            writer.write(body)
                            writer.flush()
                            writer.close()
                            stream.close()
                            val response = StringBuilder()
                            // The response body is read only for status codes in the h.a set; for
                            // any other code the callback gets an empty string.
                            if (com.facebook.appevents.cloudbridge.h.a.contains(connection.responseCode)) {
                                BufferedReader(InputStreamReader(connection.inputStream, "UTF-8")).use { reader ->
                                    while (true) {
                                        val line = reader.readLine() ?: break
                                        response.append(line)
                                    }
                                }
                            }
                            val responseText = response.toString()
                            connection.responseCode
                            z.g()
                            // The callback receives the response text and the status code, and the
                            // case returns right after.
                            callback.invoke(responseText, connection.responseCode)
                            return
                        } catch (error: UnknownHostException) {
                            error.toString()
                            z.g()
                            callback.invoke(null, 503)
                        } catch (error: IOException) {
                            error.toString()
                            z.g()
                            return
                        }
                    }
                } else {
                    // Reached when self17.b does not split into exactly two parts; nothing is
                    // queued.
                    z.g()
                }
                return
            }

            // Calls b() only when the class is not in the crashshield set, and passes any
            // throwable from it to the crashshield handler.
            22 -> {
                val next2: com.facebook.appevents.codeless.i = this.target as com.facebook.appevents.codeless.i
                if (!com.facebook.internal.instrument.crashshield.a.a.contains(com.facebook.appevents.codeless.i::class.java)) {
                    try {
                        next2.b()
                    } catch (error: Throwable) {
                        com.facebook.internal.instrument.crashshield.a.a(com.facebook.appevents.codeless.i::class.java, error)
                    }
                }
                return
            }

            23 -> {
                // All checks and error handling are inside logSuggestedEvents.
                this.logSuggestedEvents()
                return
            }

            // Passes the result of r.b on self.b to the onCompleted callback held in self.a.
            24 -> {
                val self: com.facebook.internal.q = this.target as com.facebook.internal.q
                self.a.onCompleted(com.facebook.internal.r.b(self.b))
                return
            }

            // self.d must be castable both to the synchronization b type and to the persistence i
            // type; an IndexedTask made from self is passed to its r method.
            25 -> {
                val self: ob = this.target as ob
                val self19 = self.d as com.google.android.datatransport.runtime.synchronization.b
                val task = com.garlano.ituner.media.service2.IndexedTask(self, 19)
                (self19 as com.google.android.datatransport.runtime.scheduling.persistence.i).r(task)
                return
            }

            26 -> {
                // The task built by the secondary constructor ends up here.
                this.deliverMessage()
                return
            }

            // Calls i with the result of a() and two fixed arguments, then f.e(), in that order.
            27 -> {
                val self = this.target as com.google.android.exoplayer2.analytics.f
                self.i(self.a(), 1028, com.google.android.exoplayer2.analytics.e(17))
                self.f.e()
                return
            }

            // The c flag makes this case run once: later runs return at the check, and the first
            // calls b's a with self.a when b is non-null, removes self from d.n, then sets c.
            28 -> {
                val self = this.target as com.google.android.exoplayer2.drm.c
                if (self.c) {
                    return
                }
                val self20: com.google.android.exoplayer2.drm.f? = self.b
                self20?.a(self.a)
                self.d.n.remove(self)
                self.c = true
                return
            }

            else -> {
                (this.target as com.google.android.exoplayer2.drm.b).a(null)
            }
        }
    }
}
