/*
 * Holds a type token for decoding a Firebase list of ShiftShort values.
 */
package pro.lanrorio.shiftschedule.repository.predefinedshifts

import com.google.firebase.database.GenericTypeIndicator
import pro.lanrorio.shiftschedule.data.schedule.ShiftShort

private val shortShiftIndicator = object : GenericTypeIndicator<ArrayList<ShiftShort>>() {}
