/*
 * A value class for the near-me failure state. Two instances are equal when their permission flags
 * match and their throwables are equal, and because Throwable does not override equals, that means
 * the same error object. toString gives a short FailedUnknown(...) form rather than the class
 * name.
 */
package com.tordato.countryradios.screens.home.nearme;


/**
 * Near-me failure state that carries the permission flag and the error behind it.
 */
public final class NearMeUiStateFailedUnknown implements NearMeUiState {
    public final boolean hasPermission;

    public final Throwable throwable;

    public NearMeUiStateFailedUnknown(final boolean hasPermission, final Throwable throwable) {
        this.hasPermission = hasPermission;
        this.throwable = throwable;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NearMeUiStateFailedUnknown)) return false;
        NearMeUiStateFailedUnknown that = (NearMeUiStateFailedUnknown) other;
        if (this.hasPermission != that.hasPermission) return false;
        // Objects.equals treats two null throwables as equal and a null and a non-null one as
        // different.
        if (!java.util.Objects.equals(this.throwable, that.throwable)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hasPermission ? 1 : 0;
        // throwable must be non-null here. Throwable keeps the identity hashCode, so two separate
        // but identical errors hash differently.
        result = 31 * result + this.throwable.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints as FailedUnknown(hasPermission=true, throwable=...), using the throwable's own
        // toString.
        StringBuilder sb = new StringBuilder("FailedUnknown(");
        sb.append("hasPermission=").append(this.hasPermission).append(", ");
        sb.append("throwable=").append(this.throwable).append(')');
        return sb.toString();
    }
}
