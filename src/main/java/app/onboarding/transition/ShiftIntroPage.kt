/*
 * Drives an onboarding page as a timed list of steps, where each entry of frames is one step and
 * the empty entries only hold the timeline still. The steps fade in the pattern, swap the message
 * text and its background color, and slide the pattern left. They then build a calendar of day
 * labels, tint them and shrink the calendar to fit more days. Tinting reads calendar children by
 * index, so earlier steps must already have added those labels. The last step hands control to
 * nextOp.
 */
package app.onboarding.transition

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import binding.DetailsBinding
import pro.lanrorio.shiftschedule.screen.onboarding.BaseOnboardingAnimator

class ShiftIntroPage(
    private val view: DetailsBinding,
    private val nextOp: () -> Unit
) : BaseOnboardingAnimator(view.calendar.context, 800) {


    // Steps in playing order; the empty ones change nothing on screen.
    override val frames: List<() -> Unit> = listOf(
        { showPattern() },
        { showText1() },
        {},
        {},
        {},
        { slideMessageDown() },
        {},
        { showText2() },
        {},
        {},
        {},
        {},
        { movePatternToLeft() },
        { showStartDate() },
        {},
        {},
        {},
        { slideMessageDown() },
        {},
        { showText3() },
        {},
        { showCalendar() },
        {},
        {},
        {},
        { showShift1() },
        { showShift2() },
        { showShift3() },
        { showShift4() },
        { zoomOutCalendar() },
        { showShifts5_8() },
        { zoomOutCalendar2() },
        { showShifts9_12() },
        { slideMessageDown() },
        {},
        { showText4() },
        nextStep
    )

    /**
     * This getter has no backing field, so frames can list it in its initializer. It returns
     * nextOp, which the constructor sets before frames is built.
     */
    val nextStep: () -> Unit get() = nextOp

    private fun showPattern() {
        fadeInView(view.patternTitle, 800)
        fadeInView(view.pattern, 800)
    }

    private fun showText1() {
        setText(view.message, 2131952473)
    }

    private fun showText2() {
        changeBgColor(view.messageBg, colorThree, colorOne)
        setText(view.message, 2131952476)
    }

    private fun movePatternToLeft() {
        val constraints = ConstraintSet()
        // Copies the root's current constraints so that only the pattern's anchoring changes.
        // Clearing END drops the right-hand anchor, leaving the START connection to pin it to the
        // parent's left edge.
        constraints.clone(view.root)
        constraints.clear(view.pattern.id, ConstraintSet.END)
        constraints.connect(
            view.pattern.id, ConstraintSet.START,
            ConstraintSet.PARENT_ID, ConstraintSet.START
        )
        // This must come before applyTo so the constraint change animates instead of jumping.
        TransitionManager.beginDelayedTransition(view.root)
        constraints.applyTo(view.root)
    }

    private fun showStartDate() {
        fadeInView(view.startDate, 1200)
    }

    private fun showShifts5_8() {
        view.calendar.run {
            // Indices 4 to 7 hold labels 5 to 8, and index 7 exists only once zoomOutCalendar's
            // end action has added label 8.
            tintView(getChildAt(4), colorOne)
            tintView(getChildAt(5), colorTwo)
            tintView(getChildAt(6), colorThree)
            tintView(getChildAt(7), colorThree)
        }
    }

    private fun showShifts9_12() {
        view.calendar.run {
            // Indices 8 to 11 hold labels 9 to 12, which zoomOutCalendar2 adds only when its scale
            // animation ends.
            tintView(getChildAt(8), colorOne)
            tintView(getChildAt(9), colorTwo)
            tintView(getChildAt(10), colorThree)
            tintView(getChildAt(11), colorThree)
        }
    }

    private fun showText3() {
        changeBgColor(view.messageBg, colorOne, colorTwo)
        setText(view.message, 2131952486)
    }

    private fun showText4() {
        changeBgColor(view.messageBg, colorTwo, colorFour)
        setText(view.message, 2131952474)
    }

    private fun slideMessageDown() {
        slideViewDown(view.message, view.messageBg)
    }

    private fun showCalendar() {
        scaleInView(view.month)
        // Adds labels 1 to 7, which the showShift steps then reach as children 0 to 6.
        for (day: Int in 1..7) {
            val dayLabel: TextView = inflateDayLabel()
            dayLabel.text = day.toString()
            view.calendar.addView(dayLabel)
        }
        scaleInView(view.calendar)

    }

    private fun showShift1() {
        tintView(view.calendar.getChildAt(0), colorOne)
    }

    private fun showShift2() {
        tintView(view.calendar.getChildAt(1), colorTwo)
    }

    private fun showShift3() {
        tintView(view.calendar.getChildAt(2), colorThree)
    }

    private fun showShift4() {
        tintView(view.calendar.getChildAt(3), colorThree)
    }

    private fun zoomOutCalendar() {
        // A centered pivot keeps the shrink centered. zoomOutCalendar2 sets no pivot of its own,
        // so it keeps this one.
        view.calendar.pivotX = view.calendar.width / 2f
        view.calendar.pivotY = view.calendar.height / 2f
        view.calendar.animate()
            .scaleY(.9f)
            .scaleX(.9f)
            .withEndAction {
                // This runs only after the scale finishes, so the new label animates into the
                // already reduced calendar.
                TransitionManager.beginDelayedTransition(view.calendar)
                val dayLabel = inflateDayLabel()
                dayLabel.text = "8"
                view.calendar.addView(dayLabel)
            }
    }

    private fun zoomOutCalendar2() {
        view.calendar.animate()
            .scaleY(.7f)
            .scaleX(.7f)
            .withEndAction {
                TransitionManager.beginDelayedTransition(view.calendar)
                for (day: Int in 9..12) {
                    val dayLabel = inflateDayLabel()
                    dayLabel.text = day.toString()
                    view.calendar.addView(dayLabel)
                }
            }
    }

    private fun inflateDayLabel(): TextView {
        // With the calendar as parent and attach false, the label gets the calendar's layout
        // params without being added, and callers add it themselves.
        return LayoutInflater.from(view.calendar.context).inflate(
            2131558697,
            view.calendar,
            false
        ) as TextView
    }

    private fun tintView(view: View, color: Int) {
        val colorAnimation: ValueAnimator =
            ValueAnimator.ofObject(ArgbEvaluator(), -1, color)
        colorAnimation.addUpdateListener { animator: ValueAnimator ->
            val color1 = animator.animatedValue
            view.setBackgroundColor(color1 as Int)
        }
        colorAnimation.duration = 400L
        colorAnimation.start()
    }

}
