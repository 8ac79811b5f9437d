/*
 * Models the list step of the wizard, which holds the Int entries the user has chosen.
 */
package app.importold

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
class ListPage(
    val selectedSchedules:  @RawValue MutableState<List<Int>> = mutableStateOf(listOf()),
) : WizardPage {
    /**
     * A new derived State is built on each access. The step is enabled only while at least one
     * entry is selected.
     */
    override val enabledState: State<Boolean> get() =  derivedStateOf { selectedSchedules.value.isNotEmpty() }
}
