package app.data.provider

/**
 * Type of saved schedule
 */
enum class ScheduleType {
    /**
     * The mapper turns stored code 2, and any unknown code, into PERIODIC.
     */
    PERIODIC,
    NON_PERIODIC
}
