/*
 * Exposes the empty-schedule-list string id as a JvmField static field.
 */
package widgetcore

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object WidgetStrings {
    @JvmField val emptyScheduleList = R.string.empty_schedule_list
}
