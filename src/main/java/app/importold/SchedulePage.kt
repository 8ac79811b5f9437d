/*
 * Models the wizard step that holds the chosen Schedule objects and a confirmation flag.
 */
package app.importold

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import pro.lanrorio.shiftschedule.data.schedule.Schedule

@Parcelize
class SchedulePage(
    val selectedSchedules: @RawValue MutableState<List<Schedule>> = mutableStateOf(listOf()),
    val confirmed: @RawValue MutableState<Boolean> = mutableStateOf(false)
) : WizardPage {
    /**
     * Only the confirmation flag enables this step, and the selected list has no effect on it.
     * Each access builds a new derived State.
     */
    override val enabledState: State<Boolean>
        get() = derivedStateOf { confirmed.value }
}
