/*
 * Consent states: idle, loaded, or failed with an error held privately.
 */
package ads

sealed class ConsentResult {

    object Idle : ConsentResult()

    object Loaded : ConsentResult()

    class Failed(private val error: Throwable) : ConsentResult()
}
