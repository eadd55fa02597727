/*
 * Turns the JSON text into a list of TooltipData in array order. HOME becomes a home-tab
 * highlight, and every other screen name becomes a section enum constant.
 */
package com.tordato.countryradios.screens.common.tooltips.parsing

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the remote-config TOOLTIPS value: a JSON array of
 * `{"message": "...", "showOnSessionNumber": 3, "screen": "HOME" | "FAVORITES" | "PODCASTS" | "PREFERENCES",
 *   "tabKey": "...", "tabName": "...", "tabPosition": 1}` (the tab fields for HOME only).
 */
object TooltipDataParser {

    fun parseRoot(json: String): List<TooltipData> {
        val array = JSONArray(json)
        return (0 until array.length()).map { parseTooltip(array.getJSONObject(it)) }
    }

    private fun parseTooltip(item: JSONObject): TooltipData {
        // A missing message, showOnSessionNumber or screen throws JSONException, as does an entry
        // that is not an object. A screen name that is not a HighlightSectionType constant throws
        // IllegalArgumentException. Either way, one bad entry fails the whole list. A missing or
        // empty tabKey or tabName becomes null.
        val screenType: TooltipData.ScreenType = when (val screen = item.getString("screen")) {
            "HOME" -> TooltipData.HighlightHomeTab(
                item.optString("tabKey").ifEmpty { null },
                item.optString("tabName").ifEmpty { null },
                if (item.has("tabPosition")) item.getInt("tabPosition") else null
            )
            else -> TooltipData.HighlightSectionType.valueOf(screen)
        }
        return TooltipData(item.getString("message"), item.getInt("showOnSessionNumber"), screenType)
    }
}
