/*
 * Builds one statistic model per schedule from the list of calculators. Setting calculators, even
 * to an equal list, requests a new build. For each schedule, buildModels then makes the total,
 * hours and rate tables over its range, using strings from the held application context.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic

import android.content.Context
import app.schedule.table.buildHoursTable
import app.schedule.table.buildRateTable
import app.schedule.table.buildTotalTable
import com.airbnb.epoxy.EpoxyController
import kotlin.properties.Delegates
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.duration.HoursHeader

class TableEpoxyController(
    val appContext: Context,
) : EpoxyController() {
    var calculators: List<StatisticCalculator> by Delegates.observable(emptyList()) { _, _, _ ->
        requestModelBuild()
    }

    override fun buildModels() {
        val ctx = appContext

        calculators.forEach { main ->

            val schedule = main.schedule
            // The lower bound passed to the table builders is one less than begin, and end is
            // passed unchanged; begin 100 and end 130 give 99 and 130.
            val monthsBegin = main.begin - 1
            val monthsEnd = main.end

            val shiftTable = schedule.buildTotalTable(
                ctx.getString(R.string.total),
                monthsBegin,
                monthsEnd,
            )
            val durationTotal = schedule.buildHoursTable(
                monthsBegin,
                monthsEnd,
                HoursHeader.entries,
                ctx,
            )
            val tariffTable = schedule.buildRateTable(monthsBegin, monthsEnd)

            StatisticModel()
                .statisticCalculator(main)
                .spanSizes(main.hashCode())
                .shiftCells(shiftTable)
                .hourCells(durationTotal)
                .rateCells(tariffTable)
                .addTo(this)
        }
    }
}
