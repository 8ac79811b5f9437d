package compare

/**
 * How the Compare All Schedules screen presents the schedules.
 * [WEEK] is the default.
 */
enum class DisplayMode {
    /**
     * The view model also starts in this mode.
     */
    WEEK,
    DAY
}
