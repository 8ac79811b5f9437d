/*
 * Starts disabled, and its flag is also the running-checker answer.
 */
package domain.observe.alarm

class ToggleImpl : Toggle,
    AlarmRunningChecker {
    override var enabled: Boolean = false

    override fun isRunning(): Boolean {
        return enabled
    }

}
