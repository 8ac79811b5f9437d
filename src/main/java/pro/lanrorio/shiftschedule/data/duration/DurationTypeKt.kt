/*
 * Helpers for duration calculators: minute arithmetic over a 1440-minute day, the as-tomorrow
 * gate, and one-to-one mappings between DurationType and its short code.
 */
@file:JvmName("DurationTypeKt")

package pro.lanrorio.shiftschedule.data.duration

internal val simpleWithBreakDurationCalculator by lazy { SimpleWithBreakDurationCalculator() }

/**
 * Times are minutes from midnight. Equal times mean a full 24-hour shift, and an end before the
 * begin wraps past midnight: 1320 to 360 gives 360 + (1440 - 1320) = 480.
 */
internal fun calcSimpleDuration(beginTime: Int, endTime: Int) = when {
    endTime > beginTime -> endTime - beginTime
    endTime == beginTime -> 1440
    else -> endTime + (1440 - beginTime)
}

// Counts the duration only when the day being calculated matches the "as tomorrow" setting
@Suppress("UNCHECKED_CAST")
internal fun <T : Number> checkAsTomorrow(duration: T, currentDay: Boolean, asTomorrow: Boolean): T =
    if (!(currentDay xor asTomorrow)) 0 as T else duration

@JvmName("checkAsTomorrowExt")
internal fun <T : Number> T.checkAsTomorrow(currentDay: Boolean, asTomorrow: Boolean): T =
    checkAsTomorrow(this, currentDay, asTomorrow)

/**
 * This mapping and DurationType.short must stay inverse; both whens are exhaustive, so a new enum
 * entry fails to compile until both are updated.
 */
internal fun DurationTypeShort.long() = when (this) {
    DurationTypeShort.SD -> DurationType.SIMPLE_DURATION
    DurationTypeShort.SDB -> DurationType.SIMPLE_WITH_BREAK_DURATION
    DurationTypeShort.MD -> DurationType.MANUAL_DURATION
    DurationTypeShort.ZD -> DurationType.ZERO_DURATION
    DurationTypeShort.SPD -> DurationType.SPLIT_SHIFT_DURATION
}

internal fun DurationType.short() = when (this) {
    DurationType.SIMPLE_DURATION -> DurationTypeShort.SD
    DurationType.SIMPLE_WITH_BREAK_DURATION -> DurationTypeShort.SDB
    DurationType.MANUAL_DURATION -> DurationTypeShort.MD
    DurationType.ZERO_DURATION -> DurationTypeShort.ZD
    DurationType.SPLIT_SHIFT_DURATION -> DurationTypeShort.SPD
}
