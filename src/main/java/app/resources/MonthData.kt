package app.resources

import pro.lanrorio.shiftschedule.data.CellData

/**
 * The cells of a month page, keyed by their Julian day.
 */
data class MonthData(val cells: Map<Int, CellData>)
