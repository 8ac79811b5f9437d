package analytics2

/**
 * Passed as the "new_mode" param of ScheduleEvent.PatternViewModeEvent.
 */
enum class PatternViewMode { //Pattern view mode
    expanded, //Expanded view mode
    collapsed, //Collapsed view mode
}
