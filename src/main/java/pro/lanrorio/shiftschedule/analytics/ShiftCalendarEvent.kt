/*
 * Declares parameterless analytics events as singletons. With the private sealed constructor, no
 * type outside this file can extend it, so a when over these events is exhaustive.
 */
package pro.lanrorio.shiftschedule.analytics

import analytics2.Event

/**
 * Events of the set-shift calendar dialog; every name starts with "shift_calendar_".
 */
sealed class ShiftCalendarEvent private constructor(name: String) : Event(name) {
    object ShiftSelected : ShiftCalendarEvent("shift_calendar_shift_selected")
    object OpenShiftList : ShiftCalendarEvent("shift_calendar_open_shift_list")
    object Cancel : ShiftCalendarEvent("shift_calendar_cancel")
}
