/*
 * Schedule editor events, all named with the sched_ prefix. The private constructor restricts
 * subclasses to the nested ones. SchedDoneEvent is a parameterless singleton, while each class
 * passes one or two key-value pairs to toBundle, mostly an enum giving the trigger, the source or
 * the new mode.
 */
package analytics2

import android.os.Bundle

sealed class ScheduleEvent private constructor(name: String, params: Bundle? = null) : Event(name, params) {

    object SchedDoneEvent : ScheduleEvent("sched_done_pressed")

    /**
     * Carries two pairs, is_new and source, in one bundle.
     */
    class EditorStartedEvent(isNew: Boolean, source: EditorSource) : ScheduleEvent("sched_editor_started", toBundle(
        "is_new" to isNew,
        "source" to source,
    ))

    class TemplateSelectedEvent(templateName: String) : ScheduleEvent("sched_template_selected", toBundle(
        "template_name" to templateName
    ))

    class PatternViewModeEvent(newMode: PatternViewMode) : ScheduleEvent("sched_pattern_view_mode", toBundle(
        "new_mode" to newMode
    ))

    class PatternChangedEvent(trigger: PatternChangeTrigger) : ScheduleEvent("sched_pattern_changed", toBundle(
        "trigger" to trigger
    ))

    class TeamListChangedEvent(trigger: TeamChangeTrigger) : ScheduleEvent("sched_team_list_changed", toBundle(
        "trigger" to trigger
    ))

    class TemplateShownEvent(source: TemplateShowSource) : ScheduleEvent("sched_template_shown", toBundle(
        "source" to source
    ))
}
