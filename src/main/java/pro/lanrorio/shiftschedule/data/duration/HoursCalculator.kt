/*
 * Sums minutes over a run of shifts for the statistics. Each entry point walks consecutive pairs.
 * The earlier shift adds the part that falls on the next day (currentDay = false). The later shift
 * adds the part on its own day (currentDay = true). The day, evening and night sums pass a
 * selector down through calcDuration and getDurationForShift to pick one field of the duration
 * data. The total instead asks each duration for its own calculated length. Null shifts or
 * durations add 0.
 */
package pro.lanrorio.shiftschedule.data.duration

import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.utils.formatTime

internal fun calcDayDuration(shiftList: List<Shift?>) = calcDurationForShifts(shiftList, ::getDayDuration)

private fun calcDuration(
    index: Int,
    prevShift: Shift?,
    shift: Shift?,
    getDurationFunc: (Duration?) -> Int
): Int {
    val dayDurationForPrevious = getDurationForShift(prevShift, false, getDurationFunc)
    val dayDurationForCurrent = getDurationForShift(shift, true, getDurationFunc)
    val dayIndices = mutableSetOf<Int>()
    if (dayDurationForPrevious > 0) dayIndices.add(index)
    if (dayDurationForCurrent > 0) dayIndices.add(index + 1)
    return dayDurationForPrevious + dayDurationForCurrent
}

private fun calcDurationForShifts(
    shiftList: List<Shift?>,
    getDurationFunc: (Duration?) -> Int
): Int {
    var sum = 0
    // For [a, b, c] the pairs are (a, b) and (b, c). So a counts only its next-day part, c only
    // its current-day part, and b both. An empty or one-item list gives 0.
    var previousShift = shiftList.firstOrNull()
    shiftList.drop(1).forEachIndexed { index, shift ->
        sum += calcDuration(index, previousShift, shift, getDurationFunc)
        previousShift = shift
    }
    return sum
}

internal fun calcEveningDuration(shiftList: List<Shift?>) = calcDurationForShifts(shiftList, ::getEveningDuration)

internal fun calcNightDuration(shiftList: List<Shift?>) = calcDurationForShifts(shiftList, ::getNightDuration)

fun calcTotalDuration(shiftList: List<Shift?>): Int {
    var sum = 0
    var previousShift = shiftList.firstOrNull()
    shiftList.drop(1).forEachIndexed { index, shift ->
        val dayLength = previousShift?.duration?.calcDuration(false) ?: 0
        val nightLength = shift?.duration?.calcDuration(true) ?: 0
        val dayIndices = mutableSetOf<Int>()
        if (dayLength > 0) dayIndices.add(index)
        if (nightLength > 0) dayIndices.add(index + 1)
        sum += dayLength + nightLength
        previousShift = shift
    }

    return sum
}

/**
 * Zero or negative minutes are shown as a dash.
 */
fun formatHoursCount(minutes: Int): String =
    if (minutes > 0) formatTime(minutes) else "-"

internal fun getDayDuration(duration: Duration?) = duration?.data?.dayTime ?: 0

internal fun getEveningDuration(duration: Duration?) = duration?.data?.eveningTime ?: 0

internal fun getNightDuration(duration: Duration?) = duration?.data?.nightTime ?: 0

private fun getDurationForShift(
    shift: Shift?,
    currentDay: Boolean,
    getDurationFunc: (Duration?) -> Int
): Int {
    val dayDuration = getDurationFunc(shift?.duration)
    return dayDuration.checkAsTomorrow(currentDay, shift?.duration?.data?.calculateAsTomorrow == true).toInt()
}
