/*
 * Alarm screen fragment that shows the alarm's time, schedule, team and description. When the
 * disable or snooze action registered with alarmController fires, it sets the action label and
 * sends the disable broadcast at once. It then plays a circular reveal over sceneRoot and sends
 * the stop or snooze broadcast only after the reveal ends. revealThen keeps the running animator
 * and its action in fields so onStop can cut a pending reveal short and still deliver the
 * broadcast.
 */
package pro.lanrorio.shiftschedule.screen.alarm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_swipe_alarm.*

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.ui.extensions.show

class SwipeButtonsFragment : AlarmButtonsFragment() {
    /**
     * Assigned only by revealThen on Lollipop or later, so onStop must check isInitialized before
     * touching it.
     */
    lateinit var animator: Animator
    /**
     * Action of the latest reveal, kept so onStop can run it directly if the animation is
     * interrupted.
     */
    lateinit var animatorAction: () -> Unit

    /**
     * Snooze is delivered only after the reveal finishes, or at once below Lollipop.
     */
    private fun snooze(view: View) {
        actionText.setText(R.string.snoozed)
        (activity as AlarmActivity).sendDisableBroadcast()
        revealThen(view) {
            (activity as AlarmActivity).sendSnoozeBroadcast()
        }
    }

    override fun onStop() {
        super.onStop()
        // A reveal still running means a pending broadcast, so it is cancelled, its action is run
        // directly and the activity finishes instead of waiting.
        if (::animator.isInitialized) {
            // A set that has already ended is no longer started, so an action already run by
            // onAnimationEnd is not repeated here.
            if (animator.isStarted) {
                // cancel() also notifies end listeners, so without removing them first the action
                // would run twice.
                animator.removeAllListeners()
                animator.cancel()
                animatorAction()
            }
            // Runs whenever any reveal was ever created, even one that already completed.
            activity!!.finish()
        }
    }

    override fun showTime(formattedTime: String) {
        time.text = formattedTime
    }

    private fun disable(view: View) {
        actionText.setText(R.string.disabled)
        (activity as? AlarmActivity)?.sendDisableBroadcast()
        revealThen(view) {
            (activity as? AlarmActivity)?.sendStopBroadcast()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_swipe_alarm, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        alarmController.setDisableAction(::disable)
        alarmController.setSnoozeAction(::snooze)
    }

    private fun revealThen(view: View, action: () -> Unit) {
        // Circular reveal animations need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val animator = createRevealAnimator(view) { action() }
            animator.start()
            this.animator = animator
            animatorAction = action
        } else {
            action()
        }
    }

    override fun showAlarm(time: AlarmTime?) {
        updateTime()
        scheduleName.text = time?.scheduleName
        teamName.text = time?.teamName
        descriptionSummary.text = time?.alarm?.description
    }

    // Holds the reveal at the button size, expands it over the container, then holds it before running the action.
    private fun createRevealAnimator(view: View, action: () -> Unit): Animator {
        // Adds the parent's offset to the button's own offset to get its centre, e.g. parent x 40,
        // view x 100, width 80 gives cx 180.
        val cx = (view.parent as View).x.toInt() + view.x.toInt() + view.width / 2
        val cy = (view.parent as View).y.toInt() + view.y.toInt() + view.height / 2

        // The float conversion applies to 2 first, so the division is fractional, e.g. width 81
        // gives 40.5.
        val startRadius = view.width / 2.toFloat()
        val endRadius = container.height.toFloat()

        // Equal start and end radii make this a one-second hold at button size.
        val delayAnimator = ViewAnimationUtils.createCircularReveal(sceneRoot, cx, cy, startRadius, startRadius)
        delayAnimator.duration = 1000
        // Expands from the button to the container's height using the default duration.
        val revealB = ViewAnimationUtils.createCircularReveal(sceneRoot, cx, cy, startRadius, endRadius)
        val endAnimator = ViewAnimationUtils.createCircularReveal(sceneRoot, cx, cy, endRadius, endRadius)
        endAnimator.duration = 1000
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(delayAnimator, revealB, endAnimator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Shows sceneRoot only once the reveal starts, so it stays out of sight until
                // then.
                sceneRoot.show()
            }

            override fun onAnimationEnd(animation: Animator) {
                action()
            }
        })
        return animatorSet
    }

    companion object {
        fun newInstance() = SwipeButtonsFragment()
    }
}
