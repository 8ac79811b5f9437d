/*
 * Fills the month grid of a widget as six rows, each one built by a new CalendarWidgetBuilder and
 * appended to the widget container. Callers set the schedule, team, cell dates and start date,
 * plus any styling, and then call buildRows. buildRows copies all of these into every row builder.
 * Reading the lateinit or notNull properties before they are set throws.
 */
package app.widget2

import android.content.Context
import android.widget.RemoteViews
import app.widget.WidgetTheme
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import shiftinfo.IndicatorFactory
import kotlin.properties.Delegates

class MonthGridBuilder(
    private val remoteViews: RemoteViews,
    private val context: Context,
    private val indicationModeResolver: IndicatorFactory,
    private val shiftColorProvider: ShiftColorProvider2
) {
    lateinit var schedule: Schedule
    lateinit var teamName: String
    lateinit var cellDates: List<CellCalendarData>
    var startDate: Int by Delegates.notNull()

    fun buildRows() {

        // Six week rows cover any month, since a 31-day month that starts on the last weekday
        // spans six weeks.
        for (rowIndex in 0 until 6) {
            addRow {
                schedule = this@MonthGridBuilder.schedule
                teamName = this@MonthGridBuilder.teamName

                startDate = this@MonthGridBuilder.startDate
                cellDates = this@MonthGridBuilder.cellDates

                alpha = this@MonthGridBuilder.alpha
                titleTextSize = this@MonthGridBuilder.titleTextSize
                shiftTextSize = this@MonthGridBuilder.shiftTextSize
                indicationMode = this@MonthGridBuilder.indicationMode

                theme = this@MonthGridBuilder.theme
                todayColor = this@MonthGridBuilder.todayColor


                // The row index is the only value that differs between the six row builders.
                row = rowIndex
            }
        }
    }

    var alpha: Float = 1f
    var titleTextSize: Int? = null
    var shiftTextSize: Int? = null
    var indicationMode = IndicationMode.SHORT_SHIFT_NAME
    var theme = WidgetTheme.DARK
    /**
     * As a Long the literal is above Int's range, so toInt() keeps its bits as a negative Int
     * colour.
     */
    var todayColor = 0xFFE75D5D.toInt()

    /**
     * Each call builds a new row builder and appends its result, so rows appear in the order of
     * the calls.
     */
    fun addRow(block: CalendarWidgetBuilder.() -> Unit) {
        remoteViews.addChildView(CalendarWidgetBuilder(
            remoteViews, indicationModeResolver, shiftColorProvider
        ).apply(block).build())
    }
}
