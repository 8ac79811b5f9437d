/*
 * Drawable ids for the stepper icons, under caller names, as static fields that Java reads
 * directly.
 */
package app.ui.stepper

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StepIcons {
    @JvmField val buttonIcon = R.drawable.ic_calendar
    @JvmField val noCalendarIcon = R.drawable.ic_calendar_off
    @JvmField val permissionIcon = R.drawable.ic_lock
}
