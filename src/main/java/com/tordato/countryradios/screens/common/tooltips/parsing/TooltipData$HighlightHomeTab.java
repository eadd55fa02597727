package com.tordato.countryradios.screens.common.tooltips.parsing;

import de.geo.truth.m;

/**
 * Identifies a home tab by key, name or position, and any of the three may be null.
 */
public final class TooltipData$HighlightHomeTab implements TooltipData$ScreenType {
    public final String tabKey;

    public final String tabName;

    public final Integer tabPosition;

    public TooltipData$HighlightHomeTab(final String tabKey, final String tabName, final Integer tabPosition) {
        this.tabKey = tabKey;
        this.tabName = tabName;
        this.tabPosition = tabPosition;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TooltipData$HighlightHomeTab)) return false;
        TooltipData$HighlightHomeTab that = (TooltipData$HighlightHomeTab) other;
        // All three fields take part in equality, but the preference key uses only the first
        // non-null one. So tabs with the same tabKey and different tabName are unequal yet share
        // one key.
        if (!m.areEqual(this.tabKey, that.tabKey)) return false;
        if (!m.areEqual(this.tabName, that.tabName)) return false;
        if (!m.areEqual(this.tabPosition, that.tabPosition)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so a tab with all fields null hashes to 0.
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
