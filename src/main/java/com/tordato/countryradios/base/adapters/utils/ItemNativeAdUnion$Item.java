package com.tordato.countryradios.base.adapters.utils;

import java.util.Objects;

/**
 * Wraps a non-ad list entry so it can share one list type with native ads. Equality and hash
 * follow the wrapped value.
 */
public final class ItemNativeAdUnion$Item implements ItemNativeAdUnion {
    public final Object value;

    public ItemNativeAdUnion$Item(Object obj) {
        this.value = obj;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemNativeAdUnion$Item)) {
            return false;
        }
        return Objects.equals(this.value, ((ItemNativeAdUnion$Item) obj).value);
    }

    public final int hashCode() {
        Object obj = this.value;
        // A null value hashes to 0, which keeps hashCode consistent with the null-tolerant
        // equality above.
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public final String toString() {
        return "Item(value=" + this.value + ")";
    }
}
