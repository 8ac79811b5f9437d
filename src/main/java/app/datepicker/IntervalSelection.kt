/*
 * Holds the two ends of a chosen interval as Compose state shared with the date picker screen. As
 * a stepper page it is enabled only once both ends are set. It also carries itself through a
 * Parcel, writing begin then end.
 */
package app.datepicker

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.stepper.StepperPage

class IntervalSelection(
    val begin: MutableState<Int?> = mutableStateOf(null),
    val end: MutableState<Int?> = mutableStateOf(null)
) : StepperPage, Parcelable {
    /**
     * Each read yields a derived state that is true only when both begin and end are non-null.
     */
    override val enabledState: State<Boolean>
        get() = derivedStateOf { areBothSet() }

    private fun areBothSet() = begin.value != null && end.value != null

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel, begin first and end second.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(this.begin)
        dest.writeValue(this.end)
    }

    companion object CREATOR : Parcelable.Creator<IntervalSelection> {
        override fun createFromParcel(parcel: Parcel) = IntervalSelection(
            parcel.readValue(IntervalSelection::class.java.classLoader) as MutableState<Int?>,
            parcel.readValue(IntervalSelection::class.java.classLoader) as MutableState<Int?>
        )

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<IntervalSelection>(size)
    }
}
