/*
 * Eight schedule info fields; NONE comes first in declaration order.
 */
package app.data.provider

enum class ScheduleInfoField {
    NONE,
    START_TIME,
    ALARM_TIME,
    SHIFT_SYMBOL,
    WORKING_TEAMS,
    EVENT_COUNTS,
    BEGIN_END,
    PAYMENT_DAY
}
