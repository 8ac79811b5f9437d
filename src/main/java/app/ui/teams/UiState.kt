package app.ui.teams

/**
 * Whether the UI is [Collapsed] or [Expanded].
 */
sealed class UiState {
    /**
     * Objects, so each state is one shared instance and compares by identity.
     */
    object Collapsed: UiState()
    object Expanded: UiState()
}
