/*
 * Base fragment for one onboarding page. Its action button starts fully transparent, is made
 * visible and animated by revealButton, and moves the hosting activity on when clicked. Window
 * insets lift the button and an optional static view above the system bars, and the animation is
 * cancelled whenever the fragment stops.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import pro.lanrorio.shiftschedule.R

open class OnboardingFragment : Fragment() {
    private var visibilityAnimator: AnimatorController? = null
    private var actionButton: View? = null
    /**
     * Bottom padding of the static view as first measured. It is cached so that repeated inset
     * passes add the inset to this base instead of to an already padded value.
     */
    private var staticPaddingBottom: Int? = null

    /**
     * Assumes the host is an OnboardingActivity; any other host makes the cast throw
     * ClassCastException.
     */
    private fun onActionClicked(view: View) {
        (activity as OnboardingActivity).navigateNext(this)
    }

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.systemWindowInsetBottom

        actionButton?.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is rebuilt from the dimension on each pass, so a 24px inset always gives
            // margin_xxlarge plus 24 and never stacks.
            params.bottomMargin = resources.getDimension(R.dimen.margin_xxlarge).toInt() + bottom
            it.layoutParams = params
        }

        view.findViewById<View>(R.id.static_view)?.let {
            val basePaddingBottom = staticPaddingBottom ?: it.paddingBottom.also { p -> staticPaddingBottom = p }
            it.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    it.paddingRight,
                    basePaddingBottom + bottom
            )
        }

        // Returning CONSUMED stops these insets from being passed on to child views.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionButton = view.findViewById<View>(R.id.action_btn)?.apply {
            alpha = 0f
            setOnClickListener {
                onActionClicked(it)
            }
            visibilityAnimator = AnimatorController(this)
        }

        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            applyWindowInsets(view, insets)
        }
    }

    override fun onStop() {
        super.onStop()
        visibilityAnimator?.cancel()
    }

    fun revealButton() {
        actionButton?.apply {
            alpha = 1f
            visibilityAnimator?.start()
        }
    }
}
