/*
 * Defines the selection_started analytics event. The private sealed constructor keeps Started the
 * only subtype, and its bundle records the source under key source.
 */
package pro.lanrorio.shiftschedule.analytics

import analytics2.ActionModeSource
import analytics2.Event
import analytics2.toBundle
import android.os.Bundle

sealed class SelectionEvent private constructor(name: String, params: Bundle? = null) : Event(name, params) {
    class Started(source: ActionModeSource) : SelectionEvent("selection_started", toBundle("source" to source))
}
