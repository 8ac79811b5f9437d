/*
 * Holds drawable ids, not dimensions, under the names callers use. @JvmField makes each one a
 * static field for Java callers.
 */
package app.model.reminder

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object DimensionRes {
    @JvmField val addAlarm = R.drawable.ic_add_alarm
    @JvmField val back = R.drawable.ic_back
    @JvmField val icNote = R.drawable.ic_note
    @JvmField val durationInfoIcon = R.drawable.ic_info
    @JvmField val ic_undo = R.drawable.ic_undo
}
