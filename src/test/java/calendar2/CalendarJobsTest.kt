/*
 * Exercises the main calendar screen end to end: showing a schedule's shifts; switching team,
 * schedule and month; the app bar and more-menu entries; deleting the schedule; and editing shifts
 * through selection, the editor, undo, delete and repeat. pattern reads a day's shift from the
 * template schedule and stored reads it from the schedule as saved. Tests compare what the screen
 * shows and what was saved against the untouched pattern. Edits go through set, which long-presses
 * the first day, taps the others and presses a template button.
 */
package calendar2

import app.common2.DateUtils2
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter
import com.afollestad.materialdialogs.list.getListAdapter
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.LocalUserDataStore
import pro.lanrorio.shiftschedule.pellevik.ComposePelleVikActivity
import pro.lanrorio.shiftschedule.screen.editor.ScheduleEditorActivity
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.activities.compose.Compose3Activity
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CalendarJobsTest {
    @get:Rule
    val screen = MainScreenDriver()
    private val today = screen.today
    private val firstOfMonth = screen.firstOfMonth
    // A day of this month whose next day has another shift, so that a repeat shows.
    private val day = (firstOfMonth until firstOfMonth + 20).first { pattern(it) != pattern(it + 1) }

    /**
     * Short name from the template, the pattern before any change; a day with no shift throws on
     * !!.
     */
    private fun pattern(julianDay: Int) = screen.template.getShift(screen.team, julianDay)!!.shortName
    /**
     * The same, read from the schedule as it is stored now.
     */
    private fun stored(julianDay: Int) = screen.stored().getShift(screen.team, julianDay)!!.shortName
    /**
     * The view model of the single CalendarFragment in the main activity.
     */
    private fun calendar() =
        screen.main.supportFragmentManager.fragments.filterIsInstance<CalendarFragment>().single().calendarViewModel

    /** Long-press starts action mode on the first day; taps add the others; a template button sets them. */
    private fun set(shift: Array<String>, vararg days: Int) {
        screen.longPress(screen.cell(days.first()))
        days.drop(1).forEach { screen.tap(screen.cell(it)) }
        screen.tap(screen.button(*shift))
    }

    @Test
    fun theMonthShowsTheSelectedSchedulesShiftsOnTheirDays() {
        screen.open()
        // Four weeks from the 1st, each shown cell against the pattern.
        for (d in firstOfMonth until firstOfMonth + 28) assertEquals(pattern(d), screen.shown(d))
    }

    @Test
    fun choosingAnotherTeamShowsItsShifts() {
        screen.open()
        screen.tap(screen.actionBar(1))
        val dialog = screen.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }
        (dialog.getListAdapter() as PlainListDialogAdapter).itemClicked(1)
        val other = screen.template.teams[1].name
        screen.waitFor {
            for (d in firstOfMonth until firstOfMonth + 28) assertEquals(screen.template.getShift(other, d)!!.shortName, screen.shown(d))
        }
    }

    @Test
    fun choosingAnotherScheduleShowsItsShifts() {
        // A second schedule, with id s2, stored before the screen opens.
        val office = screen.factory.officeSchedule("Office").copy(id = "s2")
        runBlocking { screen.schedules.addOrUpdateSchedule(office) }
        screen.open()
        // Selecting s1 and waiting for it first means the later change can only come from the
        // dialog.
        calendar().selectSchedule("s1")
        screen.waitFor { screen.shown(day) == pattern(day) }
        screen.tap(screen.actionBar(0))
        val list = screen.waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.schedulesList) }
        // Robolectric lays out no dialog window here; the list is laid out by hand.
        screen.row(list, "Office").performClick()
        val team = office.teams.first().name
        screen.waitFor { for (d in firstOfMonth until firstOfMonth + 28) assertEquals(office.getShift(team, d)!!.shortName, screen.shown(d)) }
    }

    @Test
    fun goToDateShowsThatMonthAndTodayComesBack() {
        screen.open()
        // Upper-case month enum name and year, as looked for among the screen's texts.
        fun title(date: LocalDate) = "${date.month.name} ${date.year}"
        val month = DateUtils2.julianToLocalDate(today)
        val target = month.plusMonths(5)
        screen.tap(screen.actionBar(2))
        // The picker may sit in a fragment's child manager, so both the fragments and their
        // children are searched.
        val picker = screen.main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<DatePickerDialog>().single()
        // DatePickerDialog months are zero-based, hence monthValue − 1.
        picker.onDateSetListener.onDateSet(picker, target.year, target.monthValue - 1, target.dayOfMonth)
        screen.waitFor { title(target) in screen.allTexts() }
        assertFalse(title(month) in screen.allTexts())
        // The fourth action bar item brings back today's month.
        screen.tap(screen.actionBar(3))
        screen.waitFor { title(month) in screen.allTexts() }
        assertFalse(title(target) in screen.allTexts())
    }

    @Test
    fun theCalendarMenuEntriesOpenTheirScreens() {
        screen.open()
        screen.tap(screen.appBarActions()[0])
        // The templates dialog lists the shift templates.
        screen.node("Day")
        // The second action starts ComposePelleVikActivity.
        screen.tap(screen.appBarActions()[1])
        assertEquals(ComposePelleVikActivity::class.java.name, screen.waitFor { shadowOf(screen.main).nextStartedActivity }.component!!.className)
        // The rest stand in the "more" menu.
        fun entry(vararg path: Int): String? {
            screen.menuEntry(*path)
            return screen.waitFor { shadowOf(screen.main).nextStartedActivity }.component?.className
        }
        assertEquals(ScheduleEditorActivity::class.java.name, entry(R.string.open_in_editor))
        assertEquals(SecondaryActivity::class.java.name, entry(R.string.export, R.string.export_pdf_title))
        assertEquals(Compose3Activity::class.java.name, entry(R.string.export, R.string.export_to_gc))
        screen.menuEntry(R.string.help)
        // Selection must start action mode, seen in actionModeFlow; help and the additional info
        // only have to open without failing.
        screen.menuEntry(R.string.selection)
        screen.waitFor { calendar().actionModeFlow.value }
        screen.menuEntry(R.string.menu_calendar_additional_info)
    }

    @Test
    fun deleteInTheMoreMenuRemovesTheScheduleOnceConfirmed() {
        screen.open()
        screen.menuEntry(R.string.delete)
        // Confirms the deletion with the positive button.
        screen.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }.getActionButton(WhichButton.POSITIVE).performClick()
        // The calendar falls back to the unsaved default schedule, and its status says none is created.
        screen.node(screen.app.getString(R.string.schedule_not_created))
        screen.node(screen.app.getString(R.string.default_schedule_name))
        // s1 must be gone from the store.
        assertNull(runBlocking { screen.schedules.getScheduleById("s1") })
    }

    @Test
    fun aTemplateShiftSetOnSelectedDaysIsSavedAndShown() {
        screen.open()
        set(NIGHT, day, day + 1)
        screen.waitFor { assertEquals(listOf("N", "N"), listOf(screen.shown(day), screen.shown(day + 1))) }
        screen.waitFor { assertEquals(listOf("N", "N"), listOf(stored(day), stored(day + 1))) }
        // The next day keeps its pattern shift, so only the selected days changed.
        assertEquals(pattern(day + 2), stored(day + 2))
    }

    @Test
    fun anAnonymousUsersChangeBringsTheRegisterPromptWhichLeadsToSignIn() {
        FirebaseAuth.getInstance().signOut()
        runBlocking { LocalUserDataStore(screen.app).useAnonymous(true) }
        screen.open()
        set(NIGHT, day)
        screen.node(screen.app.getString(R.string.registration_dialog_title))
        screen.tap(screen.button(screen.app.getString(R.string.registration_dialog_confirm)))
        screen.follow(SingInActivity::class.java)
    }

    @Test
    fun anEditedShiftIsSavedForTheScopeTheUserPicks() {
        screen.open()
        screen.tap(screen.cell(day))
        // Edit opens the shift screen on the selected day's shift, and its result comes back.
        screen.tap(screen.appBarActions()[1])
        val edited = screen.template.getShift(screen.team, day)!!.copy(name = "Late", shortName = "L")
        // Answers the editor's launch with RESULT_OK and the edited shift.
        shadowOf(screen.main).receiveResult(screen.waitFor { shadowOf(screen.main).nextStartedActivity }, Activity.RESULT_OK,
            Intent().putExtra("shift", edited))
        // The scope dialog: in the pattern, all like it in the pattern, or this date only.
        (screen.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }.getListAdapter() as PlainListDialogAdapter).itemClicked(2)
        screen.waitFor { assertEquals(listOf("L", "L"), listOf(stored(day), screen.shown(day))) }
        // A later day keeps its pattern shift, so the change reached only that date.
        assertEquals(pattern(day + 14), stored(day + 14))
    }

    @Test
    fun undoRestoresTheShiftsBeforeTheLastChange() {
        screen.open()
        set(NIGHT, day)
        screen.waitFor { stored(day) == "N" }
        // Undo must restore the pattern on both the screen and in the store.
        screen.tap(screen.button("Undo"))
        screen.waitFor { assertEquals(listOf(pattern(day), pattern(day)), listOf(screen.shown(day), stored(day))) }
    }

    @Test
    fun theSnackbarsUndoInActionModeRestoresTheScheduleFromBeforeTheMode() {
        screen.open()
        set(NIGHT, day)
        // After a change the next tap starts a new selection.
        screen.tap(screen.cell(day + 1))
        screen.tap(screen.button("E", "Evening"))
        screen.waitFor { stored(day + 1) == "E" }
        // The Night on day and the Evening on day + 1 must both be undone, back to their pattern.
        screen.tap(screen.snackbarAction(screen.app.getString(R.string.schedule_saved)))
        screen.waitFor { assertEquals(listOf(pattern(day), pattern(day + 1)), listOf(stored(day), stored(day + 1))) }
    }

    @Test
    fun deleteRemovesTheSelectedDaysOwnShifts() {
        screen.open()
        set(NIGHT, day)
        screen.waitFor { stored(day) == "N" }
        // The action mode's Delete entry.
        calendar().deleteIndividualShifts()
        screen.waitFor { assertEquals(listOf(pattern(day), pattern(day)), listOf(screen.shown(day), stored(day))) }
    }

    @Test
    fun repeatCopiesTheSelectedShiftsTheGivenNumberOfTimes() {
        screen.open()
        screen.longPress(screen.cell(day))
        screen.tap(screen.cell(day + 1))
        // The repeat dialog's count.
        calendar().repeatTimes(2)
        val first = pattern(day)
        val second = pattern(day + 1)
        // A count of 2 lays the two selected days out twice: day to day + 3 read first, second,
        // first, second, and day + 4 stays as it was.
        screen.waitFor { assertEquals(listOf(first, second, first, second), (day..day + 3).map { stored(it) }) }
        assertEquals(pattern(day + 4), stored(day + 4))
    }

    private companion object {
        /**
         * Short and full label of the Night template button, passed together to screen.button.
         */
        val NIGHT = arrayOf("N", "Night")
    }
}
