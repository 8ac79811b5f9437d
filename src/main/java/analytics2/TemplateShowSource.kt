package analytics2

/**
 * Passed as the "source" param of ScheduleEvent.TemplateShownEvent. The two dialog variants split
 * on the saved-schedule count.
 */
enum class TemplateShowSource {
    side_menu, //From side menu
    no_schedule_dialog, //From no schedule dialog
    onboarding, //From onboarding
    empty_select_schedule_dialog, //From select schedule dialog which has zero schedules saved
    select_schedule_dialog, //From select schedule dialog which has non-zero schedules saved
}
