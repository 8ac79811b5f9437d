/*
 * Three display states: not signed in, Pro, or sync details held as ready-made text.
 */
package app.storage

sealed class SyncState {
  object Pro: SyncState()
  object NotSignedIn: SyncState()

  class SyncInfo(
    val isSynced: Boolean,
    val lastSyncTime: String,
    val syncFrequencyMinutes: String,
  ): SyncState()
}
