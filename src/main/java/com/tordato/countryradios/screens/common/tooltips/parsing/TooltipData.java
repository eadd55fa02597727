/*
 * Holds one tooltip's text, the session on which it applies and the screen it points at, with
 * equality by value. getPreferenceName turns the screen into a preference key by testing its type:
 * a home tab is keyed by its tab key, else its name, else its position, and each section has a
 * fixed word. HighlightHomeTab compares and hashes by all three of its fields, so two tooltips
 * aimed at equal tabs with the same text and session are equal.
 */
package com.tordato.countryradios.screens.common.tooltips.parsing;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

public final class TooltipData {
    public final String message;

    /**
     * Session number tied to the tooltip; the code here only stores, compares and prints it.
     */
    public final int showOnSessionNumber;

    public final ScreenType screenType;

    public TooltipData(final String message, final int showOnSessionNumber, final ScreenType screenType) {
        this.message = message;
        this.showOnSessionNumber = showOnSessionNumber;
        this.screenType = screenType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TooltipData)) return false;
        TooltipData that = (TooltipData) other;
        if (!Objects.equals(this.message, that.message)) return false;
        if (this.showOnSessionNumber != that.showOnSessionNumber) return false;
        // screenType goes through Objects.equals, so a HighlightHomeTab matches another by its
        // three fields, not by identity.
        if (!Objects.equals(this.screenType, that.screenType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 31 * (this.message == null ? 0 : this.message.hashCode());
        // With message null and showOnSessionNumber 3, the result here is 31 * (0 + 3) = 93, and
        // the screen type's hash is then added to it.
        result = 31 * (result + this.showOnSessionNumber);
        result = this.screenType.hashCode() + result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TooltipData(");
        sb.append("enabled=true, ");
        sb.append("message=").append(this.message).append(", ");
        sb.append("showOnSessionNumber=").append(this.showOnSessionNumber).append(", ");
        sb.append("screenType=").append(this.screenType).append(')');
        return sb.toString();
    }

    /**
     * Returns an empty string for NONE; for any other screen it returns the prefix plus a screen
     * key, so FAVORITES gives pref_key_tooltip_favorites.
     */
    public String getPreferenceName() {
        String suffix;
        if (Objects.equals(this.screenType, HighlightSectionType.NONE)) {
            return "";
        } else {
            String screenKey;
            // The first non-null of tabKey, tabName and tabPosition wins. A tab with key radio and
            // any name gives home_key_radio, one with only position 2 gives home_pos_2, and one
            // with all three null keeps plain home.
            if (this.screenType instanceof HighlightHomeTab) {
                screenKey = "home";
                HighlightHomeTab tab = (HighlightHomeTab) this.screenType;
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
            } else if (Objects.equals(this.screenType, HighlightSectionType.FAVORITES)) {
                screenKey = "favorites";
            } else if (Objects.equals(this.screenType, HighlightSectionType.PODCASTS)) {
                screenKey = "podcasts";
            } else if (Objects.equals(this.screenType, HighlightSectionType.PREFERENCES)) {
                screenKey = "preferences";
            } else if (Objects.equals(this.screenType, HighlightSectionType.NONE)) {
                screenKey = "";
            } else {
                // Any ScreenType other than a home tab or one of the four sections has no key and
                // makes this throw NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
            }
            suffix = screenKey;
        }
        return "pref_key_tooltip_" + suffix;
    }

    /** Where a tooltip points: a home tab, or one of the app's sections. */
    public interface ScreenType {
    }

    /** The sections a tooltip can point at; NONE names no screen and has no preference key. */
    public enum HighlightSectionType implements ScreenType {
        FAVORITES, PODCASTS, PREFERENCES, NONE
    }

    /**
     * Points a tooltip at one home tab; any of the three identifiers may be null, and
     * getPreferenceName reads them in field order.
     */
    public static final class HighlightHomeTab implements ScreenType {
        public final String tabKey;

        public final String tabName;

        public final Integer tabPosition;

        public HighlightHomeTab(final String tabKey, final String tabName, final Integer tabPosition) {
            this.tabKey = tabKey;
            this.tabName = tabName;
            this.tabPosition = tabPosition;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof HighlightHomeTab)) return false;
            HighlightHomeTab that = (HighlightHomeTab) other;
            if (!Objects.equals(this.tabKey, that.tabKey)) return false;
            if (!Objects.equals(this.tabName, that.tabName)) return false;
            if (!Objects.equals(this.tabPosition, that.tabPosition)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Null fields hash as 0, so a tab with all three null hashes to 0.
            int result = tabKey == null ? 0 : tabKey.hashCode();
            result = 31 * result + (tabName == null ? 0 : tabName.hashCode());
            result = 31 * result + (tabPosition == null ? 0 : tabPosition.hashCode());
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("HighlightHomeTab(");
            sb.append("tabKey=").append(this.tabKey).append(", ");
            sb.append("tabName=").append(this.tabName).append(", ");
            sb.append("tabPosition=").append(this.tabPosition).append(')');
            return sb.toString();
        }
    }
}
