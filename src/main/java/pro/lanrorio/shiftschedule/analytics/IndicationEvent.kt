/*
 * Defines a parameterless analytics event named indication_dialog_shown, as a sealed singleton.
 */
package pro.lanrorio.shiftschedule.analytics

import analytics2.Event

sealed class IndicationEvent private constructor(name: String) : Event(name) {
    object Shown : IndicationEvent("indication_dialog_shown")
}
