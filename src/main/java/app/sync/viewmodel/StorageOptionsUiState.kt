package app.sync.viewmodel

import app.storage.SyncState

/** The storage options screen: loading until the first sync state arrives. */
data class StorageOptionsUiState(
    val isLoading: Boolean = true,
    val syncState: SyncState? = null,
)
