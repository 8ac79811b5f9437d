/*
 * Turns storage sync states into screen state and turns screen events into one-shot toggle
 * actions. OptionItemFlow wraps each sync item in a StorageOptionsState, which is shared as a
 * StateFlow while the screen collects it. Events are pushed into a UiEffects channel exposed as
 * options, and shown items are reported to the update interactor.
 */
package pro.lanrorio.ui.storage

import app.storage.ObserveStorageOptions
import app.storage.SyncState as StorageOptionItem
import app.storage.UpdateSyncStatus as StorageOptionShownInteractor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync.ui.StorageOptionsEvent
import app.sync.viewmodel.StorageOptionsUiState as StorageOptionsState
import app.uimessage.UiEffects
import feature.toggle.ToggleAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger

class StorageOptionsScreenViewModel(
    private val observeStorageOptions: ObserveStorageOptions,
    private val storageOptionShownInteractor: StorageOptionShownInteractor,
    private val logger: Logger
) : ViewModel() {
    /**
     * Created lazily, so the effects channel exists only once options is read or an event is
     * handled.
     */
    private val eventChannel by lazy { UiEffects<ToggleAction>(viewModelScope) }
    private val optionsFlow by lazy { eventChannel.effects }

    val options get() = optionsFlow

    // Requests the storage options once when collection starts
    private val optionItems: Flow<StorageOptionItem> =
        observeStorageOptions.observe()
            .onStart { observeStorageOptions.submit(Unit) }

    /**
     * WhileSubscribed() stops upstream when the last subscriber leaves and restarts it on the
     * next, re-running onStart and submitting a new request; until an item arrives, subscribers
     * see the default StorageOptionsState.
     */
    private val stateFlow: StateFlow<StorageOptionsState> = OptionItemFlow(optionItems)
        .stateIn(
            viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = StorageOptionsState()
        )

    val state
        get() = stateFlow

    fun onEvent(event: StorageOptionsEvent) {
        when (event) {
            // ReloadEvent emits SignIn and DismissEvent emits OpenPro, each as one effect on
            // options.
            StorageOptionsEvent.ReloadEvent -> emitPrimaryAction()
            StorageOptionsEvent.DismissEvent -> emitSecondaryAction()
        }
    }

    fun onOptionItemShown(storageOptionItem: StorageOptionItem) {
        // Runs in viewModelScope, so execute is cancelled if the view model is cleared first.
        viewModelScope.launch {
            storageOptionShownInteractor.execute(
                StorageOptionShownInteractor.Params(
                    storageOptionItem
                )
            )
        }
    }

    private fun emitPrimaryAction() {
        eventChannel.submit(ToggleAction.SignIn)
    }

    private fun emitSecondaryAction() {
        eventChannel.submit(ToggleAction.OpenPro)
    }

    /**
     * Maps each item, in order, to a state with isLoading false and syncState set to that item;
     * emit suspends until downstream accepts, so nothing is buffered here.
     */
    private class OptionItemFlow(
        private val source: Flow<StorageOptionItem>
    ) : Flow<StorageOptionsState> {
        override suspend fun collect(collector: FlowCollector<StorageOptionsState>) {
            // The source is collected inside the caller's collect, so cancelling downstream also
            // cancels the source.
            source.collect(OptionItemCollector(collector))
        }

        private class OptionItemCollector(
            private val downstream: FlowCollector<StorageOptionsState>
        ) : FlowCollector<StorageOptionItem> {
            override suspend fun emit(value: StorageOptionItem) {
                downstream.emit(
                    StorageOptionsState(
                        isLoading = false,
                        syncState = value
                    )
                )
            }
        }
    }
}
