package pro.lanrorio.shiftschedule.screen.editor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.team.edit.EditTeamFragment
import app.ui.hilt.PredefinedShiftListFragment
import app.common2.UiState
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.getkeepsafe.taptargetview.TapTargetView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.Monthly
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.pellevik.ComposePelleVikActivity
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.activities.compose.Compose3Activity
import schedulelist.ScheduleListFragment

@RunWith(RobolectricTestRunner::class)
class ScheduleEditorTest {
    @get:Rule
    val screen = MainScreenDriver()

    private fun saved(name: String): Schedule = runBlocking { screen.schedules.getSchedules().first() }.single { it.name == name }

    /** Next, next and next to the save page, then done. */
    private fun saveFromFirstPage(editor: ScheduleEditorActivity) {
        repeat(3) { screen.click(editor.binding.next) }
        screen.click(editor.binding.done)
        // The save waits for the repository to list the schedule, off the main thread.
        screen.waitFor { editor.isFinishing }
    }

    @Test
    fun aTemplateBecomesANewSelectedScheduleWithItsPatternOnTheRightDays() {
        // A new user: no schedule of their own yet.
        screen.open(schedule = null)
        screen.tap(screen.actionBar(0))
        screen.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }.getActionButton(WhichButton.POSITIVE).performClick()
        val listRequest = screen.waitFor { shadowOf(screen.main).nextStartedActivity }
        val templates = screen.launch<SecondaryActivity>(listRequest)
        val fragment = templates.supportFragmentManager.fragments.filterIsInstance<ScheduleListFragment>().single()
        val name = screen.app.getString(R.string.template_three_shifts_four_teams)
        val template = screen.waitFor { fragment.viewModel.schedules.value as? UiState.Content }.data.single { it.name == name }
        screen.row(fragment.binding.recyclerView, name).performClick()
        val editorRequest = screen.waitFor { shadowOf(templates).nextStartedActivity }
        val editor = screen.launch<ScheduleEditorActivity>(editorRequest)
        saveFromFirstPage(editor)
        screen.returnResult(editor, templates, editorRequest)
        screen.waitFor { templates.isFinishing }
        screen.returnResult(templates, screen.main, listRequest)
        val schedule = screen.waitFor { saved(name) }
        assertEquals(template.pattern, schedule.pattern)
        assertEquals(template.teams, schedule.teams)
        // The calendar shows the new schedule, selected, with the first team's shifts on their days.
        screen.node(name)
        val team = template.teams.first().name
        screen.waitFor { for (d in screen.firstOfMonth until screen.firstOfMonth + 28) assertEquals(template.getShift(team, d)!!.shortName, screen.shown(d)) }
    }

    /** The calendar menu's "open in editor", as the user reaches it; gives the editor's request. */
    private fun openInEditor(): Intent {
        screen.menuEntry(R.string.open_in_editor)
        return screen.waitFor { shadowOf(screen.main).nextStartedActivity }
    }

    /** The editor's add button on the page shown. */
    private fun add(editor: ScheduleEditorActivity) = screen.click(editor.binding.addButton)

    @Test
    fun theEditorAddsAShiftATeamAndAPaydayRefusesABlankNameAndTheSavedScheduleShowsInTheCalendar() {
        screen.open()
        val editor = screen.launch<ScheduleEditorActivity>(openInEditor())
        // Pattern: the add button's shift picker lists the shift templates.
        add(editor)
        val picker = screen.waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.findViewById<RecyclerView>(R.id.recyclerview) }
        screen.click(screen.row(picker, "Night (N)"))
        screen.click(editor.binding.next)
        // Teams: a new team is added and opened in the team editor.
        add(editor)
        assertEquals(EditTeamFragment::class.java.name, screen.waitFor { shadowOf(editor).nextStartedActivity }.getStringExtra("fragment_class"))
        screen.click(editor.binding.next)
        // Pay days: the pay day screen's result joins the list.
        add(editor)
        val payday = PaymentDay("Salary", screen.today, mode = Monthly(1))
        shadowOf(editor).receiveResult(screen.waitFor { shadowOf(editor).nextStartedActivity }, Activity.RESULT_OK, Intent().putExtra("payday", payday))
        screen.waitFor { "Salary" in screen.allTexts() }
        screen.click(editor.binding.next)
        // Save: a blank name is refused, a name is saved.
        val name = editor.findViewById<EditText>(R.id.scheduleName)!!
        name.setText(" ")
        screen.pump()
        screen.click(editor.binding.done)
        assertEquals(editor.getString(R.string.error_name_should_be_uniq), screen.waitFor { name.error })
        assertFalse(editor.isFinishing)
        name.setText("Rota")
        screen.waitFor { editor.binding.done.isEnabled }
        screen.click(editor.binding.done)
        screen.waitFor { editor.isFinishing }
        val schedule = screen.stored()
        assertEquals("Rota", schedule.name)
        assertEquals(screen.template.pattern.map { it.name } + "Night", schedule.pattern.map { it.name })
        assertEquals(screen.template.teams.size + 1, schedule.teams.size)
        assertEquals(listOf(payday), schedule.payDays)
        // The calendar shows the saved schedule: a pattern one day longer from the team's start.
        screen.node("Rota")
        screen.waitFor { for (d in screen.firstOfMonth until screen.firstOfMonth + 28) assertEquals(schedule.getShift(screen.team, d)!!.shortName, screen.shown(d)) }
    }

    @Test
    fun thePatternPagesTourStartsOnAShiftRow() {
        screen.open()
        val editor = screen.launch<ScheduleEditorActivity>(openInEditor())
        screen.waitFor { editor.findViewById<RecyclerView>(R.id.recycler_view)?.getChildAt(0)?.takeIf { it.height > 0 } }
        shadowOf(editor).clickMenuItem(R.id.add_test)
        screen.waitFor { (editor.window.decorView as ViewGroup).children.any { it is TapTargetView } }
    }

    @Test
    fun aShiftAddedInMyShiftsShowsInTheTemplatesBarAndASwipedOneIsGone() {
        screen.open()
        val editor = screen.launch<ScheduleEditorActivity>(openInEditor())
        add(editor)
        // The shift picker's "Edit" opens My shifts.
        screen.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }.getActionButton(WhichButton.POSITIVE).performClick()
        val myShifts = screen.launch<SecondaryActivity>(screen.waitFor { shadowOf(editor).nextStartedActivity })
        val fragment = myShifts.supportFragmentManager.fragments.filterIsInstance<PredefinedShiftListFragment>().single()
        // Add: a day shift is added and opened in the shift editor, where it is named.
        fragment.requireView().findViewById<View>(R.id.fab)!!.performClick()
        val request = screen.waitFor { shadowOf(myShifts).nextStartedActivity }
        val shiftEditor = screen.launch<ComposePelleVikActivity>(request)
        screen.nameShift("Gym")
        screen.tap(screen.tagged("DONE"))
        screen.returnResult(shiftEditor, myShifts, request)
        // Swipe away Vacation, drag the new shift to the top, done.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()) as ItemTouchHelper.Callback
        callback.onSwiped(list.getChildViewHolder(screen.waitFor { screen.row(list, "Vacation (V)") }), ItemTouchHelper.LEFT)
        callback.onMove(list, list.getChildViewHolder(screen.waitFor { screen.row(list, "Gym (D)") }), list.getChildViewHolder(list.getChildAt(0)))
        myShifts.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_done, 0)
        screen.waitFor { myShifts.isFinishing }
        // The calendar's templates bar, in a new selection, offers Gym first and no Vacation.
        screen.longPress(screen.cell(screen.today))
        screen.waitFor {
            val bar = screen.allTexts()
            assertTrue(bar.indexOf("Gym") in 0 until bar.indexOf("Night"))
            assertFalse("Vacation" in bar)
        }
    }

    @Test
    fun aPaydayAddedWithMonthlyRepeatIsSavedWithTheScheduleShownOnItsDayAndRemoved() {
        screen.open()
        screen.tap(screen.cell(screen.today))
        screen.tap(screen.node(screen.app.getString(R.string.add_payment_day)))
        val request = screen.waitFor { shadowOf(screen.main).nextStartedActivity }
        val editor = screen.launch<Compose3Activity>(request)
        screen.setText(screen.textField(), "Salary")
        // The repeat switch: monthly, every month, is what it turns on.
        screen.tap(screen.checkbox())
        screen.tap(screen.node(screen.app.getString(R.string.done)))
        screen.returnResult(editor, screen.main, request)
        val payday = screen.waitFor { screen.stored().payDays.singleOrNull() }
        assertEquals(listOf("Salary", screen.today, Monthly(1)), listOf(payday.name, payday.start, payday.mode))
        // Its day's cell is marked, its sheet lists it; from there it is removed.
        screen.waitFor { "$" in screen.texts(screen.cell(screen.today)) }
        screen.tap(screen.cell(screen.today))
        screen.tap(screen.waitFor { screen.nodes().first { "Salary" in screen.texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null } })
        val edit = screen.waitFor { shadowOf(screen.main).nextStartedActivity }
        val editor2 = screen.launch<Compose3Activity>(edit)
        // The remove button is below the date picker.
        screen.waitFor { screen.nodes().last { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null } }
            .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 3000f)
        screen.tap(screen.node(screen.app.getString(R.string.removePayDay)))
        screen.returnResult(editor2, screen.main, edit)
        screen.waitFor { screen.stored().payDays.isEmpty() }
        screen.waitFor { "$" !in screen.texts(screen.cell(screen.today)) }
    }
}
