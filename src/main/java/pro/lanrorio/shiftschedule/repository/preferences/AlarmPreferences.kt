/*
 * Keeps alarm settings in a private SharedPreferences file: two boolean switches and a string set
 * of "scheduleId&teamName" records. A record is present while that schedule and team alarm is
 * switched on. Each write reads the stored set into a fresh mutable copy, adds or removes one
 * record and saves the copy with apply. A callbackFlow registers a change listener while it is
 * collected and unregisters it on close. alarmChangedFlow turns those changed keys into Unit
 * signals and emits one first, so a new collector gets an initial signal.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart
import logging.Logger

class AlarmPreferences(context: Context, prefsName: String, private val logger: Logger) :
    AlarmPreferences2 {
    private val sharedPreferences =
        requireNotNull(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE))

    /**
     * Every collection registers its own listener, and a null changed key is sent on as an empty
     * string.
     */
    private val prefFlow = callbackFlow<String> {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, s ->
            logger.error("Offer: $s")
            trySend(s.orEmpty())
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    override var enableAlarms: Boolean
        get() = sharedPreferences.getBoolean(KEY_ENABLE_ALARMS, false)
        set(value) = sharedPreferences.edit().putBoolean(KEY_ENABLE_ALARMS, value).apply()

    /**
     * Groups records by the text before "&". For example, "s1&A" and "s1&B" give
     * EnabledAlarms("s1", ["A", "B"]), and groups with an empty schedule id are dropped.
     */
    override val enabledAlarms: List<EnabledAlarms> get() {
        return getAlarms().toList()
            .groupBy { it.split("&").first() }
            .map { EnabledAlarms(it.key, it.value.map { it.split("&")[1] }) }
            .filter { it.scheduleId.isNotEmpty() }
    }
    var useExternalAlarm: Boolean
        get() = sharedPreferences.getBoolean(KEY_USE_EXTERNAL_ALARM, false)
        set(value) = sharedPreferences.edit().putBoolean(KEY_USE_EXTERNAL_ALARM, value).apply()

    fun alarmChangedFlow(): Flow<Unit> = AlarmChangedFlow(prefFlow).onStart {
        emit(Unit)
    }

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }


    fun getAlarmState(scheduleId: String, teamName: String): Boolean {
        return getAlarms().contains(alarmRecord(scheduleId, teamName))
    }

    fun updateAlarm(eventUpdate: AlarmEvent) {
        val key = alarmRecord(eventUpdate)
        val alarms = getAlarms()
        sharedPreferences.edit().let { edit ->
            if (eventUpdate.enabled) {
                alarms += key
            } else {
                alarms -= key
            }
            edit.putStringSet(KEY_ALARMS, alarms).apply()
        }
    }

    private fun alarmRecord(eventUpdate: AlarmEvent) =
        alarmRecord(eventUpdate.scheduleId, eventUpdate.teamName)

    // Alarm records are stored as "scheduleId&teamName"
    private fun alarmRecord(scheduleId: String, teamName: String) = "$scheduleId&$teamName"

    /**
     * Returns a mutable copy, because the set that SharedPreferences returns must not be changed
     * in place; updateAlarm edits and saves this copy.
     */
    private fun getAlarms() =
        sharedPreferences.getStringSet(KEY_ALARMS, emptySet())?.toMutableSet() ?: mutableSetOf()
}

private const val KEY_ENABLE_ALARMS = "enableAlarm"
private const val KEY_USE_EXTERNAL_ALARM = "useExternalAlarm"
private const val KEY_ALARMS = "alarms"
