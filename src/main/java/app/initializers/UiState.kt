/*
 * The two singleton states that the app state flow emits.
 */
package app.initializers

internal sealed class UiState {
    object Loading : UiState()
    object Loaded : UiState()
}
