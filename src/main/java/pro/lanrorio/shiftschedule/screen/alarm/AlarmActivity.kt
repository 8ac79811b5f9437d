/*
 * Shows a full-screen alarm that wakes the device and appears over the lock screen. It hosts a
 * buttons fragment chosen from the saved skin preference. The AlarmTime from the "alarmTime" extra
 * is stored and pushed to that fragment on each resume and each new intent. The fragment calls
 * back into the send methods to broadcast snooze, stop or disable. Two receivers are registered in
 * onCreate and unregistered in onDestroy: one keeps the clock current, the other finishes the
 * screen when the stop-service action arrives.
 */
package pro.lanrorio.shiftschedule.screen.alarm

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager

import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.alarm.playing_alarm.PlayingAlarmIntents
import pro.lanrorio.shiftschedule.alarm.snooze_alarm.SnoozeAlarmIntents
import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.util.AlarmUtils
import pro.lanrorio.shiftschedule.widget.WidgetRefresher

class AlarmActivity : DaggerAppCompatActivity() {

    // Refreshes the shown time on every clock tick
    private val tickReceiver = TickReceiver {
        findButtonsFragment()?.updateTime()
    }

    /**
     * Finishes this activity and the activities below it in the task with the same affinity, so
     * the alarm screen closes when the alarm is stopped elsewhere.
     */
    private val finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finishAffinity()
        }
    }

    /**
     * Null when the launch intent carried no AlarmTime; sendSnoozeBroadcast then sends nothing.
     */
    private var alarmTime: AlarmTime? = null

    @Inject
    lateinit var appPreferences: AppPreferences

    /**
     * Returns null while the container holds no fragment, so callers skip the update instead of
     * failing.
     */
    private fun findButtonsFragment(): AlarmButtonsFragment? {
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer) as AlarmButtonsFragment?
    }

    /**
     * The two big skins share one fragment class, which gets the skin as an argument; SWIPING has
     * its own fragment.
     */
    private fun createButtonsFragment(): AlarmButtonsFragment {
        val appearance = appPreferences.alarmScreenSkin
        return when (appearance) {
            AlarmScreenSkin.SWIPING -> SwipeButtonsFragment.create()
            AlarmScreenSkin.BIG_SNOOZE,
            AlarmScreenSkin.BIG_DISMISS -> BigButtonsFragment.create(appearance)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm)
        // On newer systems the activity asks for lock-screen display and screen wake itself, and
        // requests keyguard dismissal with no result callback.
        if (AlarmUtils.isOreoOrLater()) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val kgm = this.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            kgm.requestDismissKeyguard(this, null)
        } else {
            // Older systems wake the screen and show over the lock screen through window flags
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }
        // The safe cast gives null instead of throwing when the extra is missing or of another
        // type.
        alarmTime = intent.getParcelableExtra<Parcelable>("alarmTime") as? AlarmTime
        // Each receiver registered here is unregistered in onDestroy; leaving one registered would
        // outlive the activity.
        registerReceiver(finishReceiver, AlarmUtils.intentFilterOf("pro.lanrorio.shiftschedule.STOP_ALARM_SERVICE_ACTION"))
        registerReceiver(tickReceiver, AlarmUtils.intentFilterOf(Intent.ACTION_TIME_TICK))
        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second one in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, createButtonsFragment())
                .commit()
        }
        WidgetRefresher.refresh(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(finishReceiver)
        unregisterReceiver(tickReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new alarm replaces the stored one, so later resumes, snoozes and a recreation use it.
        setIntent(intent)
        val alarmTime = intent.getParcelableExtra<Parcelable>("alarmTime") as? AlarmTime
        this.alarmTime = alarmTime
        findButtonsFragment()?.showAlarm(alarmTime)
    }

    /**
     * The stored alarm is re-shown on every resume, so the time and texts are current when the
     * screen returns.
     */
    override fun onResume() {
        findButtonsFragment()?.showAlarm(alarmTime)
        super.onResume()
    }

    /**
     * A snooze needs the AlarmTime, so nothing is sent when none was passed in.
     */
    fun sendSnoozeBroadcast() {
        alarmTime?.let {
            sendBroadcast(SnoozeAlarmIntents.create(this, it))
        }
    }

    fun sendStopBroadcast() {
        sendBroadcast(PlayingAlarmIntents.stopIntent())
    }

    fun sendDisableBroadcast() {
        sendBroadcast(PlayingAlarmIntents.disableIntent())
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a receiver or service, start
         * the screen. A null time is accepted and leaves alarmTime null in the activity.
         */
        fun createIntent(context: Context, time: AlarmTime?): Intent {
            return Intent(context, AlarmActivity::class.java).putExtra(
                "alarmTime",
                time
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }
}
