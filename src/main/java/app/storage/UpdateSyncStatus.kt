/*
 * Marks a storage state as shown by setting its matching preference flag; Pro sets none.
 */
package app.storage

import app.domain.usecase.Interactor
import pro.lanrorio.shiftschedule.repository.preferences.FlagPreferences

class UpdateSyncStatus(
  private val commonPreferences: FlagPreferences,
) : Interactor<UpdateSyncStatus.Params>() {
  class Params(val item: SyncState)

  override suspend fun doWork(params: Params) {
    /**
     * The branches cover every SyncState subtype, so a new subtype needs its own branch here.
     */
    when (params.item) {
      SyncState.NotSignedIn -> commonPreferences.setStorageLocalShown(true)
      is SyncState.SyncInfo -> commonPreferences.setStorageNonProShown(true)
      SyncState.Pro -> Unit
    }
  }
}
