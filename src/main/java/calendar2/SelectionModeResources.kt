package calendar2

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.SelectionMode

/**
 * These whens are exhaustive, so a new SelectionMode value won't compile until all three mappings
 * cover it.
 */
val SelectionMode.menuRes: Int get() = when (this) {
    SelectionMode.SPREAD -> R.menu.repeat_shift
    SelectionMode.RANGE -> R.menu.range_selection
}

val SelectionMode.selectedIcon: Int get() = when (this) {
    SelectionMode.SPREAD -> R.drawable.ic_vector_repeat_selected
    SelectionMode.RANGE -> R.drawable.round_date_range_24
}

val SelectionMode.unselectedIcon: Int get() = when (this) {
    SelectionMode.SPREAD -> R.drawable.ic_vector_repeat_unselected
    SelectionMode.RANGE -> R.drawable.baseline_date_range_24
}
