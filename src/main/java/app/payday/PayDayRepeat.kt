/*
 * Holds a repeat rule: its mode, a count and an optional end date.
 */
package app.payday

data class PayDayRepeat(
    val mode: RepeatMode2, val count: Int, val endDate: Int?
) {
    override fun toString(): String {
        return "UiPayDayRepeat(mode=$mode, count=$count, endDate=$endDate)"
    }
}
