/*
 * Defines the screen_click analytics event; each Click builds a new bundle holding its type under
 * key type.
 */
package pro.lanrorio.shiftschedule.analytics

import analytics2.Event
import analytics2.toBundle
import android.os.Bundle

sealed class ScreenEvent private constructor(name: String, params: Bundle? = null) : Event(name, params) {
    class Click(type: ClickType) : ScreenEvent("screen_click", toBundle("type" to type))
}
