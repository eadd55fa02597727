/*
 * Wraps two web-view actions as a Runnable: kind 0 releases the view through AdViewabilityManager,
 * and any other kind hands it to OMWebViewViewabilityTracker's static helper.
 */
package com.ixnedor.sdk.internal;

import android.webkit.WebView;

import com.smaato.sdk.core.openmeasurement.OMWebViewViewabilityTracker;

/**
 * Runs a posted action on a web view, selected by {@code kind}.
 */
public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final WebView webView;

    public WebViewRunnable(WebView webView, int kind) {
        this.kind = kind;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdViewabilityManager.releaseWebView(webView);
                return;
            // Every kind except 0, not only 1, takes this branch.
            default:
                OMWebViewViewabilityTracker.b(webView);
        }
    }
}
