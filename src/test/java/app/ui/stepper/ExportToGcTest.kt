/*
 * Drives the export-to-calendar wizard in Compose3Activity through the team, the device calendar
 * and a date range, then checks the events WorkManager writes into the calendar provider.
 * openExport inserts one calendar, Work, and passes the team step; pickDays works the
 * MaterialDatePicker by clicking items in its month grid. With calendar permissions granted, the
 * working days of a week become events at 9:00. With them refused, the calendar step shows the
 * rationale, lists no calendar and keeps Next disabled.
 */
package app.ui.stepper

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.fragment.app.FragmentActivity
import app.common2.DateUtils2
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.compose.Compose3Activity

@RunWith(RobolectricTestRunner::class)
class ExportToGcTest {
    @get:Rule
    val screen = MainScreenDriver()

    /** Opens the export from the calendar's menu, over a device with one calendar, "Work". */
    private fun openExport(): Compose3Activity {
        screen.open()
        // A single calendar, so "Work" is the only choice the calendar step can list.
        screen.app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, "me@device")
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work")
            put(CalendarContract.Calendars.OWNER_ACCOUNT, "me@device")
            put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF3366CC.toInt())
        })
        screen.menuEntry(R.string.export, R.string.export_to_gc)
        val export = screen.follow(Compose3Activity::class.java)
        screen.tap(screen.button(screen.team))
        screen.tap(screen.button(screen.app.getString(R.string.next)))
        return export
    }

    /** Picks the days in the date step's range picker, as a user's taps on its field and its days would. */
    private fun pickDays(activity: FragmentActivity, first: Int, last: Int) {
        screen.touch(screen.node(screen.app.getString(R.string.date_range_label)))
        // The picker is a dialog fragment; waits until exactly one is added.
        val picker = screen.waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().singleOrNull() }
        // The picker's month grids hold each day's UTC midnight.
        val month = screen.waitFor { views(picker.requireDialog().window!!.decorView).filterIsInstance<AdapterView<*>>()
            .first { grid -> (0 until grid.count).any { grid.getItemAtPosition(it) is Long } } }
        // Clicking the first and then the last day selects the range between them.
        for (day in listOf(first, last)) {
            // Julian day to epoch day, then times 86 400 000 ms per day, gives that day's UTC
            // midnight, the value the grid items hold.
            val millis = DateUtils2.julianToLocalDate(day).toEpochDay() * 86_400_000L
            val position = (0 until month.count).first { month.getItemAtPosition(it) == millis }
            // getChildAt takes an index among the visible children, hence position minus
            // firstVisiblePosition.
            month.performItemClick(month.getChildAt(position - month.firstVisiblePosition), position, 0)
        }
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        screen.pump()
    }

    /**
     * The view itself followed by all its descendants, depth first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    @Test
    fun theShiftsOfTheChosenDatesBecomeEventsInTheChosenCalendar() {
        // Granted up front, so the calendar step can list calendars without asking.
        shadowOf(screen.app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val export = openExport()
        screen.tap(screen.button("Work"))
        screen.tap(screen.button(screen.app.getString(R.string.next)))
        // A week of this month.
        val today = DateUtils2.julianToLocalDate(DateUtils2.todayJulian())
        // today − dayOfMonth is the day before the 1st; adding min(dayOfMonth, lengthOfMonth − 6)
        // starts the week today unless it would run past the month's end. The 28th of a 31-day
        // month gives min(28, 25) = 25, so the 25th to the 31st.
        val first = DateUtils2.todayJulian() - today.dayOfMonth + minOf(today.dayOfMonth, today.lengthOfMonth() - 6)
        pickDays(export, first, first + 6)
        screen.tap(screen.button(screen.app.getString(R.string.next)))
        screen.node("Work")
        screen.tap(screen.checkbox())
        // The last page shows a progress bar while it is open.
        screen.tapInPopup(screen.button(screen.app.getString(R.string.next)))
        assertTrue(screen.app.getString(R.string.finish_export_text) in screen.allTexts())
        // The work runs in WorkManager's background; the events land in the device's calendar.
        val schedule = screen.template
        // Working days are those whose template shift has short name "D"; the chosen week must
        // hold at least one.
        val working = (first..first + 6).filter { schedule.getShift(screen.team, it)!!.shortName == "D" }
        assertTrue(working.isNotEmpty())
        // Polls within a bounded wait until at least as many events as working days exist; the
        // assert then demands exactly those.
        val events = screen.waitBounded {
            screen.app.contentResolver.query(CalendarContract.Events.CONTENT_URI,
                arrayOf(CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART), null, null, "dtstart")!!
                .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getLong(1) else null }.toList() }
                .takeIf { it.size >= working.size }
        }
        // Each title is "shift name - schedule name, team", and each event starts at 9:00 local
        // time on its day.
        assertEquals(working.map { "${schedule.getShift(screen.team, it)!!.name} - ${schedule.name}, ${screen.team}" to DateUtils2.julianToCalendar(it).apply { set(Calendar.HOUR_OF_DAY, 9) }.timeInMillis }, events)
    }

    @Test
    fun aRefusedCalendarPermissionStopsAtTheCalendarStep() {
        val export = openExport()
        // The step asks for the permissions at once; the user refuses, and the system would explain why next time.
        val request = screen.waitFor { shadowOf(export).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), request.requestedPermissions.toList())
        shadowOf(export.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR, true)
        // Delivers a refusal of both permissions straight to the activity's result callback.
        export.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        screen.node(screen.app.getString(R.string.calendar_permission_rationale))
        val texts = screen.allTexts()
        assertTrue(screen.app.getString(R.string.grant_permission) in texts)
        // Without the permission no calendar is listed.
        assertFalse("Work" in texts)
        val next = screen.button(screen.app.getString(R.string.next))
        // The Next button's semantics carry Disabled, so the wizard can't go past this step.
        assertTrue(next.config.contains(SemanticsProperties.Disabled))
    }
}
