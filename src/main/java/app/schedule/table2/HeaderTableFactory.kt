/*
 * Builds a centred hour table through buildTable, with the header text filling one header row
 * above the hour cells.
 */
package app.schedule.table2

import android.view.Gravity
import android.view.ViewManager
import android.widget.TableLayout
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.TableHeader

fun createHourTable(
        m: ViewManager,
        hourCells: List<List<TableCell>>,
        header: String,
        id: Int
): TableLayout = m.buildTable(TableHeader(header), hourCells, 1, id, Gravity.CENTER)
