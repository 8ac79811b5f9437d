/*
 * Shows the alarm with a circular controller whose dismiss and snooze callbacks first play a
 * circular reveal over the frame, centred on the pressed view. Only after the reveal do they tell
 * the hosting AlarmActivity to dismiss or snooze. Each click updates the title and notifies the
 * activity at once, while the real action waits in the listener attached to the animator set. The
 * last animator and its action are kept in lateinit fields, so onPause can cut the reveal short,
 * run the action itself and finish the activity.
 */
package pro.lanrorio.shiftschedule.alarm.screen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.ext.show
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import binding.AlarmBinding

class CircularButtonsFragment : AlarmTimeFragment() {
    lateinit var animator: Animator
    lateinit var animatorAction: () -> Unit
    private var binding: AlarmBinding? = null

    fun requireBinding(): AlarmBinding {
        return binding!!
    }

    private fun createRevealAnimator(source: View, action: () -> Unit): Animator {
        // Centre of the source in the frame's coordinates, taken as the parent's offset plus the
        // source's offset plus half its size; a parent at x 100, a source at x 20 and a width of
        // 80 give cx 160.
        val cx: Int = (source.parent as View).x.toInt() + source.x.toInt() + source.width / 2
        val cy: Int = (source.parent as View).y.toInt() + source.y.toInt() + source.height / 2

        val sourceRadius = source.width / 2f
        val revealRadius = requireBinding().layout.height.toFloat()

        // Starts and ends at the button's own radius, so for one second the frame shows only a
        // circle the size of the button.
        val showAnimator =
            android.view.ViewAnimationUtils.createCircularReveal(
                requireBinding().frame, cx, cy, sourceRadius, sourceRadius
            ).also {
                it.duration = 1000
            }

        // Grows from the button radius to the layout height over the default duration.
        val hideAnimator =
            android.view.ViewAnimationUtils.createCircularReveal(
                requireBinding().frame,
                cx,
                cy,
                sourceRadius,
                revealRadius
            )

        // Holds the full radius for another second before the set ends and the action runs.
        val hideAnimator2 =
            android.view.ViewAnimationUtils.createCircularReveal(
                requireBinding().frame, cx, cy, revealRadius, revealRadius
            ).also {
                it.duration = 1000
            }

        return AnimatorSet().apply {
            playSequentially(showAnimator, hideAnimator, hideAnimator2)
            addListener(RevealListener(action, this@CircularButtonsFragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = AlarmBinding.inflate(inflater)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().alarmController.disableAction = ::onDisableClicked
        requireBinding().alarmController.snoozeAction = ::onSnoozeClicked
    }

    private fun onDisableClicked(source: View) {
        requireBinding().titleView.setText(R.string.dismissing)
        val activity = this.activity as? AlarmActivity
        activity?.notifyScreenDismissed()
        // The pending lambda reads activity again when the animation ends, since the fragment may
        // have been detached by then.
        playRevealAnimation(source, action = {
            val activity = this.activity as? AlarmActivity
            activity?.dismissAlarm()
        })
    }


    private fun onSnoozeClicked(source: View) {
        requireBinding().titleView.setText(R.string.snoozing)
        // Unlike the dismiss path, this casts without a null check, so it needs an attached
        // AlarmActivity both at click time and when the reveal ends.
        val activity = this.activity as AlarmActivity
        activity.notifyScreenDismissed()
        playRevealAnimation(source) {
            val activity = this.activity as AlarmActivity
            activity.snoozeAlarm()
        }
    }

    private fun playRevealAnimation(source: View, action: () -> Unit) {
        createRevealAnimator(source) { action() }.apply {
            start()
            animator = this
            animatorAction = action
        }
    }

    // If the screen goes away while the reveal is running, complete the pending action right away
    override fun onPause() {
        super.onPause()
        // True only after a reveal has been played; a pause before any click leaves the activity
        // running.
        if (::animator.isInitialized) {
            if (animator.isStarted) {
                // Listeners are removed before cancel because cancelling an Animator also reports
                // its end, which would otherwise run the action a second time through
                // RevealListener.
                animator.removeAllListeners()
                animator.cancel()
                animatorAction()
            }
            requireActivity().finish()
        }
    }

    override fun showFormattedTime(formattedTime: String) {
        requireBinding().hintView.text = formattedTime
    }

    override fun updateAlarmTime(alarmTime: AlarmTime) {
        storeAlarmTime(alarmTime)
        requireBinding().labelView.text = alarmTime.scheduleName
        requireBinding().valueView.text = alarmTime.teamName
        requireBinding().timeView.text = alarmTime.alarm.description
        requireBinding().alarmController.visibility = View.VISIBLE
    }

    class RevealListener(private val action: () -> Unit, private val fragment: CircularButtonsFragment) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            action()
        }

        override fun onAnimationStart(animation: Animator) {
            // Makes the frame visible only when the set starts; the safe calls skip this if the
            // view is already gone.
            fragment.binding?.frame?.show()
        }
    }

    companion object {
        fun newInstance(): CircularButtonsFragment {
            return CircularButtonsFragment()
        }
    }
}
