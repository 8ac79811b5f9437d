/*
 * Defines dialog analytics events as sealed singletons, so each event has one fixed name.
 */
package pro.lanrorio.shiftschedule.analytics

import analytics2.Event

/**
 * A singleton event with no params, logged when the set-shift dialog opens.
 */
sealed class DialogEvent private constructor(name: String) : Event(name) {
    object SetShift : DialogEvent("dialog_set_shift")
}
