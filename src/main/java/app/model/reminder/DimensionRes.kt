package app.model.reminder

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object DimensionRes {
    val addAlarm = R.drawable.ic_add_alarm
    val back = R.drawable.ic_back
    val c = R.drawable.ic_note
    val durationInfoIcon = R.drawable.ic_info
    val ic_undo = R.drawable.ic_undo
}
