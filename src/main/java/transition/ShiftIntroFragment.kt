/*
 * Shows an onboarding page built from DetailsBinding. Once the view exists, it starts a
 * ShiftIntroPage that receives revealButton as its callback. The binding is only valid between
 * onCreateView and onDestroyView. On destroy, the page is stopped and the binding is dropped, so
 * nothing keeps a released view.
 */
package transition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.onboarding.transition.ShiftIntroPage
import binding.DetailsBinding
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingFragment
import pro.lanrorio.shiftschedule.screen.onboarding.Playable

@StabilityInferred(parameters = 0)
class ShiftIntroFragment : OnboardingFragment() {

    companion object Factory {

        fun create(): ShiftIntroFragment {
            return ShiftIntroFragment()
        }
    }

    private var binding: DetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!
    private var autoAdvance: Playable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onReveal = this::revealButton
        autoAdvance = ShiftIntroPage(requireBinding, onReveal).apply { start() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DetailsBinding.inflate(inflater)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopped before the binding is nulled, because the page holds that binding.
        autoAdvance?.stop()
        binding = null
    }
}
