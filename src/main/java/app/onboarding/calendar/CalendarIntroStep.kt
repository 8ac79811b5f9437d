/*
 * Supplies a fixed list of frames to the base onboarding animator: reveal the calendar, fade in
 * the first text, an empty frame, then the caller's nextOp. Before the base animator starts, other
 * onboarding views are hidden through a posted message.
 */
package app.onboarding.calendar

import android.view.View
import android.widget.TextView
import app.common.ext.hide
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.onboarding.BaseOnboardingAnimator

class CalendarIntroStep(
    private val view: View,
    val nextOp: () -> Unit
) : BaseOnboardingAnimator(view.context, 800) {

    /**
     * The empty lambda is a frame that does nothing, so nextOp is the fourth frame and runs one
     * frame after the text fade-in.
     */
    private val steps = listOf<() -> Unit>(
        this::showCalendar,
        this::showText1,
        {},
        nextOp
    )

    override val frames get() = steps

    override fun start() {
        // The hiding is posted to the handler rather than run directly, so it runs as a later
        // message on that handler's thread, not inside this call.
        handler.post { hideOnboardingViews() }
        super.start()
    }

    private fun showText1() {
        val textView = view.findViewById<TextView>(R.id.text1)!!
        textView.apply {
            // Alpha is reset to 0 before the text changes, so the new text always fades in from
            // invisible.
            alpha = 0f
            setText(R.string.calendar_onboarding_text_1)
            animate().alpha(1f)
        }
    }

    private fun showCalendar() {
        view.findViewById<View>(R.id.calendar)!!.visibility = View.VISIBLE
    }


    private fun hideOnboardingViews() {
        view.findViewById<View>(R.id.timeline)!!.hide()
        view.findViewById<View>(R.id.shift_types)!!.hide()
        view.findViewById<View>(R.id.enter_work)!!.hide()
    }
}
