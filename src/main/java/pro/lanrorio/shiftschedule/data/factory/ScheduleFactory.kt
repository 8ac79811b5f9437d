/*
 * `n of shift` gives n separate copies, so 3 of s lists three copies; also holds the default
 * schedule id.
 */
package pro.lanrorio.shiftschedule.data.factory

import pro.lanrorio.shiftschedule.data.schedule.Shift

infix fun Int.of(shift: Shift) = Array(this) { shift.copy() }.toList()

const val WRONG_ID = "__WRONG_ID__"
