/*
 * Drives the settings screen reached from the drawer and checks that choices made there reach the
 * calendar and the stored preferences. tap scrolls to a preference by key, finds its title text,
 * climbs to its list row and clicks it. choose then picks a named entry in the list dialog that
 * opens and goes back to the calendar. The tests cover the week start and the day-tap action, the
 * snooze delay stored in milliseconds, and text sizes opening in place of the settings.
 */
package app.settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import app.common2.DateUtils2
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.pellevik.ComposePelleVikActivity
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @get:Rule
    val screen = MainScreenDriver()

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; null when
     * none matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** In the settings from the drawer, scrolls to a preference and taps it. */
    private fun tap(key: String): AppPreferencesFragment {
        screen.drawer(R.id.menuSettings)
        // Waits for the settings fragment to be among the main activity's fragments.
        val settings = screen.waitFor { screen.main.supportFragmentManager.fragments.firstOrNull { it is AppPreferencesFragment } as AppPreferencesFragment? }
        settings.scrollToPreference(key)
        var row = screen.waitFor { find(settings.listView, settings.findPreference<Preference>(key)!!.title.toString()) }
        // The title's TextView sits inside the row; climbing parents until the view is a direct
        // child of the list gives the clickable row.
        while (row.parent != settings.listView) row = row.parent as View
        row.performClick()
        screen.pump()
        return settings
    }

    /** Taps a preference in the settings, picks the entry in its list and goes back to the calendar. */
    private fun choose(key: String, entry: String) {
        tap(key)
        val list = screen.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView }
        // Index of the entry in the adapter; first throws when the entry isn't listed.
        val item = list.adapter.let { adapter -> (0 until adapter.count).first { adapter.getItem(it) == entry } }
        // getChildAt takes the same index as the adapter position, which holds while the list
        // shows its first item at the top.
        list.performItemClick(list.getChildAt(item), item, item.toLong())
        screen.pump()
        screen.drawer(R.id.nav_calendar)
    }

    /** The column of this month's 1st in the calendar. */
    private fun firstsColumn() = screen.monthPage().indexOfFirst { screen.texts(it).first() == "1" }

    @Test
    fun weekStartAndTheTapOnADayChosenInTheSettingsChangeTheCalendar() {
        screen.open()
        // The Calendar weekday of this month's 1st, Sunday = 1 through Saturday = 7.
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }.get(Calendar.DAY_OF_WEEK)
        // With weeks starting on Sunday, the 1st sits in column first − SUNDAY; a Wednesday (4)
        // gives column 3.
        assertEquals(first - Calendar.SUNDAY, firstsColumn())
        choose("startWeekFrom", screen.app.getString(R.string.week_start_monday))
        // With weeks starting on Monday, the column is (first − MONDAY + 7) % 7: Wednesday gives
        // 2, and Sunday gives (1 − 2 + 7) % 7 = 6, the last column.
        screen.waitFor { assertEquals((first - Calendar.MONDAY + 7) % 7, firstsColumn()) }

        // A second tap on a chosen day opens the shift editor instead of the templates.
        choose("shiftClickAction", screen.app.getString(R.string.shift_click_open_editor))
        val today = screen.cell(DateUtils2.todayJulian())
        screen.tap(today)
        screen.tap(today)
        screen.follow(ComposePelleVikActivity::class.java)
    }

    @Test
    fun aSnoozeDelayChosenInMinutesIsKeptInTheMillisecondsTheAlarmReads() {
        screen.open()
        // The entry is the plural label for 5 minutes; the stored value must be 5 × 60 000 = 300
        // 000 ms.
        choose("alarmSnoozeDelayMs", screen.app.resources.getQuantityString(R.plurals.pref_minutes_quantity, 5, 5))
        screen.waitFor { assertEquals(TimeUnit.MINUTES.toMillis(5), screen.app.appPreferences.get().alarmSnoozeDelayMs) }
    }

    @Test
    fun textSizesOpenInPlaceOfTheSettingsAndKeepTheSizeTheCalendarCellsRead() {
        screen.open()
        tap("text_sizes")
        // singleOrNull: the text sizes fragment has replaced the settings, leaving one fragment.
        val sizes = screen.waitFor { screen.main.supportFragmentManager.fragments.singleOrNull() as? TextSizesFragment }
        // Setting the seek bar's value must write through to appPreferences at once, since it is
        // read back with no wait.
        sizes.findPreference<SeekBarPreference>("textSizeMain")!!.value = 26
        assertEquals(26, screen.app.appPreferences.get().textSizeMain)
        // Back in the calendar, the 1st's cell draws its day number at that size.
        screen.drawer(R.id.nav_calendar)
        screen.waitFor {
            val layouts = mutableListOf<TextLayoutResult>()
            // The cell's GetTextLayoutResult action fills the list with its text layouts; there
            // must be exactly one, the day number "1" at 26 sp.
            screen.cell(screen.firstOfMonth).config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
            assertEquals("1" to 26.sp, layouts.single().layoutInput.let { it.text.text to it.style.fontSize })
        }
    }
}
