/*
 * Defers one of many unrelated actions until run, with type choosing the action and first and
 * second holding its two inputs, which run casts to whatever that case needs. Some cases only
 * forward both inputs to a static method, others configure ad SDK objects, banners or a toast.
 * Player state and WebView load errors are fanned out to every registered player listener. For
 * traffic measurement, case 19 loops receiving UDP datagrams into a queue, case 20 sends one
 * stamped message, and five worker cases count changes of connection type. The default case
 * notifies pending pairs and then rebuilds access tokens from a batch, clearing each processed
 * entry's flag in a finally block.
 */
package com.adjust.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.amazon.aps.ads.util.adview.ApsAdViewImpl;
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge;
import com.garlano.coreprovider.ads.appharbr.AppHarbrConfig;
import com.garlano.coreprovider.ads.banners.BannerController;
import com.garlano.coreprovider.ads.banners.BannerManager;
import com.garlano.ituner.AppSession;
import com.appharbr.sdk.configuration.AHSdkConfiguration;
import com.appharbr.sdk.configuration.AHSdkDebug;
import com.appharbr.sdk.engine.AppHarbr;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.p2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.obrazo.sdk.database.ConnectionType;
import com.obrazo.sdk.networking.beans.request.DeviceInfoMetric;
import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;
import com.obrazo.sdk.shortformvideo.PlayerConstants;
import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;
import com.obrazo.sdk.shortformvideo.player.ShortFormVideoPlayerBridge;
import com.obrazo.sdk.shortformvideo.player.WebViewShortFormVideoPlayer;
import com.obrazo.sdk.trafficprofile.TrafficProfileMeasurementUtils;
import com.obrazo.sdk.trafficprofile.udp.UdpMessageReceiver;
import com.obrazo.sdk.trafficprofile.udp.UdpMessageSender;
import com.obrazo.sdk.trafficprofile.udp.messages.UdpMessage;
import com.obrazo.sdk.utils.ThreadPoolProvider;
import com.obrazo.sdk.utils.TimberUtils;
import com.obrazo.sdk.utils.TrackingHelper;
import com.obrazo.sdk.workers.CollectCdnDownloadMetricsWorker;
import com.obrazo.sdk.workers.CollectDeviceInfoWorker;
import com.obrazo.sdk.workers.CollectFileTransferMetricsWorker;
import com.obrazo.sdk.workers.CollectPageLoadMetricsWorker;
import com.obrazo.sdk.workers.CollectSpeedtestVideoWorker;
import com.obrazo.sdk.workers.CollectTtiMetricsWorker;
import com.facebook.AccessToken;
import com.facebook.d0;
import com.facebook.internal.n0;
import com.facebook.m0;
import com.facebook.o0;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActionRunnable implements Runnable {
    // Selects which action run() performs with the two stored arguments.
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * Nothing is checked here; a type that does not match its arguments only shows up as a
     * ClassCastException when run executes.
     */
    public ActionRunnable(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Types 0 to 28 have their own cases, and any other value runs the default branch, which
        // expects an ArrayList and an m0.
        switch (this.type) {
            case 0:
                // Cases 0 to 2 and 7 to 13 only forward both arguments unchanged to a static
                // method on the first argument's class.
                ActivityHandler.g((ActivityHandler) this.first, (AdjustConfig) this.second);
                return;
            case 1:
                ApsAdViewImpl.f((ApsAdViewImpl) this.first, (String) this.second);
                return;
            case 2:
                ApsAdViewWebBridge.a((ApsAdViewWebBridge) this.first, (String) this.second);
                return;
            case 3:
                AppSession appSession = (AppSession) this.first;
                AppHarbrConfig config = (AppHarbrConfig) this.second;
                // The two branches differ only in the flag given to AHSdkDebug, chosen by n0.H on
                // the session; both pass config.muteAd and build the same kind of listener.
                if (n0.H(appSession)) {
                    AppHarbr.initialize(appSession, new AHSdkConfiguration.Builder("YOUR_APPHARBR_API_KEY").withDebugConfig(new AHSdkDebug(true)).withMuteAd(config.muteAd).build(), new io.perfmark.c(23));
                    return;
                } else {
                    AppHarbr.initialize(appSession, new AHSdkConfiguration.Builder("YOUR_APPHARBR_API_KEY").withDebugConfig(new AHSdkDebug(false)).withMuteAd(config.muteAd).build(), new io.perfmark.c(23));
                    return;
                }
            case 4:
                BannerManager bannerManager = (BannerManager) this.first;
                AdRequest.Builder builder = (AdRequest.Builder) this.second;
                BaseAdView baseAdView = bannerManager.adView;
                // When adView is null the builder is never built and no load is started.
                if (baseAdView != null) {
                    baseAdView.loadAd(builder.build());
                    return;
                }
                return;
            case 5:
                BannerController bannerController = (BannerController) this.first;
                View view = (View) this.second;
                ViewGroup viewGroup = bannerController.containerView;
                if (viewGroup != null) {
                    // Old children are removed first so the container holds only the new view; -1
                    // for width and height is MATCH_PARENT, and 0 is View.VISIBLE.
                    viewGroup.removeAllViews();
                    viewGroup.addView(view, new ViewGroup.LayoutParams(-1, -1));
                    viewGroup.setVisibility(0);
                    return;
                }
                return;
            case 6:
                // Duration 0 is Toast.LENGTH_SHORT, and the cast means first has to be an
                // Activity, not just any Context.
                Toast.makeText((Activity) this.first, (String) this.second, 0).show();
                return;
            case 7:
                AppLovinFullscreenActivity.e((AppLovinFullscreenActivity) this.first, (Long) this.second);
                return;
            case 8:
                AppLovinFullscreenActivity.f((AppLovinFullscreenActivity) this.first, (p2) this.second);
                return;
            case 9:
                com.applovin.impl.adview.a.a((com.applovin.impl.adview.a) this.first, (MotionEvent) this.second);
                return;
            case 10:
                com.applovin.impl.adview.a.s((com.applovin.impl.adview.a) this.first, (WebView) this.second);
                return;
            case 11:
                com.applovin.impl.adview.a.o((com.applovin.impl.adview.a) this.first, (AppLovinAd) this.second);
                return;
            case 12:
                com.applovin.impl.sdk.nativeAd.b.e((com.applovin.impl.sdk.nativeAd.b) this.first, (AppLovinNativeAdImpl) this.second);
                return;
            case 13:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.first, (AppLovinAd) this.second);
                return;
            case 14:
                String value = (String) this.second;
                ShortFormVideoPlayerBridge bridge = (ShortFormVideoPlayerBridge) this.first;
                // UNKNOWN is the fallback: a null value throws NullPointerException at
                // toUpperCase, a name with no matching constant throws IllegalArgumentException
                // from valueOf, and both are swallowed, so listeners still get a state.
                PlayerConstants.PlayerState playerState = PlayerConstants.PlayerState.UNKNOWN;
                try {
                    String upperCase = value.toUpperCase();
                    playerState = PlayerConstants.PlayerState.valueOf(upperCase);
                } catch (IllegalArgumentException | NullPointerException ignored) {
                }
                // Every listener is told, in the collection's iteration order, including when the
                // state fell back to UNKNOWN.
                Iterator it = bridge.a.getListeners().iterator();
                while (it.hasNext()) {
                    ((ShortFormVideoPlayerListener) it.next()).a(playerState);
                }
                return;
            case 15:
                WebViewShortFormVideoPlayer webView = (WebViewShortFormVideoPlayer) this.first;
                String script = (String) this.second;
                int playerStaticValue = WebViewShortFormVideoPlayer.c;
                // The null callback means any value the script returns is dropped.
                webView.evaluateJavascript(script, null);
                return;
            case 16:
                com.obrazo.sdk.shortformvideo.player.c httpErrorClient = (com.obrazo.sdk.shortformvideo.player.c) this.first;
                WebResourceResponse errorResponse = (WebResourceResponse) this.second;
                // Cases 16 to 18 share this pattern: each listener in the client's set gets one
                // error domain, HTTP_RECEIVE for an HTTP error response, RECEIVE for a resource
                // error and SSL for a certificate error; the error object's text is built but not
                // passed on.
                Set httpListeners = (Set) httpErrorClient.c.a;
                Iterator it2 = httpListeners.iterator();
                while (it2.hasNext()) {
                    ShortFormVideoPlayerListener shortFormVideoPlayerListener = (ShortFormVideoPlayerListener) it2.next();
                    errorResponse.toString();
                    shortFormVideoPlayerListener.b(WebViewShortFormVideoPlayer.ErrorDomain.HTTP_RECEIVE);
                }
                return;
            case 17:
                com.obrazo.sdk.shortformvideo.player.c receiveErrorClient = (com.obrazo.sdk.shortformvideo.player.c) this.first;
                WebResourceError webResourceError = (WebResourceError) this.second;
                Set receiveListeners = (Set) receiveErrorClient.c.a;
                Iterator it3 = receiveListeners.iterator();
                while (it3.hasNext()) {
                    ShortFormVideoPlayerListener shortFormVideoPlayerListener2 = (ShortFormVideoPlayerListener) it3.next();
                    webResourceError.toString();
                    shortFormVideoPlayerListener2.b(WebViewShortFormVideoPlayer.ErrorDomain.RECEIVE);
                }
                return;
            case 18:
                com.obrazo.sdk.shortformvideo.player.c sslErrorClient = (com.obrazo.sdk.shortformvideo.player.c) this.first;
                SslError sslError = (SslError) this.second;
                Set sslListeners = (Set) sslErrorClient.c.a;
                Iterator it4 = sslListeners.iterator();
                while (it4.hasNext()) {
                    ShortFormVideoPlayerListener shortFormVideoPlayerListener3 = (ShortFormVideoPlayerListener) it4.next();
                    sslError.toString();
                    shortFormVideoPlayerListener3.b(WebViewShortFormVideoPlayer.ErrorDomain.SSL);
                }
                return;
            case 19:
                UdpMessageReceiver receiver = (UdpMessageReceiver) this.first;
                ArrayBlockingQueue messages = (ArrayBlockingQueue) this.second;
                receiver.getClass();
                // 65536 bytes covers the largest UDP datagram, since its 16-bit length field caps
                // a datagram at 65535 bytes, so an arriving packet fits the buffer.
                byte[] buffer = new byte[65536];
                DatagramPacket receivedPacket = new DatagramPacket(buffer, buffer.length);
                // The interrupt flag is tested only between receives, and an IOException from one
                // receive is dropped before the next attempt.
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        receiver.a.receive(receivedPacket);
                        byte[] data = receivedPacket.getData();
                        // getData returns the whole buffer, so the copy is cut to getLength to
                        // keep only this datagram; a 120-byte packet yields a 120-byte array.
                        byte[] copyOf = Arrays.copyOf(data, receivedPacket.getLength());
                        TrafficProfileMeasurementUtils utils = TrafficProfileMeasurementUtils.b();
                        utils.getClass();
                        // Each message is stamped with the wall-clock time plus utils.a, the same
                        // value added on the send side in case 20; offer returns false and drops
                        // the message instead of blocking when the queue is full.
                        messages.offer(new com.obrazo.sdk.trafficprofile.udp.b(System.currentTimeMillis() + utils.a, copyOf));
                    } catch (IOException ignored) {
                    }
                }
                return;
            case 20:
                UdpMessageSender sender = (UdpMessageSender) this.first;
                UdpMessage message = (UdpMessage) this.second;
                sender.getClass();
                try {
                    TrafficProfileMeasurementUtils utils = TrafficProfileMeasurementUtils.b();
                    utils.getClass();
                    // The stamp matches the one taken on receipt in case 19, and the host name in
                    // sender.a is resolved again on every send.
                    byte[] payload = message.a(System.currentTimeMillis() + utils.a);
                    DatagramPacket datagramPacket = new DatagramPacket(payload, payload.length, InetAddress.getByName(sender.a), sender.b);
                    sender.c.send(datagramPacket);
                    return;
                } catch (IOException ignored) {
                    return;
                }
            case 21:
                CollectCdnDownloadMetricsWorker cdnWorker = (CollectCdnDownloadMetricsWorker) this.first;
                Context context = (Context) this.second;
                int cdnWorkerStaticValue = CollectCdnDownloadMetricsWorker.v;
                cdnWorker.getClass();
                try {
                    // Cases 21, 23, 24, 26 and 27 share this step: read the current connection
                    // type, bump the worker's counter when it differs from the stored type, then
                    // store it; with stored A and readings B, B, the counter rises by one.
                    ConnectionType connectionTypeFromContext = TrackingHelper.g().e(context);
                    if (connectionTypeFromContext != cdnWorker.o) {
                        cdnWorker.p++;
                    }
                    cdnWorker.o = connectionTypeFromContext;
                    return;
                } catch (OutOfMemoryError | Exception ignored) {
                    return;
                }
            case 22:
                DeviceInfoMetric deviceInfoMetric = (DeviceInfoMetric) this.first;
                Context deviceContext = (Context) this.second;
                int deviceInfoWorkerStaticValue = CollectDeviceInfoWorker.m;
                try {
                    // A WebView is created only to read its default user agent string; if anything
                    // throws, userAgent keeps its previous value.
                    deviceInfoMetric.userAgent = new WebView(deviceContext).getSettings().getUserAgentString();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 23:
                CollectFileTransferMetricsWorker fileTransferWorker = (CollectFileTransferMetricsWorker) this.first;
                Context fileTransferContext = (Context) this.second;
                int fileTransferWorkerStaticValue = CollectFileTransferMetricsWorker.A;
                fileTransferWorker.getClass();
                try {
                    ConnectionType connectionTypeFromContext2 = TrackingHelper.g().e(fileTransferContext);
                    if (connectionTypeFromContext2 != fileTransferWorker.q) {
                        fileTransferWorker.r++;
                    }
                    fileTransferWorker.q = connectionTypeFromContext2;
                    return;
                } catch (OutOfMemoryError | Exception ignored) {
                    return;
                }
            case 24:
                CollectPageLoadMetricsWorker pageLoadWorker = (CollectPageLoadMetricsWorker) this.first;
                Context pageLoadContext = (Context) this.second;
                int pageLoadWorkerStaticValue = CollectPageLoadMetricsWorker.w;
                pageLoadWorker.getClass();
                try {
                    ConnectionType connectionTypeFromContext3 = TrackingHelper.g().e(pageLoadContext);
                    if (connectionTypeFromContext3 != pageLoadWorker.m) {
                        pageLoadWorker.n++;
                    }
                    pageLoadWorker.m = connectionTypeFromContext3;
                    return;
                } catch (OutOfMemoryError | Exception ignored) {
                    return;
                }
            case 25:
                com.obrazo.sdk.workers.l interactionTracker = (com.obrazo.sdk.workers.l) this.first;
                Handler interactiveTimeOutHandler = (Handler) this.second;
                // The time is recorded even when there is no WebView to stop.
                interactionTracker.c = System.currentTimeMillis();
                WebView pageWebView = interactionTracker.h.l;
                if (pageWebView != null) {
                    try {
                        // An exception from stopLoading is logged and does not stop
                        // interactionTracker.d from running with the handler.
                        pageWebView.stopLoading();
                    } catch (Exception e) {
                        TimberUtils.b(e);
                        e.getMessage();
                    }
                    interactionTracker.d(interactiveTimeOutHandler);
                }
                return;
            case 26:
                CollectSpeedtestVideoWorker speedtestWorker = (CollectSpeedtestVideoWorker) this.first;
                Context speedtestContext = (Context) this.second;
                int speedtestWorkerStaticValue = CollectSpeedtestVideoWorker.C;
                speedtestWorker.getClass();
                // Unlike cases 21, 23 and 24, this case and case 27 have no catch, so a failed
                // lookup escapes from run.
                ConnectionType connectionTypeFromContext4 = TrackingHelper.g().e(speedtestContext);
                if (connectionTypeFromContext4 != speedtestWorker.x) {
                    speedtestWorker.y++;
                }
                speedtestWorker.x = connectionTypeFromContext4;
                return;
            case 27:
                CollectTtiMetricsWorker ttiWorker = (CollectTtiMetricsWorker) this.first;
                Context ttiContext = (Context) this.second;
                int ttiWorkerStaticValue = CollectTtiMetricsWorker.y;
                ttiWorker.getClass();
                ConnectionType connectionTypeFromContext5 = TrackingHelper.g().e(ttiContext);
                if (connectionTypeFromContext5 != ttiWorker.l) {
                    ttiWorker.m++;
                }
                ttiWorker.l = connectionTypeFromContext5;
                return;
            case 28:
                CollectTtiMetricsWorker metricWorker = (CollectTtiMetricsWorker) this.first;
                TimeToInteractionMetric timeToInteractionMetric = (TimeToInteractionMetric) this.second;
                int metricWorkerStaticValue = CollectTtiMetricsWorker.y;
                try {
                    // Both values are wrapped with type 6 in a new com.airbnb.lottie.d and passed
                    // to ThreadPoolProvider.c.a; any exception or OutOfMemoryError from that
                    // hand-off is swallowed.
                    ThreadPoolProvider.c.a(new com.airbnb.lottie.d(6, metricWorker, timeToInteractionMetric));
                    return;
                } catch (OutOfMemoryError | Exception ignored) {
                    return;
                }
            default:
                ArrayList arrayList = (ArrayList) this.first;
                m0 batch = (m0) this.second;
                // Every pair in first is handled before any entry of the batch, calling the d0 in
                // each pair with its o0.
                Iterator it5 = arrayList.iterator();
                while (it5.hasNext()) {
                    Pair pair = (Pair) it5.next();
                    ((d0) pair.first).a((o0) pair.second);
                }
                // batch.c is read as an ArrayList of com.facebook.h entries, each carrying a
                // result, the token it belongs to, a flag and three permission sets.
                Iterator it6 = ((ArrayList) batch.c).iterator();
                while (it6.hasNext()) {
                    com.facebook.h refreshAccessTokenInstance = (com.facebook.h) it6.next();
                    androidx.compose.runtime.snapshots.l refreshResult = refreshAccessTokenInstance.a;
                    AccessToken accessToken = refreshAccessTokenInstance.b;
                    AtomicBoolean attemptedRefresh = refreshAccessTokenInstance.c;
                    Set permissions = refreshAccessTokenInstance.d;
                    Set declinedPermissions = refreshAccessTokenInstance.e;
                    Set expiredPermissions = refreshAccessTokenInstance.f;
                    AtomicBoolean tokenRefreshInProgress = refreshAccessTokenInstance.g.d;
                    String accessTokenString = (String) refreshResult.c;
                    int expiresAtSeconds = refreshResult.a;
                    Long dataAccessExpirationTime = (Long) refreshResult.d;
                    String graphDomain = (String) refreshResult.e;
                    try {
                        com.facebook.i companion = com.facebook.k.Companion;
                        // A new token is built only when a current token exists, its user id
                        // equals this entry's token's user id (Objects.equals treats two null ids
                        // as equal), and a refresh was attempted or a token string or expiry came
                        // back.
                        if (companion.a().c_3 != null) {
                            AccessToken currentAccessToken = companion.a().c_3;
                            if (Objects.equals(currentAccessToken == null ? null : currentAccessToken.getUserId(), accessToken.getUserId())) {
                                if (attemptedRefresh.get() || accessTokenString != null || expiresAtSeconds != 0) {
                                    Date expirationTime = accessToken.getExpires();
                                    int expiresAt = refreshResult.a;
                                    // Expiry precedence: an absolute expires-at wins, then
                                    // expires-in added to now, else the old expiry stays; with
                                    // expiresAt 0 and expiresIn 3600 the token expires one hour
                                    // from now. The 1000L widens the int seconds before
                                    // multiplying, since 3,000,000 times int 1000 would exceed
                                    // Integer.MAX_VALUE.
                                    if (expiresAt != 0) {
                                        expirationTime = new Date(expiresAt * 1000L);
                                    } else {
                                        int expiresIn = refreshResult.b;
                                        if (expiresIn != 0) {
                                            expirationTime = new Date((expiresIn * 1000L) + new Date().getTime());
                                        }
                                    }
                                    // Missing fields fall back to the old token: the token string
                                    // here, and the data access expiry and graph domain below.
                                    if (accessTokenString == null) {
                                        accessTokenString = accessToken.getToken();
                                    }
                                    String token = accessTokenString;
                                    String applicationId = accessToken.getApplicationId();
                                    String userId = accessToken.getUserId();
                                    // The entry's permission sets replace the old token's only
                                    // when a refresh was attempted; otherwise the old collections
                                    // carry over.
                                    Collection newPermissions = !attemptedRefresh.get() ? accessToken.getPermissions() : permissions;
                                    Collection newDeclinedPermissions = !attemptedRefresh.get() ? accessToken.getDeclinedPermissions() : declinedPermissions;
                                    Collection newExpiredPermissions = !attemptedRefresh.get() ? accessToken.getExpiredPermissions() : expiredPermissions;
                                    Date date = new Date();
                                    Long l = dataAccessExpirationTime;
                                    // The stored value is in seconds, so it is scaled by 1000 to
                                    // milliseconds for Date; null keeps the old token's value.
                                    Date dataAccessExpirationTime2 = l != null ? new Date(l.longValue() * 1000) : accessToken.getDataAccessExpirationTime();
                                    String str = graphDomain;
                                    if (graphDomain == null) {
                                        str = accessToken.getGraphDomain();
                                    }
                                    AccessToken refreshedToken = new AccessToken(token, applicationId, userId, newPermissions, newDeclinedPermissions, newExpiredPermissions, accessToken.getSource(), expirationTime, date, dataAccessExpirationTime2, str);
                                    companion.a().d(refreshedToken, true);
                                }
                            }
                        }
                    } finally {
                        // Because this sits in finally, the flag is cleared even when a check
                        // fails or building or storing the token throws.
                        tokenRefreshInProgress.set(false);
                    }
                }
                return;
        }
    }
}
