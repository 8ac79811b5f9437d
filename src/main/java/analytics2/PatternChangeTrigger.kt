package analytics2

/**
 * Passed as the "trigger" param of ScheduleEvent.PatternChangedEvent.
 */
enum class PatternChangeTrigger {
    added, //Added pattern
    moved, //Moved pattern
    removed, //Removed pattern
    copied, //Copied pattern
    shift_changed, //Single shift of pattern changed
    all_similar_shifts_changed, //All similar shifts in pattern were changed
}
