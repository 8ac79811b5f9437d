/*
 * Shows the Storage Options screen. The Hilt entry point gets the view model and passes it to the
 * overload that collects the UI state and the effects. Effects from the options flow go up through
 * onUiEffect, and each non-null sync state is reported back through onOptionItemShown. The content
 * picks its section from the current sync state and sends StorageOptionsEvent values to the view
 * model's onEvent.
 */
package app.sync.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.storage.SyncState
import app.sync.viewmodel.StorageOptionsUiState
import feature.toggle.ToggleAction as UiEffect
import pro.lanrorio.ui.storage.StorageOptionsScreenViewModel as StorageOptionsViewModel

/**
 * Entry point for the Storage Options screen.
 *
 * Obtains the view model through Hilt and forwards every UI effect it emits to [onUiEffect].
 */
@Suppress("ComposableParamOrder")
@Composable
fun StorageOptionsScreen(
    modifier: Modifier = Modifier,
    onUiEffect: (UiEffect) -> Unit,
) {
    // hiltViewModel returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse the same view model instead of creating a new one.
    val viewModel = hiltViewModel<StorageOptionsViewModel>()
    StorageOptionsScreen(
        viewModel = viewModel,
        modifier = modifier,
        onUiEffect = onUiEffect,
    )
}

@Suppress("ViewModelForwarding")
@Composable
fun StorageOptionsScreen(
    viewModel: StorageOptionsViewModel,
    modifier: Modifier = Modifier,
    onUiEffect: (UiEffect) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and reading through `by` makes this
    // composable recompose whenever a new state is emitted.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The constant key keeps this collector running across recompositions: it starts once on
    // entering composition and is cancelled on leaving it.
    LaunchedEffect("UiEffects") {
        viewModel.options.collect { effect ->
            onUiEffect(effect)
        }
    }

    // Each newly observed sync state is handed to the view model.
    val syncState = state.syncState
    // Keys are compared by equality, so emitting an equal state again does not call
    // onOptionItemShown a second time, while a different state restarts the effect.
    LaunchedEffect(syncState) {
        if (syncState != null) {
            viewModel.onOptionItemShown(syncState)
        }
    }

    StorageOptionsContent(
        state = state,
        onEvent = viewModel::onEvent,
        modifier = modifier,
    )
}

@Composable
private fun StorageOptionsContent(
    state: StorageOptionsUiState,
    modifier: Modifier = Modifier,
    onEvent: (StorageOptionsEvent) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The SyncInfo branch reads its fields through the smart-cast state.syncState, which
        // supplies the registered flag, the last-sync text and the frequency to showSyncStatus.
        when (state.syncState) {
            is SyncState.NotSignedIn -> showFeedback(onEvent = onEvent)
            is SyncState.SyncInfo -> showSyncStatus(
                onEvent = onEvent,
                isRegistered = state.syncState.isSynced,
                lastSyncTime = state.syncState.lastSyncTime,
                syncFrequencyMinutes = state.syncState.syncFrequencyMinutes,
            )
            SyncState.Pro -> showProPromo()
            // No sync state yet: still loading.
            null -> LoadingIndicator()
        }
    }
}

@Composable
private fun LoadingIndicator() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colors.secondary,
        )
    }
}
