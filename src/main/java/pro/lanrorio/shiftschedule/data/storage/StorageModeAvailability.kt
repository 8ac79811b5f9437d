/*
 * Pairs a storage mode with whether it can currently be used.
 */
package pro.lanrorio.shiftschedule.data.storage

data class StorageModeAvailability(
    val mode: StorageMode,
    val availability: StorageAvailability
)
