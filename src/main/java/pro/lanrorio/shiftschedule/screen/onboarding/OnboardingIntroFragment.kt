/*
 * Shows the first onboarding screen: a swipeable pager from an injected adapter, with a dot
 * indicator, and three exit buttons. On view creation it hides the host's action bar and disables
 * back, which requires a SecondaryActivity host. Each button dispatches its analytics event before
 * it acts. Login restarts at the splash screen with a LOGIN flag, tutorial relaunches onboarding,
 * and start-working closes the host; all three finish the current activity.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import me.relex.circleindicator.CircleIndicator3
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import analytics2.OnboardingEvent
import pro.lanrorio.shiftschedule.analytics.dispatch
import pro.lanrorio.shiftschedule.screen.splash.SplashActivity
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity

class OnboardingIntroFragment : OnboardingFragment() {

    /**
     * Must be assigned before onViewCreated runs, because reading an unset lateinit property
     * throws.
     */
    lateinit var adapter: OnboardingAdapter

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the host is any other activity type.
        val activity = this.activity as SecondaryActivity
        activity.supportActionBar!!.hide()
        activity.setBackEnabled(false)

        requireView().findViewById<ViewPager2>(ViewIds.pager).adapter = adapter
        requireView().findViewById<ViewPager2>(ViewIds.pager).registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {

                    // Once any swipe has been reported, later returns to page 0 are reported too.
                    // For example, the selections 0, 1, 0 report 1 and then 0.
                    private var dispatched = false

                    override fun onPageSelected(position: Int) {
                        // the initial selection of the first page is not reported
                        if (position > 0 || dispatched) {
                            this@OnboardingIntroFragment.dispatch(OnboardingEvent.Swipe(position))
                            dispatched = true
                        }
                        super.onPageSelected(position)
                    }
                })
        requireView().findViewById<CircleIndicator3>(ViewIds.indicator)
                .setViewPager(requireView().findViewById(ViewIds.pager))
        requireView().findViewById<MaterialButton>(ViewIds.authorize).setOnClickListener {
            dispatch(OnboardingEvent.OnboardingLoginEvent)
            openLogin()
        }
        requireView().findViewById<MaterialButton>(ViewIds.watchTutorial).setOnClickListener {
            dispatch(OnboardingEvent.OnboardingTutorialEvent)
            finishOnboarding()
        }
        requireView().findViewById<MaterialButton>(ViewIds.startWorking).setOnClickListener {
            dispatch(OnboardingEvent.OnboardingStartWorkingEvent)
            this.activity!!.finish()
        }
    }

    private fun finishOnboarding() {
        val activity = this.activity!!
        // The tutorial is reached by launching OnboardingActivity again and then finishing this
        // one.
        OnboardingActivity.launcher.launch(this.activity!!)
        activity.finish()
    }

    private fun openLogin() {
        val activity = this.activity!!
        val intent = Intent(activity, SplashActivity::class.java)
        // The boolean LOGIN extra, set to true, is the only data passed to the splash screen.
        intent.putExtra("LOGIN", true)
        startActivity(intent)
        activity.finish()

    }

}
