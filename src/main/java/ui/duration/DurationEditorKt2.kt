/*
 * Routes a Duration to the editor that matches its type and rebuilds the Duration from each edit.
 * Most branches give the editor only the data and wrap its result with copy(data = it), so the
 * type stays fixed while the data changes. The zero case instead passes the caller's callback
 * straight through, so the placeholder emits a whole Duration.
 */
package ui.duration

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationType

@Composable
fun DurationEditor(
    duration: Duration,
    modifier: Modifier = Modifier,
    onDurationChange: (Duration) -> Unit
) {
    when (duration.type) {
        DurationType.SIMPLE_DURATION -> {
            DurationEditor(duration.data, modifier) {
                onDurationChange(duration.copy(data = it))
            }
        }

        DurationType.SIMPLE_WITH_BREAK_DURATION -> {
            val data = duration.data
            // requireNotNull throws IllegalArgumentException if this type has no
            // durationWithBreak. A valid break begin or break end hides its matching hint.
            DurationWithBreaks(
                durationData = data,
                hideBeginBreakHint = requireNotNull(duration.type.durationWithBreak?.isBreakBeginValid(duration.data)),
                hideEndBreakHint = requireNotNull(duration.type.durationWithBreak?.isBreakEndValid(duration.data)),
                modifier = modifier,
                onDurationChange = {
                    onDurationChange(duration.copy(data = it))
                }
            )
        }

        DurationType.MANUAL_DURATION -> {
            ManualDurationEditor(duration.data, modifier) {
                onDurationChange(duration.copy(data = it))
            }
        }

        DurationType.ZERO_DURATION -> {
            DurationPlaceholder(modifier = modifier, onDurationChange = onDurationChange)
        }

        DurationType.SPLIT_SHIFT_DURATION -> {
            SplitShiftDurationEditor(duration.data, modifier) {
                onDurationChange(duration.copy(data = it))
            }
        }
    }
}
