/*
 * Supplies the ARGB color used to tint a given shift's cell.
 */
package app.widget2

import pro.lanrorio.shiftschedule.data.schedule.Shift

fun interface ShiftColorProvider2 {
    fun colorOf(shift: Shift): Int
}
