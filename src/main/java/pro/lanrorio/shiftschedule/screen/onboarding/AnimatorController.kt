/*
 * Wraps an animator set loaded from resources and bound to one view, so callers can start or
 * cancel it.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View
import pro.lanrorio.shiftschedule.R

class AnimatorController(private val view: View) {

    /**
     * The resource must inflate to an AnimatorSet or construction throws a cast exception.
     */
    private val animatorSet: AnimatorSet = (AnimatorInflater.loadAnimator(view.context, R.animator.animator)
            as AnimatorSet)
            .apply { setTarget(view) }

    fun cancel() {
        animatorSet.cancel()
    }

    fun start() {
        animatorSet.start()
    }
}
