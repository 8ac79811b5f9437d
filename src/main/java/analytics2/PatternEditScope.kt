package analytics2

/**
 * Passed as the "trigger" param of EsEvent.EsSaveFromDialogEvent.
 */
enum class PatternEditScope {
    one_in_pattern, //Edit one day in pattern
    all_in_pattern, //Edit all days in pattern
    this_date_only, //Edit only this particular date, without editing pattern
}
