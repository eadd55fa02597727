/*
 * Injects a JavaScript program into the player WebView once the first page finishes loading. The
 * program text is a Base64 string that is decoded and filled in with a CSS selector. The request
 * and error callbacks keep the default WebViewClient behaviour and post empty tasks to the player.
 * The only state is the pageLoaded flag, which keeps the injection to a single run per client
 * instance.
 */
package com.obrazo.sdk.shortformvideo.player;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The player is the view that receives the script, which may differ from the view passed to each
 * callback.
 */
public final class PlayerWebViewClient extends WebViewClient {
    public final WebView player;
    /**
     * The CSS selector substituted into the script; an empty string selects the default.
     */
    public final String selector;
    /**
     * Starts false and becomes true after the first injection, so later page loads or reloads on
     * this client inject nothing.
     */
    public boolean pageLoaded = false;

    public PlayerWebViewClient(final WebView player, final String selector) {
        super();
        this.player = player;
        this.selector = selector;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageFinished can fire again on redirects, reloads and navigations, so this guard keeps
        // the script from being evaluated more than once.
        if (!pageLoaded) {
            String localSelector = this.selector;
            // An empty selector falls back to the first element matching a video tag with that
            // data-testid attribute.
            if (localSelector.isEmpty()) localSelector = "video[data-testid=\"play-video\"]";
            // Decodes the Base64 text and reads the bytes as UTF-8 to get the script source.
            final String scriptTemplate = new String(Base64.getDecoder()
                    .decode("Ly8gSFRNTCBtZXRyaWNzIHdyYXBwaW5nLiBJdCdzIGVuY29kZWQgYXMgYmFzZTY0IGFuZCBhY2Nlc3NpYmxlIHZpYSB0aGUgVmlkZW9NZXRyaWNzU2NyaXB0IGNsYXNzLgoKKGZ1bmN0aW9uKCkgewogICAgbGV0IGluaXRpYWxpemVkID0gZmFsc2U7CiAgICBmdW5jdGlvbiBnZXRUaWtUb2tWaWRlb0VsZW1lbnQoKSB7CiAgICAgICAgLy8gc2VsZWN0b3IgcmVwbGFjZWQgaW4gamF2YSB1c2luZyBhIHN0cmluZyBmb3JtYXQgY29tbWFuZC4KICAgICAgICByZXR1cm4gZG9jdW1lbnQucXVlcnlTZWxlY3RvcignJXMnKTsKICAgIH0KCiAgICBmdW5jdGlvbiBub3RpZnlBbmRyb2lkKGV2ZW50TmFtZSwgLi4uYXJncykgewogICAgICAgIGlmICh3aW5kb3cuQW5kcm9pZEJyaWRnZSAmJiB0eXBlb2Ygd2luZG93LkFuZHJvaWRCcmlkZ2VbZXZlbnROYW1lXSA9PT0gImZ1bmN0aW9uIikgewogICAgICAgICAgICB3aW5kb3cuQW5kcm9pZEJyaWRnZVtldmVudE5hbWVdKC4uLmFyZ3MpOwogICAgICAgIH0KICAgIH0KCiAgICBmdW5jdGlvbiBsb2dUb0FuZHJvaWQodHlwZSwgbWVzc2FnZSkgewogICAgICAgIGlmICh3aW5kb3cuQW5kcm9pZEJyaWRnZSAmJiB0eXBlb2Ygd2luZG93LkFuZHJvaWRCcmlkZ2UubG9nID09PSAiZnVuY3Rpb24iKSB7CiAgICAgICAgICAgIHdpbmRvdy5BbmRyb2lkQnJpZGdlLmxvZyhgWyR7dHlwZX1dICR7bWVzc2FnZX1gKTsKICAgICAgICB9CiAgICB9CgogICAgY29uc3Qgb3JpZ2luYWxMb2cgPSBjb25zb2xlLmxvZzsKICAgIGNvbnN0IG9yaWdpbmFsV2FybiA9IGNvbnNvbGUud2FybjsKICAgIGNvbnN0IG9yaWdpbmFsRXJyb3IgPSBjb25zb2xlLmVycm9yOwoKICAgIGNvbnNvbGUubG9nID0gZnVuY3Rpb24oLi4uYXJncykgewogICAgICAgIGxvZ1RvQW5kcm9pZCgiTE9HIiwgYXJncy5tYXAoYSA9PiAodHlwZW9mIGEgPT09ICJvYmplY3QiID8gSlNPTi5zdHJpbmdpZnkoYSkgOiBhKSkuam9pbigiICIpKTsKICAgICAgICBvcmlnaW5hbExvZy5hcHBseShjb25zb2xlLCBhcmdzKTsKICAgIH07CgogICAgY29uc29sZS53YXJuID0gZnVuY3Rpb24oLi4uYXJncykgewogICAgICAgIGxvZ1RvQW5kcm9pZCgiV0FSTiIsIGFyZ3MubWFwKGEgPT4gKHR5cGVvZiBhID09PSAib2JqZWN0IiA/IEpTT04uc3RyaW5naWZ5KGEpIDogYSkpLmpvaW4oIiAiKSk7CiAgICAgICAgb3JpZ2luYWxXYXJuLmFwcGx5KGNvbnNvbGUsIGFyZ3MpOwogICAgfTsKCiAgICBjb25zb2xlLmVycm9yID0gZnVuY3Rpb24oLi4uYXJncykgewogICAgICAgIGxvZ1RvQW5kcm9pZCgiRVJST1IiLCBhcmdzLm1hcChhID0+ICh0eXBlb2YgYSA9PT0gIm9iamVjdCIgPyBKU09OLnN0cmluZ2lmeShhKSA6IGEpKS5qb2luKCIgIikpOwogICAgICAgIG9yaWdpbmFsRXJyb3IuYXBwbHkoY29uc29sZSwgYXJncyk7CiAgICB9OwogICAgIGNvbnNvbGUubG9nKCJTZXQgdXAgbG9nZ2luZyB3cmFwcGVycyIpOwoKICAgIGZ1bmN0aW9uIHNldHVwRXZlbnRMaXN0ZW5lcnModmlkZW8pIHsKICAgICAgICBjb25zb2xlLmxvZygiU2V0dGluZyB1cCBldmVudCBsaXN0ZW5lcnMiKTsKICAgICAgICB2aWRlby5hZGRFdmVudExpc3RlbmVyKCJwbGF5IiwgKCkgPT4gbm90aWZ5QW5kcm9pZCgib25TdGF0ZUNoYW5nZSIsICJQTEFZIikpOwogICAgICAgIHZpZGVvLmFkZEV2ZW50TGlzdGVuZXIoInBsYXlpbmciLCAoKSA9PiBub3RpZnlBbmRyb2lkKCJvblN0YXRlQ2hhbmdlIiwgIlBMQVlJTkciKSk7CiAgICAgICAgdmlkZW8uYWRkRXZlbnRMaXN0ZW5lcigicGF1c2UiLCAoKSA9PiBub3RpZnlBbmRyb2lkKCJvblN0YXRlQ2hhbmdlIiwgIlBBVVNFRCIpKTsKICAgICAgICB2aWRlby5hZGRFdmVudExpc3RlbmVyKCJlbmRlZCIsICgpID0+IG5vdGlmeUFuZHJvaWQoIm9uU3RhdGVDaGFuZ2UiLCAiRU5ERUQiKSk7CiAgICAgICAgdmlkZW8uYWRkRXZlbnRMaXN0ZW5lcigid2FpdGluZyIsICgpID0+IG5vdGlmeUFuZHJvaWQoIm9uU3RhdGVDaGFuZ2UiLCAiQlVGRkVSSU5HIikpOwogICAgICAgIHZpZGVvLmFkZEV2ZW50TGlzdGVuZXIoInRpbWV1cGRhdGUiLCAoKSA9PiBub3RpZnlBbmRyb2lkKCJvbkN1cnJlbnRTZWNvbmQiLCB2aWRlby5jdXJyZW50VGltZSkpOwogICAgICAgIHZpZGVvLmFkZEV2ZW50TGlzdGVuZXIoImxvYWRlZG1ldGFkYXRhIiwgKCkgPT4gewogICAgICAgICAgICBub3RpZnlBbmRyb2lkKCJvblZpZGVvRHVyYXRpb24iLCB2aWRlby5kdXJhdGlvbik7CiAgICAgICAgICAgIG5vdGlmeUFuZHJvaWQoIm9uUmVhZHkiKTsKICAgICAgICB9KTsKICAgICAgICB2aWRlby5hZGRFdmVudExpc3RlbmVyKCJlcnJvciIsIChlKSA9PiBub3RpZnlBbmRyb2lkKCJvbkVycm9yIiwgZS5tZXNzYWdlIHx8ICJVbmtub3duIGVycm9yIikpOwogICAgICAgIHZpZGVvLmFkZEV2ZW50TGlzdGVuZXIoInN0YWxsZWQiLCAoKSA9PiBub3RpZnlBbmRyb2lkKCJvblN0YXRlQ2hhbmdlIiwgIlNUQUxMRUQiKSk7CiAgICB9CgogICAgZnVuY3Rpb24gaW5pdGlhbGl6ZSgpIHsKICAgICAgICAgY29uc29sZS5sb2coIkluaXRpYWxpemluZyB2aWRlbyBtZXRyaWNzIHNjcmlwdCIpOwogICAgICAgIGlmIChpbml0aWFsaXplZCkgcmV0dXJuOwogICAgICAgIGNvbnN0IHZpZGVvID0gZ2V0VGlrVG9rVmlkZW9FbGVtZW50KCk7CiAgICAgICAgaWYgKHZpZGVvKSB7CiAgICAgICAgICAgIHNldHVwRXZlbnRMaXN0ZW5lcnModmlkZW8pOwogICAgICAgICAgICBpbml0aWFsaXplZCA9IHRydWU7CiAgICAgICAgfSBlbHNlIHsKICAgICAgICAgICAgY29uc29sZS53YXJuKCJUaWtUb2sgdmlkZW8gZWxlbWVudCBub3QgZm91bmQuIik7CiAgICAgICAgfQogICAgICAgIC8vIE11dGUgdGhlIHZpZGVvIGJ5IGRlZmF1bHQKICAgICAgICBzZXRWb2x1bWUoMCk7CiAgICB9CgogICAgLy8gUHVibGljIG1ldGhvZHMgZXhwb3NlZCB0byB0aGUgQW5kcm9pZCBicmlkZ2UKICAgIHdpbmRvdy5wbGF5VmlkZW8gPSBmdW5jdGlvbigpIHsKICAgICAgICBjb25zdCB2aWRlbyA9IGdldFRpa1Rva1ZpZGVvRWxlbWVudCgpOwogICAgICAgIGNvbnNvbGUubG9nKCJQbGF5aW5nIHZpZGVvIiwgdmlkZW8pOwogICAgICAgIGlmICh2aWRlbykgewogICAgICAgICAgICB2aWRlby5wbGF5KCkuY2F0Y2goZXJyb3IgPT4gY29uc29sZS5lcnJvcigncGxheUVycm9yJywgZXJyb3IudG9TdHJpbmcoKSkpOwogICAgICAgIH0KICAgIH07CgogICAgd2luZG93LnBhdXNlVmlkZW8gPSBmdW5jdGlvbigpIHsKICAgICAgICBjb25zdCB2aWRlbyA9IGdldFRpa1Rva1ZpZGVvRWxlbWVudCgpOwogICAgICAgIGNvbnNvbGUubG9nKCJQYXVzaW5nIHZpZGVvIiwgdmlkZW8pOwogICAgICAgIGlmICh2aWRlbykgdmlkZW8ucGF1c2UoKTsKICAgIH07CgogICAgd2luZG93LnN0b3BWaWRlbyA9IGZ1bmN0aW9uKCkgewogICAgICAgIGNvbnN0IHZpZGVvID0gZ2V0VGlrVG9rVmlkZW9FbGVtZW50KCk7CiAgICAgICAgY29uc29sZS5sb2coIlN0b3BwaW5nIHZpZGVvIiwgdmlkZW8pOwogICAgICAgIGlmICh2aWRlbykgewogICAgICAgICAgICB2aWRlby5wYXVzZSgpOwogICAgICAgICAgICB2aWRlby5jdXJyZW50VGltZSA9IDA7CiAgICAgICAgfQogICAgfTsKCiAgICB3aW5kb3cuc2V0Vm9sdW1lID0gZnVuY3Rpb24obGV2ZWwpIHsKICAgICAgICBjb25zdCB2aWRlbyA9IGdldFRpa1Rva1ZpZGVvRWxlbWVudCgpOwogICAgICAgIGNvbnN0IHZvbHVtZSA9IE1hdGgubWluKE1hdGgubWF4KGxldmVsLCAwKSwgMSk7CiAgICAgICAgY29uc29sZS5sb2coIlNldHRpbmcgdm9sdW1lIHRvICIsIHZvbHVtZSwgdmlkZW8pOwoKICAgICAgICBpZiAodmlkZW8pIHsKICAgICAgICAgICAgdmlkZW8ubXV0ZWQgPSB2b2x1bWUgPT0gMDsKICAgICAgICAgICAgdmlkZW8udm9sdW1lID0gdm9sdW1lOwogICAgICAgIH0KICAgIH07CgogICAgd2luZG93LmdldFRpa1Rva1ZpZGVvRWxlbWVudCA9IGdldFRpa1Rva1ZpZGVvRWxlbWVudDsKCiAgICAvLyBJbml0aWFsaXplIHRoZSBzY3JpcHQKICAgIC8vZG9jdW1lbnQuYWRkRXZlbnRMaXN0ZW5lcigiRE9NQ29udGVudExvYWRlZCIsIGluaXRpYWxpemUpOwogICAgaW5pdGlhbGl6ZSgpOwp9KSgp"),
                    StandardCharsets.UTF_8);
            // The decoded text is a String.format pattern with the selector as its one argument,
            // so the selector is inserted as plain text.
            final String script = String.format(scriptTemplate, localSelector);

            // Posting queues the evaluation on the player's message queue, so it runs after this
            // callback returns rather than inside it.
            player.post(() -> player.evaluateJavascript(script, null));
            // The flag is set now, before the posted script has run, so a second onPageFinished
            // arriving first still skips injection.
            pageLoaded = true;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The super call keeps the default error handling; the posted task does nothing.
        super.onReceivedError(view, request, error);
        player.post(() -> {
        });
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        player.post(() -> {
        });
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient implementation cancels the handler, so a page with a
        // certificate error does not load.
        super.onReceivedSslError(view, handler, error);
        player.post(() -> {
        });
    }

    /**
     * WebView calls this on a background thread, not the UI thread, so any work on the player is
     * posted to it.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // A URL counts as media if it ends in .mp4 or .webm, or contains "video" anywhere. For
        // example, ".../clip.mp4" and ".../video/feed" match, but ".../clip.mp4?x=1" does not.
        if (url.endsWith(".mp4") || url.endsWith(".webm") || url.contains("video")) {
            player.post(() -> {
            });
        }

        // Returning the default result (null) lets WebView fetch every request itself; nothing is
        // intercepted or replaced.
        return super.shouldInterceptRequest(view, request);
    }
}
