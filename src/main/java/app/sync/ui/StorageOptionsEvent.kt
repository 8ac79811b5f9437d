package app.sync.ui

/**
 * Events sent from the Storage Options UI to its view model.
 */
sealed class StorageOptionsEvent {
    /**
     * Singleton objects, so each event is always the same instance.
     */
    object ReloadEvent : StorageOptionsEvent()

    object DismissEvent : StorageOptionsEvent()
}
