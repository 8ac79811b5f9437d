/*
 * Builds a ShiftData whose shift carries the given alarm list, made with copy so the passed shift
 * keeps its own alarms. create only forwards its arguments to the private builder.
 */
package ixtato

import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.Shift

internal object ShiftDataFactory {
    fun create(adapterPosition: Int,
               date: Int,
               alarms: List<Alarm>,
               shift: Shift): ShiftData {
        return createShiftData(adapterPosition = adapterPosition, date = date, alarms = alarms, shift = shift)
    }

    private fun createShiftData(adapterPosition: Int,
                                date: Int,
                                alarms: List<Alarm>,
                                shift: Shift): ShiftData {
        // An empty list gives a shift with no alarms rather than the shift's original ones.
        val shiftWithAlarms = shift.copy(alarms = alarms)
        return ShiftData(adapterPosition = adapterPosition, date = date, shift = shiftWithAlarms)
    }
}
