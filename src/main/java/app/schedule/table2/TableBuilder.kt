/*
 * Builds a TableLayout with Anko: optional header rows spanning every column, then one row per
 * cell list, each cell a frame around a text view. The first build sets only styling and frame
 * colour, not text. Each frame, row and table keeps an updater lambda in its tag. The table's
 * updater passes each row to its row's updater, which passes each cell to its frame's updater, and
 * that is where colour and text are applied.
 */
package app.schedule.table2

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewManager
import android.widget.TableLayout
import android.widget.TextView
import app.common2.ColorPalette.contrastingTextColor
import org.jetbrains.anko._TableLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.tableLayout
import org.jetbrains.anko.tableRow
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.TableHeader

@Suppress("UNCHECKED_CAST")
fun ViewManager.buildTable(
        header: TableHeader?,
        cells: List<List<TableCell>>,
        headerRowSpan: Int = 1,
        tableId: Int,
        cellsGravity: Int = Gravity.START,
        cellPadding: Int = 12
): TableLayout {
    // Matches "[<number>]" placeholders that are replaced by the string resource with that id
    val genRegex = Regex("\\[(\\d*)\\]")

    // The first row's length sets how many columns each header spans, so cells needs at least one
    // row.
    val columns = cells[0].size

    return tableLayout {
        backgroundResource = R.drawable.selector_table_background
        // Header rows are added first, so data row i becomes child i + headerRowSpan of the table.
        addHeaderCells(header, headerRowSpan, cellPadding, columns)

        cells.forEach { rowCells ->
            tableRow {
                rowCells.forEach { td ->
                    frameLayout {
                        textView {
                            gravity = cellsGravity
                            backgroundResource = R.drawable.selector_cell_background
                            td.textSize?.let { size -> setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat()) }
                            // A cell's own padding overrides cellPadding; both are in dp and dip
                            // converts them to pixels.
                            val paddingValue = td.padding ?: cellPadding
                            padding = dip(paddingValue)
                        }
                        // This colour comes from the initial cells; the text stays empty until the
                        // frame's updater runs.
                        backgroundColor = td.backgroundColor

                        // The tag holds an updater that applies a cell's content to this frame
                        tag = { th: TableCell ->
                            val cellText = getChildAt(0) as TextView
                            backgroundColor = th.backgroundColor
                            if (th.backgroundColor != 0) {
                                // A non-zero background picks a contrasting text colour and
                                // ignores the cell's textColor, which applies only on a zero
                                // background.
                                cellText.textColor = contrastingTextColor(th.backgroundColor)
                            } else {
                                th.textColor?.let { color -> cellText.textColor = color }
                            }
                            if (th.text != cellText.text) {
                                // Text is rewritten only when it differs from what is shown. Every
                                // placeholder gets the resource named by the first match, so "[7]
                                // / [9]" shows resource 7 twice.
                                val m = genRegex.find(th.text)
                                if (m != null) {
                                    cellText.text = th.text.replace(genRegex, context.getString(m.groupValues[1].toInt()))
                                } else {
                                    cellText.text = th.text
                                }
                            }
                        }
                    }
                }

                // The i-th cell goes to the i-th frame, so the list may not be longer than the
                // row's frame count.
                tag = { rowCells: List<TableCell> ->
                    rowCells.forEachIndexed { i, cell -> (getChildAt(i).tag as (TableCell) -> Unit)(cell) }
                }
            }
        }

        // With headerRowSpan 2, grid row 0 goes to child 2; the safe calls skip a missing child or
        // a tag that is not a row updater.
        tag = { cells: List<List<TableCell>> ->
            cells.forEachIndexed { rowIndex, row -> (getChildAt(rowIndex + headerRowSpan)?.tag as? (List<TableCell>) -> Unit)?.invoke(row) }
        }

        this.id = tableId
    }
}

/**
 * Adds rowSpan header rows only for a non-null header; a rowSpan of 0 adds none.
 */
private fun _TableLayout.addHeaderCells(header: TableHeader?, rowSpan: Int, padding: Int, columns: Int) {
    header?.let {
        for (r in 0 until rowSpan) {
            tableRow {
                // The first header row uses the cell background and later rows use the header
                // background.
                backgroundResource = if (r == 0) R.drawable.selector_cell_background else R.drawable.selector_table_header_background
                textView {
                    // The text goes in the middle row: row 0 for rowSpan 1, row 1 for rowSpan 2 or
                    // 3.
                    if (r == rowSpan / 2) text = header.text
                    gravity = Gravity.CENTER
                    val paddingValue = header.padding ?: padding
                    this.padding = dip(paddingValue)
                    header.textSize?.let { size -> setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat()) }
                    header.textColor?.let { color -> textColor = color.toInt() }
                }.lparams {
                    // Spanning every column stretches the single text view across the table's full
                    // width.
                    span = columns
                }
            }
        }
    }
}
