/*
 * Shows the first onboarding page, runs the inherited revealButton once the view exists, and lets
 * the skip view close onboarding.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pro.lanrorio.shiftschedule.R

class WelcomeFragment : OnboardingFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        revealButton()
        view.findViewById<View>(R.id.skip_view)!!.setOnClickListener(this::onCloseClick)
    }

    /**
     * A detached fragment has no activity, so a click then does nothing.
     */
    private fun onCloseClick(view: View) {
        activity?.finish()
    }

}
