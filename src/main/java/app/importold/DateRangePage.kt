/*
 * Models the date range wizard step and decides whether it lets the user go on, based on the
 * picker flag and the chosen bounds.
 */
package app.importold

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
class DateRangePage(
    val needShowDatePicker: @RawValue MutableState<Boolean> = mutableStateOf(false),
    val begin: @RawValue MutableState<Int?> = mutableStateOf(null),
    val end: @RawValue MutableState<Int?> = mutableStateOf(null),
) : WizardPage {
    override val enabledState: State<Boolean>
        get() {
            // Both bounds are read when the getter runs, and every access builds a new State
            // object.
            val beginValue = begin.value
            val endValue = end.value
            // When the picker is needed, both bounds must be set and end minus begin must be at
            // most 365. For example, 10 and 375 pass, but 10 and 376 fail.
            return if (needShowDatePicker.value) {
                derivedStateOf {
                    beginValue != null && endValue != null && endValue - beginValue <= 365
                }
            } else {
                // When no picker is needed, the step is always enabled.
                mutableStateOf(true)
            }
        }
}
