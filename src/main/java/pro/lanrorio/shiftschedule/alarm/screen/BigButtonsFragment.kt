/*
 * Shows the alarm with one large pulsing button and one small text button. The skin passed to
 * newInstance decides which of the two snoozes and which dismisses. The skin is stored as its enum
 * name in the fragment arguments and parsed lazily on first use. Clicks are collected in the view
 * lifecycle scope and forwarded to the hosting AlarmActivity. The pulse animator schedules its
 * next cycle from its own end callback, and onDestroyView stops that chain by clearing the binding
 * and cancelling the current step.
 */
package pro.lanrorio.shiftschedule.alarm.screen

import app.ui.clicks.clicks
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.lifecycle.lifecycleScope
import androidx.core.os.bundleOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.AlarmScreenSkin
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import app.ui2.ComposeStabilityMarker
import java.util.Random
import binding.FragmentAlarmBigSnoozeBinding

class BigButtonsFragment : AlarmTimeFragment() {
    private var binding: FragmentAlarmBigSnoozeBinding? = null
    /**
     * Lazy so the arguments are read only after newInstance has set them; valueOf throws if the
     * stored name matches no constant.
     */
    private val skin by lazy { readSkin() }
    var animator: ViewPropertyAnimator? = null
    private val subscriptions = ComposeStabilityMarker()

    private fun readSkin(): AlarmScreenSkin {
        return AlarmScreenSkin.valueOf(
            requireArguments().get(ARG_APPEARANCE) as String
        )
    }

    /**
     * Throws while binding is null, so callers such as updateAlarmTime and showFormattedTime must
     * run between onCreateView and onDestroyView.
     */
    fun requireBinding(): FragmentAlarmBigSnoozeBinding {
        return binding!!
    }

    override fun showFormattedTime(formattedTime: String) {
        requireBinding().footerText.text = formattedTime
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlarmBigSnoozeBinding.inflate(inflater)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the two big skins relabel the buttons; any other skin keeps the layout's own texts.
        when (skin) {
            AlarmScreenSkin.BIG_SNOOZE -> {
                requireBinding().labelText.setText(R.string.snooze)
                requireBinding().smallButtonText.setText(R.string.dismiss)
            }

            AlarmScreenSkin.BIG_DISMISS -> {
                requireBinding().labelText.setText(R.string.dismiss)
                requireBinding().smallButtonText.setText(R.string.snooze)
            }

            else -> {}
        }
        // Both flows are launched in the view lifecycle scope, so collection stops when the view
        // is destroyed rather than when the fragment is.
        requireBinding().bigButton.clicks().onEach { handleSnooze() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        requireBinding().smallButtonText.clicks().onEach { handleDismiss() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Pulse the big button with a slightly random scale on every cycle
        animator =
            requireBinding().bigButton.animate().scaleY(0.95f).scaleX(0.95f).setListener(object :
                AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Picks a scale in [0.95, 1.0): a nextFloat of 0.4 gives 0.4 * 0.05 + 0.95 =
                    // 0.97.
                    val targetScale = (Random().nextFloat() * 0.05 + 0.95).toFloat()
                    // Reads binding through safe calls, so once onDestroyView has cleared it no
                    // further cycle is chained.
                    animator = binding?.bigButton?.animate()?.scaleX(targetScale)?.scaleY(targetScale)
                        ?.setListener(this)
                    animator?.start()
                }
            })
        animator?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        animator?.cancel()
    }

    /**
     * The big button's action is snooze under BIG_SNOOZE and dismiss under every other skin;
     * handleDismiss mirrors this for the small button.
     */
    private fun handleSnooze() {
        val activity = this.activity as? AlarmActivity
        if (skin == AlarmScreenSkin.BIG_SNOOZE) {
            activity?.snoozeAlarm()
        } else {
            activity?.dismissAlarm()
        }

    }

    private fun handleDismiss() {
        val activity = this.activity as? AlarmActivity
        if (skin == AlarmScreenSkin.BIG_SNOOZE) {
            activity?.dismissAlarm()
        } else {
            activity?.snoozeAlarm()
        }

    }

    override fun updateAlarmTime(alarmTime: AlarmTime) {
        storeAlarmTime(alarmTime)
        requireBinding().titleText.text = alarmTime.scheduleName
        requireBinding().noteText.text = alarmTime.teamName
        requireBinding().valueText.text = alarmTime.alarm.description
        // The label and the small button are enabled only once an alarm time has been delivered.
        requireBinding().labelText.isEnabled = true
        requireBinding().smallButtonText.isEnabled = true
    }

    companion object {
        private const val ARG_APPEARANCE = "appearance"

        fun newInstance(appearance: AlarmScreenSkin): BigButtonsFragment {
            val fragment = BigButtonsFragment()
            when (appearance) {
                // SWIPING is rejected here, so readSkin only ever sees BIG_DISMISS or BIG_SNOOZE
                // on instances built through this method.
                AlarmScreenSkin.SWIPING -> throw IllegalArgumentException("Wrong appearance: $appearance")
                AlarmScreenSkin.BIG_DISMISS, AlarmScreenSkin.BIG_SNOOZE -> fragment.arguments =
                    bundleOf(ARG_APPEARANCE to appearance.name)
            }
            return fragment
        }
    }

}
