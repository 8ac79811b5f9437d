/*
 * Holds the calendar chosen on one stepper page as Compose state, so the page counts as enabled
 * once an id is set. The CREATOR companion writes that state holder to a Parcel and reads it back.
 */
package app.calendar

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.stepper.StepperPage

class CalendarSelection(
    val calendarId: MutableState<Long?> = mutableStateOf(null),
) : StepperPage, Parcelable {

    /**
     * Yields true only while calendarId holds a non-null id, and follows later writes to
     * calendarId.
     */
    override val enabledState: State<Boolean>
        get() = derivedStateOf {
            calendarId.value != null
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeValue(calendarId)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CalendarSelection> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CalendarSelection {
            return CalendarSelection(
                parcel.readValue(CalendarSelection::class.java.classLoader) as MutableState<Long?>
            )
        }

        override fun newArray(size: Int): Array<CalendarSelection?> {
            return arrayOfNulls(size)
        }
    }

}
