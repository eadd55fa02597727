/*
 * Holds only a static initializer that sets the field to 0 and builds one unused zzbh(5, 0).
 */
package com.tordato.countryradios.base.ui;

import com.android.billingclient.api.zzbh;

public abstract class SnackbarUtils {
    public static final int $r8$clinit;

    static {
        $r8$clinit = 0;
        new zzbh(5, 0);
    }
}
