/*
 * Builds a centred month table through buildTable; a null header becomes empty text with zero
 * header rows, so no header is drawn.
 */
package app.schedule.table2

import android.view.Gravity
import android.view.ViewManager
import android.widget.TableLayout
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.TableHeader

fun createMonthTable(
        m: ViewManager,
        monthCells: List<List<TableCell>>,
        header: String?,
        id: Int
): TableLayout = m.buildTable(TableHeader(header ?: ""), monthCells, if (header != null) 1 else 0, id, Gravity.CENTER)
