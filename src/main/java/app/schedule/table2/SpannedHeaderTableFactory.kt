/*
 * Builds a centred table with two header rows; buildTable puts the text in the second one, since 2
 * / 2 is 1.
 */
package app.schedule.table2

import android.view.Gravity
import android.view.ViewManager
import android.widget.TableLayout
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.TableHeader

fun createSpannedTable(
        m: ViewManager,
        cells: List<List<TableCell>>,
        header: String,
        id: Int
): TableLayout = m.buildTable(TableHeader(header), cells, 2, id, Gravity.CENTER)
