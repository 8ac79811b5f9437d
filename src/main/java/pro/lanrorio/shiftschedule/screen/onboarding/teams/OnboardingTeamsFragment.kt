/*
 * Shows the onboarding teams page: it inflates its layout and, once the view exists, starts a
 * TeamsAnimationSeries on it; when the series finishes, its callback marks the page completed on
 * the hosting OnboardingActivity and shows the FAB. The series is stopped when the view is
 * destroyed.
 */
package pro.lanrorio.shiftschedule.screen.onboarding.teams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingActivity
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingFragment

class OnboardingTeamsFragment : OnboardingFragment() {

    companion object {
        fun newInstance(): OnboardingTeamsFragment {
            return OnboardingTeamsFragment()
        }
    }

    /**
     * Assigned only in onViewCreated, so reading it in onDestroyView before that would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var series1: TeamsAnimationSeries

    override fun onCreateView(inflater: LayoutInflater, containerLayout: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_onboarding_teams, containerLayout, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the series built on this view, since that view is being torn down.
        series1.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Once the animation series finishes, mark the page as done and show the FAB
        series1 = TeamsAnimationSeries(view) {
            (activity as OnboardingActivity).setPageCompleted(true)
            showFab()
        }
        series1.start()
    }
}
