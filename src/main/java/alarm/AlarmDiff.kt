/*
 * Defines alarm identity and a generic three-way split of two collections by a pairwise predicate.
 */
package alarm

import pro.lanrorio.shiftschedule.data.schedule.AlarmTime

infix fun AlarmTime.areItemsTheSame(other: AlarmTime): Boolean {
    return isSameAlarm(this, other)
}

private fun isSameAlarm(first: AlarmTime, second: AlarmTime): Boolean {
    // Other fields such as alarmTimeMs are not compared, so an alarm with a changed alarm time but
    // the same original time, schedule, team and index still matches.
    return first.originalTimeMs == second.originalTimeMs && first.scheduleId == second.scheduleId &&
        first.teamName == second.teamName && first.index == second.index
}

fun <T> Collection<T>.partitionBy(
    other: Collection<T>,
    predicate: (T, T) -> Boolean
): Triple<List<T>, List<T>, List<T>> {

    // Each group scans the other collection for every item, so cost grows with the product of the
    // sizes, and duplicates are kept; for this = [a, b] and other = [b, c] the result is ([a],
    // [b], [c]).
    val onlyThis = this.filterNot { thisItem -> other.any { otherItem -> predicate(thisItem, otherItem) } }
    val both = this.filter { thisItem -> other.any { otherItem -> predicate(thisItem, otherItem) } }
    val onlyOther = other.filterNot { otherItem -> this.any { thisItem -> predicate(otherItem, thisItem) } }

    return Triple(onlyThis, both, onlyOther)
}
