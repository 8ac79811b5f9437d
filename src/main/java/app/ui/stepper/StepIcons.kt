package app.ui.stepper

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StepIcons {
    val buttonIcon = R.drawable.ic_calendar
    val noCalendarIcon = R.drawable.ic_calendar_off
    val permissionIcon = R.drawable.ic_lock
}
