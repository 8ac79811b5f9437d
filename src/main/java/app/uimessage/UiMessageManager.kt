package app.uimessage

import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Handles keeping a list of active messages for a screen.
 */
class UiMessageManager<T> {
    /**
     * Serialises the read-modify-write updates below, so concurrent emits and clears never
     * overwrite each other's change.
     */
    private val mutex = Mutex()
    /**
     * Messages are kept in arrival order, and only the head of the list is exposed to the UI.
     */
    private val messagesState = MutableStateFlow<List<Pair<Long, T>>>(emptyList())

    /**
     * Keeps the first message that is outstanding
     */
    val messages: Flow<Pair<Long, T>?> = messagesState.map { it.firstOrNull() }.distinctUntilChanged()

    /**
     * Called from the UI to clear a message once it has been displayed
     *
     * @param id The id of the message to be cleared
     */
    suspend fun clearMessage(id: Long) {
        mutex.withLock {
            // Drops every entry with this id. An unknown id leaves the list unchanged.
            messagesState.value = messagesState.value.filter { it.first != id }
        }
    }

    /**
     * Adds a message to the list of messages to be displayed
     *
     * @param message The message to display.
     */
    suspend fun emitMessage(message: T, id: Long = UUID.randomUUID().mostSignificantBits) {
        mutex.withLock {
            // Ids are not checked for uniqueness. A repeated id means one clearMessage removes
            // both entries.
            messagesState.value = messagesState.value + (id to message)
        }
    }
}
