/*
 * Base for onboarding animations that run as a timed series of frames on the main thread.
 * Subclasses supply frames, each a lambda that usually calls the helpers here to fade, scale,
 * slide or recolour views with the palette colours resolved once at construction. start hands all
 * frames to postSeries on the handler together with freq, and stop clears every callback and
 * message still queued on that handler, so frames not yet run are dropped.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.common2.ColorPalette.resolveColor
import app.onboarding.calendar.postSeries
import pro.lanrorio.shiftschedule.R

abstract class BaseOnboardingAnimator(context: Context, private val freq: Int) : Playable {

    abstract val frames: List<() -> Unit>

    val colorOne = resolveColor(context, R.color.colorOne)
    val colorTwo = resolveColor(context, R.color.colorTwo)
    val colorThree = resolveColor(context, R.color.colorThree)
    val colorFour = resolveColor(context, R.color.colorFour)

    val handler: Handler = Handler(Looper.getMainLooper())

    internal fun changeBgColor(
            view: View,
            colorFrom: Int,
            colorTo: Int,
            animDuration: Int = 800
    ) {
        // ArgbEvaluator interpolates each colour channel separately, not the raw packed integer.
        val evaluator = ArgbEvaluator()
        ValueAnimator.ofObject(evaluator, colorFrom, colorTo)
                .apply {
                    addUpdateListener { updateBackgroundColor(view, it) }
                    duration = animDuration.toLong()
                }
                .start()
    }

    private fun updateBackgroundColor(view: View, animation: ValueAnimator) {
        view.setBackgroundColor(animation.animatedValue as Int)
    }

    /**
     * Only raises alpha to 1, so callers lower alpha first, as setText does, or no fade is seen.
     */
    internal fun fadeInView(view: View, duration: Int = 400) {
        view.animate().setDuration(duration.toLong()).alpha(1.0f)
    }

    internal fun scaleInView(view: View) {
        view.scaleX = 0.0f
        view.scaleY = 0.0f
        view.animate().scaleX(1.0f).scaleY(1.0f)
    }

    internal fun setText(view: TextView, textId: Int, duration: Int = 800) {
        view.alpha = 0.0f
        view.text = view.context.getString(textId)
        fadeInView(view, duration)
    }

    internal fun slideViewDown(view: View, viewSlideFrom: View, duration: Int = 800) {
        view.animate()
                .setDuration(duration.toLong())
                .translationY(viewSlideFrom.height.toFloat())
                .withEndAction { resetView(view) }
    }

    /**
     * Runs when the slide ends: the view is hidden and moved back to its place, so a later fade-in
     * shows it at its original position.
     */
    private fun resetView(view: View) {
        view.alpha = 0.0f
        view.translationY = 0.0f
    }

    override fun start() {
        handler.postSeries(freq, *frames.toTypedArray())
    }

    override fun stop() {
        handler.removeCallbacksAndMessages(null)
    }
}
