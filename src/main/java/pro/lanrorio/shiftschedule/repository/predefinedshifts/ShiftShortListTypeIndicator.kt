/*
 * Type token that lets the Firebase Realtime Database read a snapshot as an ArrayList of
 * ShiftShort.
 */
package pro.lanrorio.shiftschedule.repository.predefinedshifts

import com.google.firebase.database.GenericTypeIndicator
import java.util.ArrayList
import pro.lanrorio.shiftschedule.data.schedule.ShiftShort

class ShiftShortListTypeIndicator : GenericTypeIndicator<ArrayList<ShiftShort>>()
