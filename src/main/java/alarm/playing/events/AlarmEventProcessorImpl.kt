/*
 * Applies alarm actions one at a time behind a mutex held by each instance. StartPlayer records
 * the first alarm emitted by the playing-alarms flow, then starts sound and, if enabled,
 * vibration. SetAsMissed, SetAsSnoozed and SetAsExpired pass that recorded alarm to their
 * interactor and clear it, so they do nothing until StartPlayer has run. All player and vibrator
 * calls switch to the main dispatcher.
 */
package alarm.playing.events

import alarm.ExpireAlarmInteractor
import alarm.MarkAlarmAsMissedInteractor
import alarm.ObservePlayingAlarmsInteractor
import alarm.SnoozeAlarmInteractor
import app.common2.AppDispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import logging.Logger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import pro.lanrorio.shiftschedule.alarm.playing.AlarmPlayer
import pro.lanrorio.shiftschedule.alarm.playing.PatternVibrator
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class AlarmEventProcessorImpl(
    private val alarmPlayer: AlarmPlayer,
    private val vibrator: PatternVibrator,
    private val appPreferences: AppPreferences,
    private val logger: Logger,
    private val snoozeAlarmInteractor: SnoozeAlarmInteractor,
    private val expiredAlarmInteractor: ExpireAlarmInteractor,
    private val observePlayingAlarmsInteractor: ObservePlayingAlarmsInteractor,
    private val missedAlarmInteractor: MarkAlarmAsMissedInteractor,
    private val dispatchers: AppDispatchers,
) : AlarmEventProcessor {

    /**
     * Held for the whole of processAction, so a status action cannot run while StartPlayer is
     * still loading the alarm.
     */
    private val mutex = Mutex()
    /**
     * Set only by startPlayer and cleared after a missed, snoozed or expired hand-off; null means
     * status actions are skipped.
     */
    private var currentAlarm: AlarmTime? = null

    override suspend fun processAction(action: AlarmAction) {
        mutex.withLock {
            logger.log("Alarm => processAction: $action")
            when (action) {
                AlarmAction.SetAsMissed -> {
                    // This return exits processAction itself; withLock still releases the mutex on
                    // the way out.
                    val playingAlarm = currentAlarm ?: return
                    missedAlarmInteractor.execute(playingAlarm)
                    currentAlarm = null
                }

                AlarmAction.SetAsSnoozed -> {
                    val playingAlarm = currentAlarm ?: return
                    // With 3 attempts allowed, snoozedCount 2 snoozes, but 3 keeps the alarm
                    // recorded and does nothing.
                    if (playingAlarm.snoozedCount < appPreferences.snoozeAttemptCount) {
                        snoozeAlarmInteractor.execute(playingAlarm)
                        currentAlarm = null
                    }
                }

                AlarmAction.SetAsExpired -> {
                    val playingAlarm = currentAlarm ?: return
                    expiredAlarmInteractor.execute(playingAlarm)
                    currentAlarm = null
                }

                AlarmAction.StartPlayer -> startPlayer()
                AlarmAction.StopPlayer -> stopPlayer()
                AlarmAction.Shutdown -> {
                    // Vibration is cancelled before the player is released; currentAlarm is left
                    // unchanged.
                    withContext(dispatchers.main) {
                        vibrator.cancel()
                        alarmPlayer.release()
                    }
                }
            }
        }
    }

    private suspend fun loadCurrentAlarm(): AlarmTime {
        // first() suspends until the flow emits and throws NoSuchElementException if it completes
        // empty.
        return observePlayingAlarmsInteractor.execute(Unit).first()
    }

    private suspend fun startPlayer() {
        currentAlarm = loadCurrentAlarm()
        withContext(dispatchers.main) {
            alarmPlayer.start()
            if (appPreferences.alarmVibration) {
                vibrator.vibrate()
            }
        }
    }

    private suspend fun stopPlayer() {
        withContext(dispatchers.main) {
            alarmPlayer.stop()
            vibrator.cancel()
        }
    }
}
