/*
 * Two UI states, loading and loaded, as singleton objects.
 */
package app.initializers

sealed class UiState {
    object Loading : UiState()
    object Loaded : UiState()
}
