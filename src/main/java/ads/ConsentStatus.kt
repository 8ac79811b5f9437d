/*
 * Enumerates two states: an action is required, or none is.
 */
package ads

enum class ConsentStatus {
    ACTION_REQUIRED, NO_ACTION_REQUIRED
}
