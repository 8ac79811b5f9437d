/*
 * Holds shared Event instances, each created once along with the object.
 */
package pro.lanrorio.shiftschedule.analytics

import analytics2.Event

/**
 * Events logged from a screen's help menu item, one per screen.
 */
object AnalyticsScreens {
    val allSchedules = Event("all_schedules_help")
}
