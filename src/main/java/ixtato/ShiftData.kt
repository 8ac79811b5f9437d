/*
 * Pairs a shift and its date with its adapter position.
 */
package ixtato

import pro.lanrorio.shiftschedule.data.schedule.Shift

internal data class ShiftData(val adapterPosition: Int,
                              val date: Int,
                              val shift: Shift)
