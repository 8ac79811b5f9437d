package analytics2

/**
 * Passed as the "source" param of ScheduleEvent.EditorStartedEvent, alongside "is_new".
 */
enum class EditorSource {
    template_fragment, //From template fragment
    all_schedules_fragment, //From all schedules fragment
    where_to_repeat_dialog, //From where to repeat dialog
    open_in_editor_menu, //From "open in editor" menu item
}
