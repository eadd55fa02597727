/*
 * Function0 that backs the lazies of AppPreferences: invoke returns one field of the given
 * AppPreferences, chosen by mode.
 */
package com.garlano.coreprovider.preferences;

import kotlin.jvm.functions.Function0;

/** The initializers of AppPreferences' two lazies: mode 0 its preferences, other modes its resources. */
final class PreferenceLazyInitializer implements Function0<Object> {
    private final AppPreferences appPreferences;
    private final int mode;

    PreferenceLazyInitializer(AppPreferences appPreferences, int mode) {
        this.appPreferences = appPreferences;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        // Any mode other than 0, such as 1, returns resources; the field is read again on each
        // invoke.
        return mode == 0 ? appPreferences.preferences : appPreferences.resources;
    }
}
