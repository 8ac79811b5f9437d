/*
 * Parcelable pairing of an integer date and a shift, returned by SecondaryActivityContract and
 * read from saved state.
 */
package calendar2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Parcelize
data class SelectedShiftDate(
    val date: Int,
    val shift: Shift
) : Parcelable {

    override fun toString(): String = "($date, $shift)"
}
