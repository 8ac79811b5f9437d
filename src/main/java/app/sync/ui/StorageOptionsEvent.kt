package app.sync.ui

/**
 * Events sent from the Storage Options UI to its view model.
 */
sealed class Event {
    /**
     * Singleton objects, so each event is always the same instance.
     */
    object ReloadEvent : Event()

    object DismissEvent : Event()
}
