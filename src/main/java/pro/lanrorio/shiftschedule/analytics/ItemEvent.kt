/*
 * Defines the item_click analytics event; each Click builds a params bundle holding its click type
 * under key type.
 */
package pro.lanrorio.shiftschedule.analytics

import analytics2.Event
import analytics2.toBundle
import android.os.Bundle

sealed class ItemEvent private constructor(name: String, params: Bundle? = null) : Event(name, params) {
    class Click(type: ClickType) : ItemEvent("item_click", toBundle("type" to type))
}
