/*
 * Defines the analytics events sent when an action mode starts or stops; only the start event
 * carries parameters, namely its trigger.
 */
package analytics2

import android.os.Bundle

sealed class ActionModeEvent(name: String, params: Bundle? = null) : Event(name, params) {

    class ActionModeStartEvent(trigger: ActionModeSource) : ActionModeEvent("ms_start_action_mode", toBundle("trigger" to trigger))
    object ActionModeStopEvent : ActionModeEvent("ms_stop_action_mode")
}
