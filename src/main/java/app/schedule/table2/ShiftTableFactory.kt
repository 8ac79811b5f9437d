/*
 * Builds a centred shift table through buildTable, with the header text filling one header row
 * above the shift cells.
 */
package app.schedule.table2

import android.view.Gravity
import android.view.ViewManager
import android.widget.TableLayout
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.TableHeader

fun createShiftTable(
        m: ViewManager,
        shiftCells: List<List<TableCell>>,
        header: String,
        id: Int
): TableLayout = m.buildTable(TableHeader(header), shiftCells, 1, id, Gravity.CENTER)
