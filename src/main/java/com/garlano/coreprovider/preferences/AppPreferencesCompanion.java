package com.garlano.coreprovider.preferences;

/** The companion of AppPreferences; it holds no members. */
public final class AppPreferencesCompanion {
}
