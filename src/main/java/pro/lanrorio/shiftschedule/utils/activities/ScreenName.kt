/*
 * Screen identifiers whose enum names travel as the "screen" intent extra.
 */
package pro.lanrorio.shiftschedule.utils.activities

enum class ScreenName {
    STORAGE_OPTIONS,
    PURCHASES,
    ALARM_SYSTEM_SETTINGS,
    ALARM_MANAGE,
    EXPORT_TO_GC,
    PAYDAY,
    IMPORT_OLD,
}
