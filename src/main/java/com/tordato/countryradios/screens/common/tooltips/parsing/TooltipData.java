package com.tordato.countryradios.screens.common.tooltips.parsing;

import androidx.fragment.app.Fragment$5$$ExternalSyntheticOutline0;
import androidx.work.NetworkType$EnumUnboxingLocalUtility;

import com.google.firebase.sessions.WallClock;

import de.geo.truth.h;
import de.geo.truth.m;

import io.grpc.InternalChannelz$Tls;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.Job$Key;

/**
 * Value holder for one tooltip. equals and hashCode cover message, showOnSessionNumber and
 * screenType.
 */
public final class TooltipData {
    public final String message;

    public final int showOnSessionNumber;

    public final TooltipData$ScreenType screenType;

    public TooltipData(final String message, final int showOnSessionNumber, final TooltipData$ScreenType screenType) {
        this.message = message;
        this.showOnSessionNumber = showOnSessionNumber;
        this.screenType = screenType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TooltipData)) return false;
        TooltipData that = (TooltipData) other;
        if (!m.areEqual(this.message, that.message)) return false;
        if (this.showOnSessionNumber != that.showOnSessionNumber) return false;
        if (!m.areEqual(this.screenType, that.screenType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Fragment$5$$ExternalSyntheticOutline0.m(this.message, 31, 31);
        result = NetworkType$EnumUnboxingLocalUtility.m(this.showOnSessionNumber, result, 31);
        // screenType must be non-null, otherwise this throws NullPointerException.
        result = this.screenType.hashCode() + result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TooltipData(");
        // The "enabled=true" text is fixed and has no field behind it.
        sb.append("enabled=true, ");
        sb.append("message=").append(this.message).append(", ");
        sb.append("showOnSessionNumber=").append(this.showOnSessionNumber).append(", ");
        sb.append("screenType=").append(this.screenType).append(')');
        return sb.toString();
    }

    /**
     * Builds the preference key for this tooltip. For example, a home tab with tabKey "live" gives
     * "pref_key_tooltip_home_key_live". Screen types not matched below throw
     * NoWhenBranchMatchedException.
     */
    public String getPreferenceName() {
        String suffix;
        // This screen type returns an empty string with no "pref_key_tooltip_" prefix.
        if (m.areEqual(this.screenType, InternalChannelz$Tls.INSTANCE$1)) {
            return "";
        } else {
            String screenKey;
            // For home tabs, the first non-null of tabKey, tabName and tabPosition wins.
            // tabPosition 2 gives "home_pos_2", and all three null leave plain "home".
            if (this.screenType instanceof TooltipData$HighlightHomeTab) {
                screenKey = "home";
                TooltipData$HighlightHomeTab tab = (TooltipData$HighlightHomeTab) this.screenType;
                String tabKey = tab.tabKey;
                if (tabKey != null) {
                    screenKey = "home_key_" + tabKey;
                } else {
                    String tabName = tab.tabName;
                    if (tabName != null) {
                        screenKey = "home_name_" + tabName;
                    } else {
                        Integer tabPos = tab.tabPosition;
                        if (tabPos != null) {
                            screenKey = "home_pos_" + tabPos;
                        }
                    }
                }
            } else if (m.areEqual(this.screenType, Job$Key.INSTANCE$2)) {
                screenKey = "favorites";
            } else if (m.areEqual(this.screenType, WallClock.INSTANCE$3)) {
                screenKey = "podcasts";
            } else if (m.areEqual(this.screenType, h.INSTANCE$1)) {
                screenKey = "preferences";
            } else if (m.areEqual(this.screenType, InternalChannelz$Tls.INSTANCE$1)) {
                screenKey = "";
            } else {
                throw new NoWhenBranchMatchedException();
            }
            suffix = screenKey;
        }
        return "pref_key_tooltip_" + suffix;
    }
}
