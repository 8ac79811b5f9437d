/*
 * Shows the onboarding pages in a ViewPager2 with a page indicator and three buttons. Each button
 * logs an analytics event before leaving: one opens SingInActivity, one relaunches
 * OnboardingActivity, and one just finishes the activity. The adapter and analytics provider are
 * injected, and analytics is resolved lazily on first use. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import analytics2.Analytics
import analytics2.OnboardingEvent
import binding.OnboardingBinding
import javax.inject.Inject
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity

class OnboardingPagerFragment : ComponentFragment() {

    /**
     * Throws if read outside the view lifecycle, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!
    private var _binding: OnboardingBinding? = null

    val analytics by lazy {
        analyticsProvider.get()
    }

    @Inject lateinit var adapter: OnboardingAdapter
    @Inject lateinit var analyticsProvider: javax.inject.Provider<Analytics>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OnboardingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Once set, every later page selection is tracked, including a return to page 0.
            private var swiped = false
            override fun onPageSelected(position: Int) {
                // The first selection of page 0 is not tracked; for example, selecting page 1 and
                // then page 0 tracks both.
                if (position > 0 || swiped) {
                    analytics.track(OnboardingEvent.Swipe(position))
                    swiped = true
                }
                super.onPageSelected(position)
            }
        })
        binding.indicator.setViewPager(binding.pager)

        binding.startButton.setOnClickListener { onSignInClicked(it) }
        binding.doneButton.setOnClickListener { onSkipClicked(it) }
        binding.skipButton.setOnClickListener { onCloseClicked(it) }

        // Pads the whole layout by the top and bottom system insets and consumes them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            v.setPadding(0, insets.systemWindowInsetTop, 0, insets.systemWindowInsetBottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun onSignInClicked(view: View) {
        analytics.track(OnboardingEvent.OnboardingLoginEvent)
        openSignIn()
    }

    private fun onSkipClicked(view: View) {
        analytics.track(OnboardingEvent.OnboardingTutorialEvent)
        finishOnboarding()
    }

    private fun onCloseClicked(view: View) {
        analytics.track(OnboardingEvent.OnboardingStartWorkingEvent)
        requireActivity().finish()
    }

    private fun finishOnboarding() {
        val activity = requireActivity()
        OnboardingActivity.launch(requireActivity())
        activity.finish()
    }

    private fun openSignIn() {
        val activity = requireActivity()
        val signIn = Intent(activity, SingInActivity::class.java)
        signIn.putExtra("EXT_LOGIN", true)
        startActivity(signIn)
        activity.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released.
        _binding = null
    }
}
