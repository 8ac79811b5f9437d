/*
 * Holds the schedule id and team name chosen on a stepper page as Compose state. The page is
 * enabled only when both values are set. It is Parcelable by writing the two MutableState holders
 * themselves, not their values, and reading them back in the same order.
 */
package app.schedule.selection2

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.stepper.StepperPage

class ScheduleTeamSelectionState(
    val scheduleId: MutableState<String?> = mutableStateOf(null),
    val team: MutableState<String?>       = mutableStateOf(null)
) : StepperPage {

    /**
     * Each get builds a new derivedStateOf. A set schedule id with a null team gives false; both
     * non-null gives true.
     */
    override val enabledState: State<Boolean>
        get() = derivedStateOf { scheduleId.value != null && team.value != null }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(scheduleId)
        dest.writeValue(team)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleTeamSelectionState> = ScheduleTeamSelectionCreator()
    }

    class ScheduleTeamSelectionCreator : Parcelable.Creator<ScheduleTeamSelectionState> {
        override fun createFromParcel(parcel: Parcel): ScheduleTeamSelectionState {
            // The reads must match writeToParcel's order, scheduleId first and then team, or the
            // two fields come back swapped.
            @Suppress("UNCHECKED_CAST")
            return ScheduleTeamSelectionState(
                scheduleId = parcel.readValue(ScheduleTeamSelectionState::class.java.classLoader) as MutableState<String?>,
                team       = parcel.readValue(ScheduleTeamSelectionState::class.java.classLoader) as MutableState<String?>,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ScheduleTeamSelectionState>(size)
    }
}
