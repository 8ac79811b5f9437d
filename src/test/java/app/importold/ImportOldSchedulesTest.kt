/*
 * Fills the old version's database with two schedules, their teams and pattern shifts. It then
 * opens the main screen and walks the import flow: the snackbar offer, the import button, the
 * stepper in Compose3Activity, and the final import with its progress page. Last, it reads the
 * repository's schedules, leaving out the template, and checks names, teams, pattern order, and
 * the day shift's times, duration type, colour and alarm.
 */
package app.importold

import android.content.ContentValues
import app.common2.DateUtils2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.compose.Compose3Activity

@RunWith(RobolectricTestRunner::class)
class ImportOldSchedulesTest {
    @get:Rule
    val screen = MainScreenDriver()
    /**
     * Three days before today as a Julian day, so the team start dates lie in the past.
     */
    private val start = DateUtils2.todayJulian() - 3

    /**
     * Inserts one row into a table of the old database.
     */
    private fun row(table: String, vararg values: Pair<String, Any?>) {
        screen.oldVersion.database.writableDatabase.insert(table, null, ContentValues().apply {
            // Null values go in through putNull; all others are written as strings and left to
            // SQLite's column affinity to convert.
            values.forEach { (key, value) -> if (value == null) putNull(key) else put(key, value.toString()) }
        })
    }

    /** A shift of the old version: times in minutes, its hours mode, and an alarm at 6:00 if set. */
    private fun shift(table: String, owner: Pair<String, Int>, name: String, begin: Int, end: Int, mode: Int, alarm: Boolean = false) =
        row(table, owner, "name" to name, "shift_short_name" to name.take(1), "start_time" to begin, "end_time" to end,
            "day_hours_duration" to 0, "swing_hours_duration" to 0, "night_hours_duration" to 0, "count_hours_mode" to mode,
            "alarm_enabled" to if (alarm) 1 else 0, "alarm_hour" to 6, "alarm_minute" to 0)

    @Test
    fun twoOldSchedulesAreImportedWithTheirTeamsAndPatterns() {
        row("schedules", "_id" to 1, "name" to "Factory", "schedule_type" to 2, "path_to_schedule" to null)
        row("teams", "_id" to 10, "schedule_id" to 1, "name" to "Shift A", "team_short_name" to "A", "team_start_date" to start)
        // Team B starts two days after team A, and the import keeps that offset.
        row("teams", "_id" to 11, "schedule_id" to 1, "name" to "Shift B", "team_short_name" to "B", "team_start_date" to start + 2)
        // This colour comes back below as the imported day shift's colour.
        row("shift_types", "_id" to 1, "name" to "day", "color" to 0xFFFF9800.toInt())
        // The Day shift's hours mode 0 imports as SIMPLE_DURATION, and its alarm flag becomes the
        // one alarm checked at the end.
        shift("pattern", "schedule_id" to 1, "Day", 7 * 60, 19 * 60, 0, alarm = true)
        shift("pattern", "schedule_id" to 1, "Night", 19 * 60, 7 * 60, 1)
        shift("pattern", "schedule_id" to 1, "Off", 0, 0, 9)
        row("schedules", "_id" to 2, "name" to "Office", "schedule_type" to 2, "path_to_schedule" to null)
        // A null short name imports as an empty one.
        row("teams", "_id" to 20, "schedule_id" to 2, "name" to "Me", "team_short_name" to null, "team_start_date" to start)
        shift("pattern", "schedule_id" to 2, "Work", 9 * 60, 18 * 60, 5)
        shift("pattern", "schedule_id" to 2, "Off", 0, 0, 9)
        screen.open()
        // The calendar finds the old version's data and offers to import it.
        screen.tap(screen.snackbarAction(screen.app.getString(R.string.old_version_data_detected_suggestion,
            screen.app.getString(R.string.menu_reminders))))
        screen.tap(screen.button(screen.app.getString(R.string.import_button)))
        screen.follow(Compose3Activity::class.java)
        screen.checkbox()
        // Taps every checkbox on the first step.
        screen.checkboxes().forEach { screen.tap(it) }
        val next = screen.app.getString(R.string.stepper_second_label)
        screen.tap(screen.button(next))
        // Both are periodic, so no dates are asked for.
        screen.node(screen.app.getString(R.string.no_non_periodic))
        screen.tap(screen.button(next))
        // The next step lists both schedules by name.
        screen.waitFor { listOf("Factory", "Office").all { it in screen.allTexts() } }
        screen.tap(screen.checkbox())
        // The last page shows a progress bar.
        screen.tapInPopup(screen.button("Import"))
        // Checked right after the tap, while the progress page shows.
        assertTrue(screen.app.getString(R.string.page_message) in screen.allTexts())

        // Polls, within a limit, until two schedules other than the template exist.
        val imported = screen.waitBounded {
            // The driver's template schedule is already in the repository and is left out.
            runBlocking { screen.schedules.getSchedules().first() }.filter { it.name != screen.template.name }.takeIf { it.size == 2 }
        }
        assertEquals(listOf("Factory", "Office"), imported.map { it.name })
        val (factory, office) = imported
        assertEquals(listOf(Triple("Shift A", "A", start), Triple("Shift B", "B", start + 2)),
            factory.teams.map { Triple(it.name, it.shortName, it.startDate) })
        assertEquals(listOf(Triple("Me", "", start)), office.teams.map { Triple(it.name, it.shortName, it.startDate) })
        assertEquals(listOf("Day", "Night", "Off"), factory.pattern.map { it.name })
        assertEquals(listOf("Work", "Off"), office.pattern.map { it.name })
        val day = factory.pattern.first()
        // The Day shift keeps 7:00 to 19:00, stored as 420 and 1140 minutes.
        assertEquals(Triple(7 * 60, 19 * 60, DurationType.SIMPLE_DURATION), Triple(day.duration.data.beginTime, day.duration.data.endTime, day.duration.type))
        assertEquals(0xFFFF9800.toInt(), day.color)
        // alarm_enabled 1 with hour 6 and minute 0 becomes one alarm at 360 minutes, turned on,
        // with an empty description.
        assertEquals(listOf(Alarm(6 * 60, "", true)), day.alarms)
    }
}
