/*
 * Shows the welcome onboarding page. onCreateView inflates its layout, and onViewCreated shows the
 * floating action button through the OnboardingFragment base and wires a dismiss text to close the
 * host activity.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.helpers.extensions.ClickListener
import pro.lanrorio.shiftschedule.helpers.extensions.bind

class OnboardingWelcomeFragment : OnboardingFragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFab()
        val dismissButton = requireView().findViewById<TextView>(ViewIds.dismiss)
        // The subscription is not stored; bind ties it to this fragment. activity?.finish() does
        // nothing if the fragment is detached.
        ClickListener.listen(dismissButton) {
            activity?.finish()
        }.bind(this)
    }

}
