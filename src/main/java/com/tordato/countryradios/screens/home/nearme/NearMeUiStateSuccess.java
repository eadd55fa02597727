/*
 * A value class for the near-me success state, equal to another when the permission flag matches
 * and the lists are equal element by element. The list is raw and stored as the reference passed
 * in, so a later change to that list shows in equals, hashCode and toString.
 */
package com.tordato.countryradios.screens.home.nearme;


import java.util.List;

/**
 * Near-me state that holds the loaded data together with the permission flag.
 */
public final class NearMeUiStateSuccess implements NearMeUiState {
    public final boolean hasPermission;

    public final List data;

    public NearMeUiStateSuccess(final boolean hasPermission, final List data) {
        this.hasPermission = hasPermission;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NearMeUiStateSuccess)) return false;
        NearMeUiStateSuccess that = (NearMeUiStateSuccess) other;
        if (this.hasPermission != that.hasPermission) return false;
        // Objects.equals treats two null lists as equal; otherwise List.equals compares size and
        // elements in order.
        if (!java.util.Objects.equals(this.data, that.data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hasPermission ? 1 : 0;
        // data must be non-null. List hashing follows the elements, so hasPermission false with an
        // empty list gives 31*0 + 1 = 1.
        result = 31 * result + this.data.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints as Success(hasPermission=..., data=[...]), using the list's own toString.
        StringBuilder sb = new StringBuilder("Success(");
        sb.append("hasPermission=").append(this.hasPermission).append(", ");
        sb.append("data=").append(this.data).append(')');
        return sb.toString();
    }
}
