/*
 * Lists the three repeat periods that a PayDayRepeat mode can take.
 */
package app.payday

enum class RepeatMode2 {
    MONTHLY,
    WEEKLY,
    DAILY;
}
