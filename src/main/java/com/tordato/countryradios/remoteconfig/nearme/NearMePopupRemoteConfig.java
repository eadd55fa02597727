/*
 * Holds the remote setting for the near-me popup: where it appears and at which session number. It
 * is an immutable value whose equality and hash use both fields. DEFAULT supplies AFTER_PLAY at
 * session 0.
 */
package com.tordato.countryradios.remoteconfig.nearme;

public final class NearMePopupRemoteConfig {
    public final NearMePopupLocation popupLocation;

    public final int showAtSession;

    public static final NearMePopupRemoteConfig DEFAULT = new NearMePopupRemoteConfig(NearMePopupLocation.AFTER_PLAY, 0);

    /**
     * Stores both arguments as given; nothing checks the session range or a null location.
     */
    public NearMePopupRemoteConfig(final NearMePopupLocation popupLocation, final int showAtSession) {
        this.popupLocation = popupLocation;
        this.showAtSession = showAtSession;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NearMePopupRemoteConfig)) return false;
        NearMePopupRemoteConfig that = (NearMePopupRemoteConfig) other;
        if (this.popupLocation != that.popupLocation) return false;
        if (this.showAtSession != that.showAtSession) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // For session 2 the result is 31 times the location's hash plus 2; popupLocation must not
        // be null here.
        int result = this.popupLocation.hashCode();
        result = 31 * result + Integer.hashCode(this.showAtSession);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NearMePopupRemoteConfig(");
        sb.append("popupLocation=").append(this.popupLocation).append(", ");
        sb.append("showAtSession=").append(this.showAtSession).append(')');
        return sb.toString();
    }
}
