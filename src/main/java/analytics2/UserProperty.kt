/*
 * User properties as fixed name and string value pairs, which Analytics.setUserProperty receives.
 * Each subclass turns its argument into a string: booleans and numbers through toString, enums
 * through name.
 */
package analytics2

/**
 * Property that can be characterized by identifiable [name] and its [value]
 */
sealed class UserProperty(val name: String, val value: String) {

    class AnonymousProperty(isAnonymous: Boolean) : UserProperty("anonymous", isAnonymous.toString())
    class SchedulesCountProperty(scheduleCount: Int) : UserProperty("schedules_count", scheduleCount.toString())
    /**
     * For example, LastAlarmProperty(1500L) stores the value "1500".
     */
    class LastAlarmProperty(lastAlarmTime: Long) : UserProperty("last_alarm", lastAlarmTime.toString())
    class ShiftClickProperty(shiftClickAction: String) : UserProperty("Shift Click Action", shiftClickAction) {
        companion object
    }

    class ActionModeProperty(actionModeSource: ActionModeSource) : UserProperty("uses_action_mode", actionModeSource.name)
    class WidgetProperty(widgetType: WidgetType) : UserProperty("uses_widget", widgetType.name)
}
