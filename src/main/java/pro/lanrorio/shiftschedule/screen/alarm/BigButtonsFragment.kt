/*
 * Shows the alarm with one large and one small button whose roles depend on the skin stored in the
 * arguments. With BIG_SNOOZE the large button snoozes and the small one stops; with BIG_DISMISS
 * the roles are reversed. Both skins inflate the same layout and only swap the button texts in
 * onViewCreated. Views come from a per-fragment cache that clearViewCache empties when the view is
 * destroyed. Click bindings go into the DisposableBag to which DisposableHost is delegated.
 */
package pro.lanrorio.shiftschedule.screen.alarm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.HashMap
import java.util.Random

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.util.DisposableBag
import pro.lanrorio.shiftschedule.util.DisposableHost
import pro.lanrorio.shiftschedule.util.extensions.BundleBuilder
import pro.lanrorio.shiftschedule.util.extensions.ClickBinder
import pro.lanrorio.shiftschedule.util.extensions.DisposableUtils

class BigButtonsFragment : AlarmButtonsFragment(), DisposableHost by DisposableBag() {

    /**
     * Read once, from the arguments that create sets. The !! throws if the fragment was built
     * without create, and valueOf throws for a name that is not a skin.
     */
    private val appearance: AlarmScreenSkin by lazy {
        AlarmScreenSkin.valueOf(arguments!!["appearance"] as String)
    }

    /**
     * Only BIG_SNOOZE maps the large button to snooze; any other skin makes it stop. The safe cast
     * skips the call when the host is not an AlarmActivity or is missing.
     */
    private fun onBigClick() {
        if (appearance == AlarmScreenSkin.BIG_SNOOZE) {
            (activity as? AlarmActivity)?.sendSnoozeBroadcast()
        } else {
            (activity as? AlarmActivity)?.sendStopBroadcast()
        }
    }

    /**
     * Mirrors onBigClick, so the two buttons always trigger opposite actions.
     */
    private fun onSmallClick() {
        if (appearance == AlarmScreenSkin.BIG_SNOOZE) {
            (activity as? AlarmActivity)?.sendStopBroadcast()
        } else {
            (activity as? AlarmActivity)?.sendSnoozeBroadcast()
        }
    }

    /**
     * Must only run while the view exists: without it, findCachedView returns null and the !!
     * throws.
     */
    override fun showTime(formattedTime: String) {
        findCachedView<TextView>(ViewIds.time)!!.text = formattedTime
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_alarm_big_snooze, container, false)
    }

    /**
     * updateTime runs first so the clock shows at once instead of waiting for the next tick. A
     * null alarm leaves the three texts empty.
     */
    override fun showAlarm(alarmTime: AlarmTime?) {
        updateTime()
        findCachedView<TextView>(ViewIds.scheduleName)!!.text = alarmTime?.scheduleName
        findCachedView<TextView>(ViewIds.teamName)!!.text = alarmTime?.teamName
        findCachedView<TextView>(ViewIds.descriptionSummary)!!.text =
            alarmTime?.alarm?.description
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (appearance == AlarmScreenSkin.BIG_SNOOZE) {
            findCachedView<TextView>(ViewIds.bigButtonText)!!.setText(R.string.snooze_alarm)
            findCachedView<TextView>(ViewIds.smallButtonText)!!.setText(R.string.disable_alarm)
        } else if (appearance == AlarmScreenSkin.BIG_DISMISS) {
            findCachedView<TextView>(ViewIds.bigButtonText)!!.setText(R.string.disable_alarm)
            findCachedView<TextView>(ViewIds.smallButtonText)!!.setText(R.string.snooze_alarm)
        }

        // Both bindings are added to this fragment's bag so they can be disposed with it. The
        // small action is bound to the small button's text view.
        DisposableUtils.addTo(ClickBinder.bind(findCachedView<View>(ViewIds.bigButton)!!) { onBigClick() }, this)
        DisposableUtils.addTo(
            ClickBinder.bind(findCachedView<TextView>(ViewIds.smallButtonText)!!) { onSmallClick() },
            this
        )

        // Keeps the big button pulsing between random scales
        findCachedView<View>(ViewIds.bigButton)!!.animate().scaleY(0.95f)
            .scaleX(0.95f)
            .setListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {
                    // nextFloat lies in [0, 1), so the scale lies in [0.95, 1.0); for example, 0.4
                    // gives 0.95 + 0.02 = 0.97.
                    val randomScale = (0.95 + (Random().nextFloat() * 0.05)).toFloat()
                    // Reusing this listener makes each finished animation start the next one. Once
                    // the cache is cleared and no view remains, the lookup returns null and the
                    // chain stops the loop.
                    findCachedView<View>(ViewIds.bigButton)
                        ?.animate()
                        ?.scaleX(randomScale)
                        ?.scaleY(randomScale)
                        ?.setListener(this)
                        ?.start()
                }

            }).start()
    }

    /**
     * Maps view ids to views. It is created on the first lookup and emptied, not dropped, by
     * clearViewCache.
     */
    private var `_$_viewCache`: HashMap<Int, View>? = null

    override fun clearViewCache() {
        `_$_viewCache`?.clear()
    }

    // Looks a view up in the fragment's layout once and keeps it until the cache is cleared
    fun <T : View> findCachedView(id: Int): T? {
        var viewCache = `_$_viewCache`
        if (viewCache == null) {
            viewCache = HashMap()
            `_$_viewCache` = viewCache
        }
        // A cached view is returned without searching again. A miss, including a stored null,
        // searches from the fragment's root view.
        var currentView = viewCache.get(id)
        if (currentView == null) {
            val root = currentView ?: view
            // Before onCreateView or after the view is gone there is nothing to search, so nothing
            // is cached and null is returned.
            if (root == null) {
                currentView = null
            } else {
                val newView = root.findViewById<T>(id)
                viewCache.put(id, newView)
                currentView = newView
            }
        }
        return currentView as T?
    }

    companion object {
        fun create(appearance: AlarmScreenSkin): BigButtonsFragment {
            return BigButtonsFragment().apply {
                when (appearance) {
                    // The skin is stored by name so the lazy appearance can restore it with
                    // valueOf, including after the fragment is recreated from saved arguments.
                    AlarmScreenSkin.SWIPING -> throw IllegalArgumentException("Wrong appearance: $appearance")
                    AlarmScreenSkin.BIG_SNOOZE,
                    AlarmScreenSkin.BIG_DISMISS -> {
                        arguments = BundleBuilder.build(
                            "appearance" to appearance.name
                        )
                    }
                }

            }
        }
    }

}
