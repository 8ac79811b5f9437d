/*
 * Formats minutes through formatHoursCount.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.duration.formatHoursCount

class HoursDurationFormatter : DurationFormatter {
    override fun formatMinutes(minutes: Int) = formatHoursCount(minutes)
}
