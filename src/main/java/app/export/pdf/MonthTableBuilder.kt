/*
 * Turns one year of a schedule into page views for PDF export, putting consecutive months on a
 * page until the page would reach the given height. createMonthViews keeps asking buildMonthPage
 * for pages and passes each page's next-month index on to the next request. buildMonthPage adds a
 * month title and its table through addMonth and addMonthSection, measures the page, and takes the
 * last month off again if it is too tall. addMonthSection builds a team-name header and the shift
 * cells, then fills both tables through fillRows.
 */
package app.export.pdf

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ext.formatMonthYear
import app.common2.DateUtils2
import app.schedule.table.buildShiftTable
import app.schedule.table2.createMonthTable
import app.schedule.table2.create
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.TableHeader
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Builds the table views of the months of [year], putting as many months on each view
 * as fit into [maxHeight].
 */
fun createMonthViews(
    context: Context,
    schedule: Schedule,
    width: Int,
    height: Int,
    year: Int
): List<View> {
    // nextMonth is shared with the generator lambda, so each page starts where the last one
    // stopped; if page one holds months 0–2, buildMonthPage returns begin = 3 and the next page
    // starts at month 3.
    var nextMonth = 0
    // The generator ends the sequence at the first null, which buildMonthPage returns once the
    // month reaches 12; toList builds every page at once.
    val pages = generateSequence {
        buildMonthPage(context, width, height, schedule, year, nextMonth)
            .also { nextMonth = it?.second ?: 12 }
    }.toList().map { it.first }

    return pages

}

private fun buildMonthPage(
    context: Context,
    viewWidth: Int,
    viewHeight: Int,
    schedule: Schedule,
    year: Int,
    month: Int
): Pair<View, Int>? {
    var currentMonth = month
    // Months are zero-based as GregorianCalendar takes them, so 12 or more means the year is done.
    if (currentMonth >= 12) {
        return null
    }
    val baseView = AnkoContext.create(context)
    val container = _LinearLayout(baseView.ctx)
    container.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    container.orientation = LinearLayout.VERTICAL
    // The first loop pass always keeps its month, so a returned begin is at least month + 1 and
    // every page moves forward.
    var begin = 0

    while (currentMonth < 12) {
        addMonth(container, schedule, context, year, currentMonth)
        container.measure(viewWidth, viewHeight)
        // A month fits only if the page stays strictly below viewHeight; equal height counts as
        // overflow. The first month of a page is always kept, even if it is taller.
        if(container.measuredHeight < viewHeight || currentMonth == month) {
            begin = currentMonth + 1
            currentMonth = begin
        } else {
            // The last month does not fit: remove its title and its table again
            for (k in 0..1) {
                container.removeViewAt(container.childCount - 1)
            }
            // begin still points at the month that was removed, so that month opens the next page.
            break
        }
    }
    // The container goes into the Anko context and is then returned together with the index of the
    // next month.
    baseView.addView(container, null)
    return container to begin
}

private fun addMonth(
    container: _LinearLayout,
    schedule: Schedule,
    context: Context,
    year: Int,
    month: Int
) {
    // Adding (days in month − 1) to the 1st lands on the last day: for a 30-day month, day 1 + 29
    // = day 30. Both ends become Julian day numbers.
    val calendar = GregorianCalendar(year, month, 1)
    val begin = DateUtils2.calendarToJulian(calendar)
    calendar.add(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1)
    val end = DateUtils2.calendarToJulian(calendar)
    addMonthSection(container, schedule, begin, end, context)
}

/**
 * When end is null no shift rows are built, so only the title and the team-name header appear;
 * addMonth always passes an end.
 */
private fun addMonthSection(
    container: _LinearLayout,
    schedule: Schedule,
    begin: Int,
    end: Int?,
    context: Context
) {
    val textSize = 10f
    val backgroundColor = Color.BLACK
    val padding = 5
    // Cells that have no text colour of their own get black, and every cell gets the same size and
    // padding so the rows line up.
    val cellRows = end?.let {
        getCellRows(schedule, begin, it).map { row ->
            row.map { cell ->
                cell.copy(
                    textColor = cell.textColor ?: Color.BLACK,
                    textSize = textSize,
                    padding = padding
                )
            }
        }
    }
    // Each team name becomes a one-cell row in the same style as the shift cells.
    val teamNames = schedule.teamNames().map {
        listOf(TableCell(it)).map {
            it.copy(
                textColor = backgroundColor,
                textSize = textSize,
                padding = padding
            )
        }
    }

    val dateView = TextView(container.context)
    val dip = context.dip(5)
    dateView.setPadding(dip, dip, dip, dip)
    dateView.text = DateUtils2.julianToCalendar(begin).formatMonthYear(context)
    dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    dateView.textColor = Color.BLACK
    dateView.gravity = Gravity.LEFT
    container.addView(dateView)

    val table = _LinearLayout(container.context)
    table.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    // The 5 passed to createMonthTable is the id that fillRows later uses to find the shift table;
    // the team names are looked up with id 1.
    create(table, TableHeader("", padding, textSize, backgroundColor), teamNames, 1, 1)
    if (cellRows != null) {
        createMonthTable(
            table, cellRows, null, 5,
        ).layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    }
    container.addView(table)
    table.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    // fillRows does nothing when no view has that id or its tag is not a row updater, so a missing
    // table is skipped without an error.
    table.fillRows(teamNames, 1)
    if (cellRows != null) {
        table.fillRows(cellRows, 5)
    }
}

private fun getCellRows(schedule: Schedule, begin: Int, end: Int): List<List<TableCell>> =
    schedule.buildShiftTable(begin, end, false)

// The table with the given id keeps its row updater in its tag.
@Suppress("UNCHECKED_CAST")
private fun View.fillRows(cellRows: List<List<TableCell>>, id: Int) {
    (findViewById<ViewGroup>(id)?.tag as? (List<List<TableCell>>) -> Unit)?.invoke(cellRows)
}
