/*
 * Marks a period as either periodical or bounded by start and end dates.
 */
package app.data.provider

sealed class Period2 {
	data object Periodical : Period2()
	data class NonPeriodical(val startDate: Int, val endDate: Int) : Period2()
}
