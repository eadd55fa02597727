// Stand-in for Google Mobile Ads (not served by the registry): a placeholder native ad with a
// headline and a call to action.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;
    private boolean destroyed;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
