/*
 * Type token that lets the Firebase Realtime Database read a snapshot as an ArrayList of Shift.
 */
package pro.lanrorio.shiftschedule.repository.predefinedshifts

import com.google.firebase.database.GenericTypeIndicator
import java.util.ArrayList
import pro.lanrorio.shiftschedule.data.schedule.Shift

class ShiftListTypeIndicator : GenericTypeIndicator<ArrayList<Shift>>()
