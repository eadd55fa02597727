package com.tordato.countryradios.base.adapters.utils;

/**
 * An entry of a list that mixes content and native ads: ItemNativeAdUnion$Item wraps a content
 * item, ItemNativeAdUnion$NativeAd a native ad slot.
 */
public interface ItemNativeAdUnion {
}
