/*
 * Checks two import rules with Robolectric. The date range page enables its next step only for a
 * span of at most a year, or with no dates when the picker is off, and the date constraints accept
 * only moments near today. ShiftMapper turns rows of an old shift table cursor into shifts: rows
 * are read in order with a fresh mapper each, and the shift types passed along supply colours by
 * name.
 */
package app.importold

import android.database.MatrixCursor
import androidx.compose.runtime.mutableStateOf
import app.data.provider.OldShiftType
import app.data.provider.ShiftMapper
import app.ui.daterange.createDateConstraints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ImportRulesTest {

    @Test
    fun theDatesOfNonPeriodicSchedulesSpanAtMostAYearWithinAYearOfToday() {
        // Builds a page over fresh states and reads its enabledState; the first flag says whether
        // dates are to be picked at all, and begin and end are day numbers.
        fun page(begin: Int?, end: Int?, picker: Boolean = true) =
            DateRangePage(mutableStateOf(picker), mutableStateOf(begin), mutableStateOf(end)).enabledState.value
        // 375 − 10 = 365 days passes, 376 − 10 = 366 fails, and a missing end fails while dates
        // are required.
        assertTrue(page(10, 375))
        assertFalse(page(10, 376))
        assertFalse(page(10, null))
        // Periodic schedules alone need no dates.
        assertTrue(page(null, null, picker = false))
        // Both 370-day offsets fall more than a year from now on either side, so isValid must
        // reject them, while now itself passes.
        val now = System.currentTimeMillis()
        val constraints = createDateConstraints()
        assertTrue(constraints.isValid(now))
        assertFalse(constraints.isValid(now + TimeUnit.DAYS.toMillis(370)))
        assertFalse(constraints.isValid(now - TimeUnit.DAYS.toMillis(370)))
    }

    @Test
    fun oldShiftModesBecomeDurationTypesAndColoursComeFromTheShiftTypeOfTheSameName() {
        // The columns of the old shift table that the mapper reads. Eight rows then differ only in
        // count_hours_mode 0 to 7, with alarm_enabled set to mode % 2, so even rows have no alarm
        // and odd rows do.
        val cursor = MatrixCursor(arrayOf("name", "shift_short_name", "start_time", "end_time", "day_hours_duration",
            "swing_hours_duration", "night_hours_duration", "count_hours_mode", "alarm_enabled", "alarm_hour", "alarm_minute"))
        (0..7).forEach { mode -> cursor.addRow(arrayOf<Any?>("Night", "N", 1320, 360, 0, 0, 8, mode, mode % 2, 5, 30)) }
        // A row whose name matches no shift type, with all numbers zero, for the colour fallback.
        cursor.addRow(arrayOf<Any?>("Other", "O", 0, 0, 0, 0, 0, 0, 0, 0, 0))
        // The type's name is lower-case while the rows say "Night", so the colour match asserted
        // below is made without regard to case.
        val types = listOf(OldShiftType("1", "night", 0xFF3F51B5.toInt()))
        // Pulls one shift per row until moveToNext returns false, so the list holds nine shifts in
        // row order.
        val shifts = generateSequence { if (cursor.moveToNext()) ShiftMapper().mapShift(cursor, types) else null }.toList()
        // Mode to type, by index: 0 and 1 simple, 2 and 3 manual, 4 split shift, 5 and 6 simple
        // with break, 7 zero.
        assertEquals(listOf(DurationType.SIMPLE_DURATION, DurationType.SIMPLE_DURATION, DurationType.MANUAL_DURATION,
            DurationType.MANUAL_DURATION, DurationType.SPLIT_SHIFT_DURATION, DurationType.SIMPLE_WITH_BREAK_DURATION,
            DurationType.SIMPLE_WITH_BREAK_DURATION, DurationType.ZERO_DURATION), shifts.take(8).map { it.duration.type })
        assertEquals(0xFF3F51B5.toInt(), shifts[0].color)
        // The unmatched "Other" row gets colour 0.
        assertEquals(0, shifts.last().color)
        // Begin 1320 (22 × 60), end 360 and 8 night hours pass into the duration data unchanged.
        assertEquals(listOf(Triple(1320, 360, 8)), shifts.take(1).map { Triple(it.duration.data.beginTime, it.duration.data.endTime, it.duration.data.nightTime) })
        // An alarm set at 5:30 in the old version.
        assertEquals(listOf<Alarm>(), shifts[0].alarms)
        // Row 0, with alarm_enabled 0, gets no alarm; row 1 gets one enabled alarm at 5 × 60 + 30
        // = 330 minutes into the day.
        assertEquals(listOf(Alarm(5 * 60 + 30, "", true)), shifts[1].alarms)
    }
}
