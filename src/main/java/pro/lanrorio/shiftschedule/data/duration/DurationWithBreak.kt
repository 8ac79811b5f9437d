/*
 * Checks whether break begin and end are valid for a duration.
 */
package pro.lanrorio.shiftschedule.data.duration

interface DurationWithBreak {
    fun isBreakBeginValid(duration: DurationData): Boolean
    fun isBreakEndValid(duration: DurationData): Boolean
}
