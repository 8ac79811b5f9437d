/*
 * Hosts the onboarding flow, swapping one fragment at a time into the container and recording
 * analytics. navigateNext picks the next page from the current fragment's type, and each
 * showFragment call raises step, which is saved for recreation. setFinished decides whether
 * onDestroy reports the tutorial as ended or cancelled, both with the time since onCreate.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import analytics2.Analytics
import analytics2.OnboardingEvent
import analytics2.ScheduleEvent
import analytics2.TemplateShowSource
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.onboarding.calendar.OnboardingCalendarFragment
import transition.ShiftIntroFragment
import javax.inject.Inject
import javax.inject.Provider
import kotlin.properties.Delegates
import onboarding.schedule.OnboardingScheduleFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import schedulelist.ScheduleListFragment

class OnboardingActivity : OnboardingBaseActivity() {

    companion object {

        /**
         * Starts onboarding with the calendar fragment's class name stored under the
         * fragment_class extra.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, OnboardingActivity::class.java)
            intent.putExtra("fragment_class", OnboardingCalendarFragment::class.java.name)
            activity.startActivity(intent)
        }

        fun start(activity: Activity) = launch(activity)
    }

    @Inject
    lateinit var analyticsProvider: Provider<Analytics>

    /**
     * Resolved on first use, which is the track call in onCreate, so analyticsProvider must be
     * injected by then.
     */
    private val analytics: Analytics by lazy {
        analyticsProvider.get()
    }

    private var step = 0
    private var finished = false
    private var startTime: Long by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.track(OnboardingEvent.TutorialBeginEvent)
        if (savedInstanceState != null) {
            step = savedInstanceState.getInt("step", 0)
        }
        startTime = System.currentTimeMillis()
        // Pads the container by the top system inset so content starts below the status bar; the
        // insets are passed on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.fragment)!!) { v: View, insets: WindowInsetsCompat ->
            v.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            insets
        }
    }

    override fun onDestroy() {
        // Unless setFinished(true) was called earlier, the destroy is reported as a cancel
        // together with the step reached.
        val spentTime: Long = System.currentTimeMillis() - startTime
        analytics.track(
                if (finished) OnboardingEvent.TutorialEnd(spentTime)
                else OnboardingEvent.TutorialCancel(spentTime, step)
        )
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.putInt("step", step)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun showFragment(fragmentToShow: Fragment) {
        step++
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // No back stack entry is added, so Back does not return to an earlier page.
        fragmentTransaction.replace(R.id.fragment, fragmentToShow, null)
        fragmentTransaction.commit()
    }

    fun navigateNext(current: Fragment) {
        // The order is welcome, calendar, shift intro, schedule; any other fragment, such as the
        // schedule page, ends onboarding by opening the schedule list and finishing this activity.
        if (current is WelcomeFragment) {
            showFragment(OnboardingCalendarFragment.createInstance())
        } else if (current is OnboardingCalendarFragment) {
            showFragment(ShiftIntroFragment.create())
        } else if (current is ShiftIntroFragment) {
            showFragment(OnboardingScheduleFragment.newInstance())
        } else {
            analytics.track(OnboardingEvent.TutorialGoToTemplatesEvent)
            analytics.track(ScheduleEvent.TemplateShownEvent(TemplateShowSource.onboarding))
            val clazz: String = ScheduleListFragment::class.java.name
            SecondaryActivity.start(this, clazz)
            finish()
        }
    }

    fun setFinished(value: Boolean) {
        finished = value
    }
}
