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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    private val screen = MainScreenDriver()
    private val flags = CommonPreferencesImpl(screen.app)

    @After
    fun close() = screen.close()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private lateinit var started: ShadowActivity.IntentForResult

    /** A first start of the main screen, which opens the intro over itself. */
    private fun intro(): FragmentActivity {
        runBlocking { flags.setIntroShown(false) }
        screen.open()
        started = shadowOf(screen.main).nextStartedActivityForResult
        val intro = Robolectric.buildActivity(SecondaryNoToolbarActivity::class.java, started.intent).setup().get()
        screen.pump(10)
        return intro
    }

    @Test
    fun theFirstStartsIntroShowsEachFeatureAndEndsWithStartWorking() {
        val intro = intro()
        val pager = intro.findViewById<ViewPager2>(R.id.pager)!!
        features.forEachIndexed { page, feature ->
            pager.currentItem = page
            screen.pump(5)
            val shown = texts(intro.supportFragmentManager.fragments.single().requireView())
            assertTrue(shown.toString(), shown.containsAll(listOf(screen.app.getString(feature.headerId), screen.app.getString(feature.descriptionId))))
        }
        intro.findViewById<View>(R.id.skip_button)!!.performClick()
        assertTrue(intro.isFinishing)
        // The intro's end comes back to the main screen, which keeps that it was shown.
        shadowOf(screen.main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        screen.pump(10)
        assertTrue(runBlocking { flags.introShown() })
    }

    @Test
    fun theTutorialFromTheIntroRunsThroughItsPagesToTheTemplateList() {
        val intro = intro()
        intro.findViewById<View>(R.id.done_button)!!.performClick()
        val tutorial = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        val pages = mutableListOf<Class<*>>()
        while (!tutorial.isFinishing) {
            // Each page shows its Next button once its animation has played.
            val next = tutorial.findViewById<View>(R.id.action_btn)!!
            repeat(100) { if (next.alpha < 1f) screen.pump(5) }
            assertEquals(1f, next.alpha)
            pages += tutorial.supportFragmentManager.fragments.single().javaClass
            next.performClick()
            screen.pump(5)
        }
        assertEquals(listOf(app.onboarding.calendar.OnboardingCalendarFragment::class.java, ShiftIntroFragment::class.java,
            OnboardingScheduleFragment::class.java), pages)
        val templates = shadowOf(tutorial).nextStartedActivity
        assertEquals(SecondaryActivity::class.java.name, templates.component!!.className)
        assertEquals(ScheduleListFragment::class.java.name, templates.getStringExtra("fragment_class"))

        // The template list's hints point at its list in turn, the template choice first.
        val list = Robolectric.buildActivity(SecondaryActivity::class.java, templates).setup().get()
        screen.pump(5)
        shadowOf(list).clickMenuItem(R.id.show_hints)
        screen.pump(5)
        val hint = (list.window.decorView as ViewGroup).let { decor -> (0 until decor.childCount).map { decor.getChildAt(it) } }
            .single { it is TapTargetView }
        assertEquals(screen.app.getString(R.string.hint_select_template),
            TapTargetView::class.java.getDeclaredField("title").apply { isAccessible = true }.get(hint).toString())
    }
}
