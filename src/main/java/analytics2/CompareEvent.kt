/*
 * Compare-screen events; the day and week changes share the name compare_page_changed and differ
 * only in their "type" bundle value, and mode selection carries its mode.
 */
package analytics2

import android.os.Bundle
import androidx.core.os.bundleOf

sealed class CompareEvent(name: String, args: Bundle? = null) : Event(name, args) {
    object CompareDayChangedEvent : CompareEvent("compare_page_changed", bundleOf("type" to "day"))
    object CompareWeekChangedEvent : CompareEvent("compare_page_changed", bundleOf("type" to "week"))
    object CompareTeamCheckedEvent : CompareEvent("compare_team_checked_changed")
    class CompareModeSelectedEvent(mode: String) : CompareEvent("compare_mode_selected", bundleOf("mode" to mode))
}
