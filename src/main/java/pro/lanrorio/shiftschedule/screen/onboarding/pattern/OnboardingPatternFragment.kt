/*
 * Shows the pattern onboarding step and runs one PatternSeries from view creation until view
 * destruction, passing it showNextButton as its callback.
 */
package pro.lanrorio.shiftschedule.screen.onboarding.pattern

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingFragment
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingSeries

class OnboardingPatternFragment : OnboardingFragment() {
    lateinit var series1: OnboardingSeries

    companion object {
        fun createInstance() = OnboardingPatternFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_onboarding_pattern, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // series1 is only assigned in onViewCreated, so this call relies on that having run for
        // the current view.
        series1.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        series1 = PatternSeries(view, this::showNextButton)
        series1.start()
    }

}
