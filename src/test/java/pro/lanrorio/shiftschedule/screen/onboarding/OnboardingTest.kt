/*
 * Tests the first-run flow. With the intro flag cleared, opening the main screen starts an intro
 * for result, and the test launches that intro itself from the captured intent. One test pages
 * through every feature, skips out, hands a cancelled result back to the main screen and waits for
 * the flag to be stored. The other goes from the intro into the tutorial, records which fragment
 * each page shows, and follows the hand-off to the template list and its first hint. intro() has
 * to run first because it fills the shared started field.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.getkeepsafe.taptargetview.TapTargetView
import kotlinx.coroutines.runBlocking
import onboarding.schedule.OnboardingScheduleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.preferences.CommonPreferencesImpl
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivity
import schedulelist.ScheduleListFragment
import transition.ShiftIntroFragment

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @get:Rule
    val screen = MainScreenDriver()
    /**
     * Built on the driver's application, so the flag it writes is the one the main screen reads.
     */
    private val flags = CommonPreferencesImpl(screen.app)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Set by intro() and used again when the result goes back to the main screen; reading it
     * before intro() runs throws.
     */
    private lateinit var started: ShadowActivity.IntentForResult

    /** A first start of the main screen, which opens the intro over itself. */
    private fun intro(): FragmentActivity {
        // Clearing the flag before opening makes the main screen treat this run as a first start.
        runBlocking { flags.setIntroShown(false) }
        screen.open()
        // Robolectric records started activities instead of running them, so the intent is taken
        // from the shadow and launched by hand.
        started = screen.waitFor { shadowOf(screen.main).nextStartedActivityForResult }
        return screen.launch<SecondaryNoToolbarActivity>(started.intent)
    }

    @Test
    fun theFirstStartsIntroShowsEachFeatureAndEndsWithStartWorking() {
        val intro = intro()
        val pager = intro.findViewById<ViewPager2>(R.id.pager)!!
        // Each page is selected directly on the pager, and its fragment must show both its header
        // and its description.
        features.forEachIndexed { page, feature ->
            pager.currentItem = page
            screen.waitFor {
                // single() fails unless exactly one fragment is attached to the intro at that
                // moment.
                val shown = texts(intro.supportFragmentManager.fragments.single().requireView())
                assertTrue(shown.toString(), shown.containsAll(listOf(screen.app.getString(feature.headerId), screen.app.getString(feature.descriptionId))))
            }
        }
        intro.findViewById<View>(R.id.skip_button)!!.performClick()
        screen.waitFor { intro.isFinishing }
        // The intro's end comes back to the main screen, which keeps that it was shown.
        shadowOf(screen.main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        // The preference read is suspending, hence runBlocking inside the poll, which ends once
        // the read returns true.
        screen.waitFor { runBlocking { flags.introShown() } }
    }

    @Test
    fun theTutorialFromTheIntroRunsThroughItsPagesToTheTemplateList() {
        val intro = intro()
        intro.findViewById<View>(R.id.done_button)!!.performClick()
        val tutorial = screen.follow(OnboardingActivity::class.java, intro)
        val pages = mutableListOf<Class<*>>()
        // The loop ends when the tutorial finishes after its last page, so pages ends up holding
        // every fragment class in the order shown.
        while (!tutorial.isFinishing) {
            // Each page shows its Next button once its animation has played.
            val next = screen.waitFor { tutorial.findViewById<View>(R.id.action_btn)?.takeIf { it.alpha == 1f } }
            pages += tutorial.supportFragmentManager.fragments.single().javaClass
            if (pages.last() == app.onboarding.calendar.OnboardingCalendarFragment::class.java)
                assertEquals(View.VISIBLE, tutorial.findViewById<View>(R.id.calendar)!!.visibility)
            next.performClick()
            // Waits for either the finish or a different fragment class, so each tap is counted
            // once. Two pages in a row of the same class would stall here.
            screen.waitFor { tutorial.isFinishing || tutorial.supportFragmentManager.fragments.singleOrNull()?.javaClass != pages.last() }
        }
        assertEquals(listOf(app.onboarding.calendar.OnboardingCalendarFragment::class.java, ShiftIntroFragment::class.java,
            OnboardingScheduleFragment::class.java), pages)
        // The tutorial starts the template list as it finishes, and the intent is read from the
        // shadow's record.
        val templates = screen.waitFor { shadowOf(tutorial).nextStartedActivity }
        assertEquals(SecondaryActivity::class.java.name, templates.component!!.className)
        // SecondaryActivity hosts whichever fragment the fragment_class extra names.
        assertEquals(ScheduleListFragment::class.java.name, templates.getStringExtra("fragment_class"))

        // The template list's hints point at its list in turn, the template choice first.
        val list = screen.launch<SecondaryActivity>(templates)
        shadowOf(list).clickMenuItem(R.id.show_hints)
        // The hint is added as a direct child of the window's decor view, so it is looked for
        // there, and single() demands exactly one.
        val hint = screen.waitFor { (list.window.decorView as ViewGroup).let { decor -> (0 until decor.childCount).map { decor.getChildAt(it) } }
            .single { it is TapTargetView } }
        // TapTargetView has no public getter for its title, so the private field is read by
        // reflection.
        assertEquals(screen.app.getString(R.string.hint_select_template),
            TapTargetView::class.java.getDeclaredField("title").apply { isAccessible = true }.get(hint).toString())
    }
}
