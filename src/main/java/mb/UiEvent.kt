/*
 * Marker for UI actions; the data class CustomEvent equals any other CustomEvent with the same
 * name.
 */
package mb

/**
 * Something the user did on screen: menu items carry one as their action, and CustomEvent names
 * an event that has no type of its own.
 */
interface UiEvent {
    data class CustomEvent(val name: String) : UiEvent
}
