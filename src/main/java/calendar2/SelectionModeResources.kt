/*
 * Each SelectionMode is mapped to a calendar menu item id and to selected and unselected icon
 * drawables. The when expressions have no else branch, so adding a mode breaks compilation until
 * it is mapped here.
 */
package calendar2

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.SelectionMode

val SelectionMode.menuRes: Int get() = when (this) {
    SelectionMode.SPREAD -> R.id.calendar_menu_mode_spread
    SelectionMode.RANGE -> R.id.calendar_menu_mode_range
}

val SelectionMode.selectedIcon: Int get() = when (this) {
    SelectionMode.SPREAD -> R.drawable.ic_vector_repeat_selected
    SelectionMode.RANGE -> R.drawable.round_date_range_24
}

val SelectionMode.unselectedIcon: Int get() = when (this) {
    SelectionMode.SPREAD -> R.drawable.ic_vector_repeat_unselected
    SelectionMode.RANGE -> R.drawable.baseline_date_range_24
}
