/*
 * Keeps the confirmation step's checked flag as Compose state and exposes it as the stepper page's
 * enabled state, so the page is enabled only while the flag is true. The flag goes to and from a
 * Parcel as one value, written by writeToParcel and read back by CREATOR.
 */
package app.ui.stepconfirmation

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.stepper.StepperPage

class ConfirmationState(
    val isConfirmed: MutableState<Boolean> = mutableStateOf(false),
) : StepperPage {
    /**
     * A new derived state is built on each get. It follows isConfirmed, so it reads false until
     * the user confirms.
     */
    override val enabledState: State<Boolean>
        get() = derivedStateOf { isConfirmed.value }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(isConfirmed)
    }

    companion object CREATOR : Parcelable.Creator<ConfirmationState> {
        override fun createFromParcel(parcel: Parcel): ConfirmationState {
            // Reads back the one value written by writeToParcel, using this class's loader.
            return ConfirmationState(
                (parcel.readValue(ConfirmationState::class.java.classLoader) as MutableState<Boolean>)
            )
        }

        override fun newArray(size: Int): Array<ConfirmationState?> = arrayOfNulls(size)
    }
}
