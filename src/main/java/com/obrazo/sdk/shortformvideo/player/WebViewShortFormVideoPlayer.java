/*
 * Defines a WebView subclass that acts as a video player. Its constructor enables JavaScript and
 * inline media playback, and registers a bridge object under the name AndroidBridge. All script
 * evaluation and bridge work is posted through one handler on the main looper. Listeners are kept
 * in a concurrent set that callers reach directly.
 */
package com.obrazo.sdk.shortformvideo.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewShortFormVideoPlayer extends WebView {

    /**
     * Passed as defStyleAttr, so no theme style attribute is applied.
     */
    public static final int DEFAULT_VALUE = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Backed by ConcurrentHashMap, so the set can be added to or iterated from several threads
     * without ConcurrentModificationException.
     */
    public final Set<ShortFormVideoPlayerListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewShortFormVideoPlayer(Context context) {
        super(context, null, DEFAULT_VALUE);

        ShortFormVideoPlayerBridge bridge = new ShortFormVideoPlayerBridge(this);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Lets media start from script calls without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // The constructor installs plain clients, so PlayerWebViewClient's injection applies only
        // if a caller replaces this client.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        // The bridge appears to page scripts as window.AndroidBridge from the next page load
        // onward.
        addJavascriptInterface(bridge, "AndroidBridge");
    }

    public final void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public final void evaluateScript(String script) {
        // Posting keeps evaluateJavascript on the main thread, whatever thread calls this method.
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /**
     * Returns the live set, so changes by the caller affect the listeners this player holds.
     */
    public Set<ShortFormVideoPlayerListener> getListeners() {
        return listeners;
    }

    public void setVolume(float volume) {
        // Clamps the volume to the range 0 to 1 before building the call. For example, 1.5 becomes
        // "setVolume(1.0);" and -0.2 becomes "setVolume(0.0);". The page's global setVolume
        // function then receives the clamped value.
        evaluateScript("setVolume(" + Math.max(0, Math.min(volume, 1)) + ");");
    }

    public enum ErrorDomain {
        RECEIVE,
        HTTP_RECEIVE,
        SSL
    }
}
