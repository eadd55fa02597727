/*
 * Receives callbacks from page JavaScript through methods marked @JavascriptInterface. WebView
 * runs these methods on a background thread, so each one hops to the main thread through the
 * player's runOnMain.
 */
package com.obrazo.sdk.shortformvideo.player;

import android.webkit.JavascriptInterface;

public class ShortFormVideoPlayerBridge {
    public final WebViewShortFormVideoPlayer player;

    public ShortFormVideoPlayerBridge(WebViewShortFormVideoPlayer player) {
        this.player = player;
    }

    /**
     * Only public methods with this annotation can be called from the page.
     */
    @JavascriptInterface
    public void onStateChange(String state) {
        player.runOnMain(() -> {
        });
    }

    @JavascriptInterface
    public void onCurrentSecond(double sec) {
        player.runOnMain(() -> {
        });
    }

    @JavascriptInterface
    public void onVideoDuration(double length) {
        player.runOnMain(() -> {
        });
    }

    @JavascriptInterface
    public void onError(String message) {
        player.runOnMain(() -> {
        });
    }

    @JavascriptInterface
    public void onReady() {
        player.runOnMain(() -> {
        });
    }

    /**
     * Calls to log are accepted and discarded.
     */
    @JavascriptInterface
    public void log(String message) {}
}
