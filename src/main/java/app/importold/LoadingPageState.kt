package app.importold

/**
 * A wizard page that shows the progress of its long step, the import.
 */
sealed interface LoadingPageState : WizardPage
