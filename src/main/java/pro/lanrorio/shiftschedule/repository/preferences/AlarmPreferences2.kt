/*
 * Read-only view of an alarm on/off flag and a list of EnabledAlarms entries.
 */
package pro.lanrorio.shiftschedule.repository.preferences

interface AlarmPreferences2 {

    val enableAlarms: Boolean

    val enabledAlarms: List<EnabledAlarms>

}
