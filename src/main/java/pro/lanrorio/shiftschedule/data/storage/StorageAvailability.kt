/*
 * Either Available, or Unavailable carrying the UnavailableReason for the refusal.
 */
package pro.lanrorio.shiftschedule.data.storage

sealed interface StorageAvailability {
    object Available : StorageAvailability
    data class Unavailable(val reason: UnavailableReason) : StorageAvailability
}
