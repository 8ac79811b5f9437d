/*
 * Builds a table of team names through buildTable, with start-aligned cells and, by default, an
 * empty header over two rows.
 */
package app.schedule.table2

import android.view.ViewManager
import android.widget.TableLayout
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.TableHeader

fun create(
        m: ViewManager,
        tableHeader: TableHeader = TableHeader(""),
        teamNames: List<List<TableCell>>,
        headerRowSpan: Int = 2,
        id: Int
): TableLayout = m.buildTable(tableHeader, teamNames, headerRowSpan, id)
