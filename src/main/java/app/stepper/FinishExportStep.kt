/*
 * enabledState builds a new State holding true on every read, so nothing can disable this page.
 */
package app.stepper

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.parcelize.Parcelize

/**
 * The last page of the export: the work is enqueued, and closing is always allowed.
 */
@Parcelize
data object FinishExportStep : StepperPage {
    override val enabledState: State<Boolean>
        get() = mutableStateOf(true)
}
