/*
 * Walks an edit of one shift from the calendar through the shift editor and back into the stored
 * schedule. A day shift's cell is tapped and the second app bar action starts the editor, which
 * the test launches itself. It sets the colour, end time and name, opens the other sheets, ticks
 * add-to-template and finishes. The result goes back to the main screen, whose scope dialog
 * applies it, and then the stored shift and the templates bar are checked.
 */
package pro.lanrorio.shiftschedule.pellevik

import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter
import com.afollestad.materialdialogs.list.getListAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver

/** The shift screen draws its colour bar, which listens from its drawing, so it is drawn for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ShiftEditorTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun anEditedShiftsNameColourAndTimeComeBackSavedAndAsATemplate() {
        screen.open()
        // A day shift of this month, with its next day in this month too.
        val day = (screen.firstOfMonth until screen.firstOfMonth + 20).first { screen.template.getShift(screen.team, it)!!.name == "D" }
        screen.tap(screen.cell(day))
        screen.tap(screen.appBarActions()[1])
        // The main activity only records the editor's intent; the test launches that activity and
        // hands its result back at the end.
        val request = screen.waitFor { shadowOf(screen.main).nextStartedActivity }
        val editor = screen.launch<ComposePelleVikActivity>(request)
        screen.tap(screen.node("Color"))
        screen.draw(screen.tagged("HUE_BAR"))
        screen.touch(screen.tagged("HUE_BAR"))
        screen.tap(screen.described("Close sheet"))
        screen.tap(screen.node("Duration"))
        screen.tap(screen.node("End time"))
        screen.touch(screen.described("7 o'clock"))
        screen.tap(screen.node("OK"))
        // The other sheets open and close: rate and alarms, then below the name short name and order.
        fun openAndClose(vararg rows: String) = rows.forEach { row ->
            screen.tap(screen.waitFor { screen.nodes().first { row in screen.texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null } })
            screen.tap(screen.described("Close sheet"))
        }
        openAndClose("Hourly rate", "Alarms")
        screen.nameShift("Late")
        openAndClose("Set short name description", "Order in a day")
        // Add to template.
        screen.tap(screen.checkbox())
        screen.tap(screen.tagged("DONE"))
        screen.returnResult(editor, screen.main, request)
        // The scope dialog: in the pattern, all like it in the pattern, or this date only.
        (screen.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }.getListAdapter() as PlainListDialogAdapter).itemClicked(2)
        val saved = screen.waitFor { screen.stored().getShift(screen.team, day)!!.takeIf { it.name == "Late" } }
        // The middle of the hue bar is cyan's hue.
        assertEquals(180f, FloatArray(3).also { Color.colorToHSV(saved.color, it) }[0], 2f)
        // 19 * 60 = 1140 minutes from midnight, so the touched 7 o'clock is kept as 19:00.
        assertEquals(19 * 60, saved.duration.data.endTime)
        // Saved as a template too: the templates bar of a new selection offers it.
        screen.longPress(screen.cell(day + 1))
        screen.button("D", "Late")
    }
}
