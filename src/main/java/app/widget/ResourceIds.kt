package app.widget

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object ResourceIds {
    val emptyCompareText = R.string.empty_compare_text
    val emptySelectorText = R.string.empty_selector_text
    val emptyTextId = R.string.empty_schedule_list
    val selectorEmptyText = R.string.empty_selector_text
}
