/*
 * Declares a composable that takes a modifier and a Duration change callback and has an empty
 * body, so it emits no UI.
 */
package ui.duration

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import pro.lanrorio.shiftschedule.data.duration.Duration

@Composable
fun DurationPlaceholder(
    modifier: Modifier = Modifier,
    onDurationChange: (Duration) -> Unit
) {
}
