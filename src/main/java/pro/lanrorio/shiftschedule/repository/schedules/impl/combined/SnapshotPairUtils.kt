/*
 * Converts a child event's snapshot into a key-to-Long pair.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.ChildEvent

private const val DELAY = 5_000L

/**
 * Throws when the key is null, or when the value is not a Long.
 */
fun ChildEvent.pair(): Pair<String, Long> = requireNotNull(snapshot.key) to snapshot.value as Long
