/*
 * Extensions that compute a Duration's length and pay, and convert between Duration and
 * DurationShort by converting the type and the data separately.
 */
@file:JvmName("DurationKt")

package pro.lanrorio.shiftschedule.data.duration

fun Duration.calcDuration(currentDay: Boolean): Int = type.calcDuration(data, currentDay)

/**
 * Durations are minutes, so dividing by 60 applies hourly rates: rate 12.0 over 480 minutes gives
 * 96.0. Null rates count as zero, and manual mode sums time times rate per band before the
 * as-tomorrow gate.
 */
fun Duration.calcShiftRate(currentDay: Boolean = true): Double {
    val duration = when (type) {
        DurationType.SIMPLE_DURATION,
        DurationType.SIMPLE_WITH_BREAK_DURATION,
        DurationType.SPLIT_SHIFT_DURATION -> data.rate.orZero() * calcDuration(currentDay)
        DurationType.MANUAL_DURATION -> checkAsTomorrow(
            data.dayTime * data.dayRate.orZero()
                    + data.eveningTime * data.eveningRate.orZero()
                    + data.nightTime * data.nightRate.orZero(), currentDay, data.calculateAsTomorrow
        )
        DurationType.ZERO_DURATION -> 0.0
    }
    return duration / 60
}

fun Double?.orZero(): Double = this ?: 0.0

internal fun Duration.short() =
    DurationShort(type.short(), data.short())

internal fun DurationShort.long() =
    Duration(t.long(), d.long())
