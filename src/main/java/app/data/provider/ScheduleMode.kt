/*
 * Gives each schedule mode an Int code, 0 through 6, in declaration order.
 */
package app.data.provider

enum class ScheduleMode(val mode: Int) {
    THIS_DAY(0),
    NEXT_DAY(1),
    MANUAL_THIS_DAY(2),
    MANUAL_NEXT_DAY(3),
    SPLIT_SHIFT(4),
    AUTO_THIS_DAY(5),
    AUTO_NEXT_DAY(6)
}
