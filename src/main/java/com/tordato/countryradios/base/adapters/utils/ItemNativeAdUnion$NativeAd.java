package com.tordato.countryradios.base.adapters.utils;

import com.garlano.ituner.ad.natives.AdvancedNativeAd;

import java.util.Objects;

/**
 * Wraps a native ad as a list entry. Two entries are equal when their ads are equal.
 */
public final class ItemNativeAdUnion$NativeAd implements ItemNativeAdUnion {
    public final AdvancedNativeAd nativeAd;

    public ItemNativeAdUnion$NativeAd(AdvancedNativeAd advancedNativeAd) {
        this.nativeAd = advancedNativeAd;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemNativeAdUnion$NativeAd)) {
            return false;
        }
        return Objects.equals(this.nativeAd, ((ItemNativeAdUnion$NativeAd) obj).nativeAd);
    }

    /**
     * Unlike equals, this throws on a null nativeAd, so the ad must be non-null before the entry
     * goes into any hashed collection.
     */
    public final int hashCode() {
        return this.nativeAd.hashCode();
    }

    public final String toString() {
        return "NativeAd(nativeAd=" + this.nativeAd + ")";
    }
}
