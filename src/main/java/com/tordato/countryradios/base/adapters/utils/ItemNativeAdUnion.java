/*
 * One element type for lists that mix content and ads. The adapter tests each entry with
 * instanceof to pick its view type, then reads Item.value or NativeAd.nativeAd directly. Both
 * kinds are immutable wrappers whose equality follows what they wrap.
 */
package com.tordato.countryradios.base.adapters.utils;

import com.garlano.ituner.ad.natives.AdvancedNativeAd;

import java.util.Objects;

/**
 * An entry of a list that mixes content and native ads: ItemNativeAdUnion.Item wraps a content
 * item, ItemNativeAdUnion.NativeAd a native ad slot.
 */
public interface ItemNativeAdUnion {
    /**
     * Wraps a non-ad list entry so it can share one list type with native ads. Equality and hash
     * follow the wrapped value.
     */
    public final class Item implements ItemNativeAdUnion {
        /**
         * May be null; equality and hashing accept that.
         */
        public final Object value;

        public Item(Object value) {
            this.value = value;
        }

        /**
         * An Item never equals a NativeAd, even when both wrap the same object.
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Item)) {
                return false;
            }
            // Objects.equals treats two nulls as equal, so Item(null) equals Item(null).
            return Objects.equals(this.value, ((Item) obj).value);
        }

        public final int hashCode() {
            // A null value hashes to 0, which keeps hashCode consistent with the null-tolerant
            // equality above.
            if (this.value == null) {
                return 0;
            }
            return this.value.hashCode();
        }

        public final String toString() {
            return "Item(value=" + this.value + ")";
        }
    }

    /**
     * Wraps a native ad as a list entry. Two entries are equal when their ads are equal.
     */
    public final class NativeAd implements ItemNativeAdUnion {
        /**
         * Public and final, so the adapter can reach the ad to bind or cancel it.
         */
        public final AdvancedNativeAd nativeAd;

        public NativeAd(AdvancedNativeAd advancedNativeAd) {
            this.nativeAd = advancedNativeAd;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NativeAd)) {
                return false;
            }
            // Compares the ads with their own equals; a null ad equals only another null ad.
            return Objects.equals(this.nativeAd, ((NativeAd) obj).nativeAd);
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
}
