/*
 * Shows the alarm over the lock screen with the screen turned on, cancels the alarm notification,
 * and adds a skin-dependent time fragment once. Fragments read alarmTimeLiveData, which is built
 * lazily from the playing-alarms flow. They call snoozeAlarm, dismissAlarm or
 * notifyScreenDismissed, and each of these submits an AlarmAction to the events receiver. The
 * volume keys can also snooze, depending on a preference.
 */
package pro.lanrorio.shiftschedule.alarm.screen

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import alarm.ObservePlayingAlarmsInteractor
import alarm.playing.events.AlarmAction
import alarm.playing.events.AlarmEventsReceiver
import app.common2.AppDispatchers
import app.common2.SdkVersions
import app.widget.sendUpdateToAll
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import logging.Logger
import notifications.AppNotificationManager
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.AlarmScreenSkin
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class AlarmActivity : AlarmActivityBase() {

    // Registered disabled, so back presses are passed on unchanged.
    private class BackPressCallback: OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {}
    }

    @Inject lateinit var appNotificationManager: AppNotificationManager
    @Inject lateinit var alarmNotifier: AppDispatchers

    @Inject lateinit var observePlayingAlarmsInteractor: Lazy<ObservePlayingAlarmsInteractor>
    @Inject lateinit var appPreferences: Provider<AppPreferences>
    @Inject lateinit var logger: Logger
    @Inject lateinit var alarmEventsReceiver: AlarmEventsReceiver

    private val backPressCallback: BackPressCallback by lazy { createBackPressCallback() }

    /**
     * Lazy, so it is built on first read after injection. Every reader then gets this same
     * LiveData instance.
     */
    val alarmTimeLiveData: LiveData<AlarmTime> by lazy { createAlarmTimeLiveData(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logger.info("Alarm => activity started")

        setContentView(R.layout.activity_alarm)
        appNotificationManager.cancelAlarmNotification()
        window.statusBarColor = Color.parseColor("#212121")

        // From Oreo MR1, activity methods replace the window flags. Keyguard dismissal is
        // requested with no callback.
        if (SdkVersions.isAtLeastOreoMr1()) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).requestDismissKeyguard(this, null)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )
        }

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, createScreenFragment())
                commit()
            }
        }

        sendUpdateToAll()

        onBackPressedDispatcher.addCallback(backPressCallback)
    }

    override fun onDestroy() {
        super.onDestroy()

        logger.info("Alarm => activity destroyed")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With snoozeByVolumeKey on, both volume keys are consumed. With it off, false is returned
        // without calling super, marking the key unhandled. All other keys go to super.
        return if (event?.keyCode == KeyEvent.KEYCODE_VOLUME_UP || event?.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (appPreferences.get().snoozeByVolumeKey) {
                // The snooze is submitted in a coroutine tied to the activity lifecycle.
                lifecycleScope.launch { snoozeAlarm() }
                true
            } else {
                false
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun createBackPressCallback(): BackPressCallback {
        return BackPressCallback()
    }

    private fun createScreenFragment(): AlarmTimeFragment {
        val skin = appPreferences.get().alarmScreenSkin
        // The swiping skin gets CircularButtonsFragment. Both big-button skins share
        // BigButtonsFragment, which is given the skin.
        return when(skin) {
            AlarmScreenSkin.SWIPING -> CircularButtonsFragment.newInstance()
            AlarmScreenSkin.BIG_DISMISS,
            AlarmScreenSkin.BIG_SNOOZE -> BigButtonsFragment.newInstance(skin)
        }
    }

    /**
     * Any error in the flow finishes the activity and removes its task. distinctUntilChanged drops
     * equal consecutive AlarmTime values. Collection runs in the activity's lifecycle scope
     * context.
     */
    private fun createAlarmTimeLiveData(activity: AlarmActivity): LiveData<AlarmTime> {
        return observePlayingAlarmsInteractor.get()
            .execute(kotlin.Unit)
            .catch { activity.finishAndRemoveTask() }
            .distinctUntilChanged()
            .asLiveData(context = activity.lifecycleScope.coroutineContext)
    }

    fun snoozeAlarm() {
        alarmEventsReceiver.submit(AlarmAction.SetAsSnoozed)
    }

    fun dismissAlarm() {
        alarmEventsReceiver.submit(AlarmAction.SetAsExpired)
    }

    fun notifyScreenDismissed() {
        // Unlike dismissAlarm, this only asks for the player to stop and does not mark the alarm
        // expired.
        alarmEventsReceiver.submit(AlarmAction.StopPlayer)
    }
}
