/*
 * Builds a statistic calculator for a schedule with one team, hands it to the statistic table
 * controller and reads back the table texts: shift counts, hours and earnings for the days from
 * begin to end. One case checks a night shift counted on the day after its start and split into
 * evening and night hours. The other checks a shift with a break and a shift split at midnight,
 * whose hours fall on two days.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationData
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.factory.schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team

/** The tables the statistic screen's controller builds for one schedule and range. */
@RunWith(RobolectricTestRunner::class)
class StatisticRulesTest {

    /**
     * The Julian day the team's pattern starts on; every range below is given relative to it.
     */
    private val start = 2460000
    private val off = Shift("Off", "O", color = 3)

    private fun tables(pattern: List<Shift>, begin: Int, end: Int): List<List<String>> {
        val controller = TableEpoxyController(ApplicationProvider.getApplicationContext())
        controller.calculators = listOf(StatisticCalculator(schedule {
            name = "S"
            pattern(pattern)
            teams(Team("A", "A", start))
        }, begin, end))
        // Idling the main looper runs the work the controller posted, so the adapter holds its
        // model before it is read.
        ShadowLooper.idleMainLooper()
        // single() fails unless exactly one model was built, matching the one calculator.
        val model = controller.adapter.copyOfModels.single() as StatisticModel
        fun List<List<TableCell>>.texts() = map { row -> row.joinToString(" ") { it.text } }
        // Each row becomes its cells joined by spaces; the first row of hourCells is dropped and
        // only the rest compared.
        return listOf(model.shiftCells.texts(), model.hourCells.drop(1).texts(), model.rateCells.texts())
    }

    @Test
    fun aShiftCalculatedAsTomorrowCountsOnTheDayAfterItsStartWithItsHoursSplitIntoEveningAndNight() {
        // 22:00-06:00 entered as 2 evening hours at 15 and 6 night hours at 20, counted on the next day.
        val night = Shift("Night", "N", color = 1, duration = Duration(DurationType.MANUAL_DURATION,
            DurationData(calculateAsTomorrow = true, eveningTime = 120, nightTime = 360, eveningRate = 15.0, nightRate = 20.0)))
        // Nights on start, start + 2 and start + 4: the first ends in the range, the last after it.
        val (counts, hours, earnings) = tables(listOf(night, off), start + 1, start + 4)
        // The pattern gives N on start, start + 2 and start + 4, counted on start + 1, start + 3
        // and start + 5; the last lies past the range, so 2 count. O falls on start + 1 and start
        // + 3, so 2 as well.
        assertEquals(listOf("N O Total", "2 2 4"), counts)
        // Two nights of 6 night hours give 12:00 and of 2 evening hours give 04:00, 16:00
        // together.
        assertEquals(listOf("12:00 04:00 16:00"), hours)
        // 2 × (2 h × 15 + 6 h × 20) = 2 × 150 = 300.
        assertEquals(listOf("300.00"), earnings)
    }

    @Test
    fun timedShiftsEarnTheirRateForTheirHoursLessTheBreakWithASplitShiftDividedAtMidnight() {
        // 08:00-17:00 with a 12:00-13:00 break; 22:00-06:00 split at midnight; both at 10 an hour.
        val withBreak = Shift("Break", "B", color = 1, duration = Duration(DurationType.SIMPLE_WITH_BREAK_DURATION,
            DurationData(480, 1020, breakBeginTime = 720, breakEndTime = 780, rate = 10.0)))
        val split = Shift("Split", "S", color = 2, duration = Duration(DurationType.SPLIT_SHIFT_DURATION,
            DurationData(1320, 360, rate = 10.0)))
        // The split shift the day before the range gives its 6 morning hours, the one on its last day its 2 evening hours.
        val (counts, hours, earnings) = tables(listOf(withBreak, split), start + 2, start + 3)
        // From start the pattern alternates B and S, so in the range B falls on start + 2 and S on
        // start + 3.
        assertEquals(listOf("B S Total", "1 1 2"), counts)
        // B runs from minute 480 to 1020, 540 minutes, less 60 for the break: 8 hours; with the
        // split shifts' 6 + 2 that makes 16:00.
        assertEquals(listOf("16:00"), hours)
        // 16 hours at 10 an hour.
        assertEquals(listOf("160.00"), earnings)
    }
}
