/*
 * Widget empty-state strings under caller names. emptySelectorText and selectorEmptyText are the
 * same resource under two names.
 */
package app.widget

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object ResourceIds {
    @JvmField val emptyCompareText = R.string.empty_compare_text
    @JvmField val emptySelectorText = R.string.empty_selector_text
    @JvmField val emptyTextId = R.string.empty_schedule_list
    @JvmField val selectorEmptyText = R.string.empty_selector_text
}
