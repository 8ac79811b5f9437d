/*
 * Lists the duration modes; each forwards DurationCalculator calls to its calculator and carries a
 * display string resource. Only the break mode supplies a DurationWithBreak, reusing the same
 * lazily created calculator for both roles.
 */
package pro.lanrorio.shiftschedule.data.duration

import pro.lanrorio.shiftschedule.R

enum class DurationType private constructor(calculator: DurationCalculator, val stringRes: Int, val durationWithBreak: DurationWithBreak? = null) : DurationCalculator by calculator {
    SIMPLE_DURATION(SimpleDurationCalculator(), R.string.duration_mode_simple),
    SIMPLE_WITH_BREAK_DURATION(simpleWithBreakDurationCalculator, R.string.duration_mode_simple_with_break, simpleWithBreakDurationCalculator),
    MANUAL_DURATION(ManualDurationCalculator(), R.string.duration_mode_manual),
    ZERO_DURATION(ZeroDurationCalculator(), R.string.duration_mode_zero),
    SPLIT_SHIFT_DURATION(SplitShiftCalculator(), R.string.duration_mode_split_shift)
}
