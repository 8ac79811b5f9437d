/*
 * Single-method check for whether an alarm runs; ToggleImpl answers it with its flag.
 */
package domain.observe.alarm

fun interface AlarmRunningChecker {
    fun isRunning(): Boolean
}
