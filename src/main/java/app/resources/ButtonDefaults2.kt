/*
 * Holds drawable ids only, despite the name. @JvmField exposes each one as a static field that
 * Java can read directly.
 */
package app.resources

import pro.lanrorio.shiftschedule.R

/** Icon ids of the shift buttons, by the names their callers use. */
object ButtonDefaults2 {
    @JvmField val alarmIcon = R.drawable.ic_alarm
    @JvmField val editIcon = R.drawable.edit_icon
    @JvmField val templatesIcon = R.drawable.ic_templates
    @JvmField val undoIcon = R.drawable.ic_undo
}
