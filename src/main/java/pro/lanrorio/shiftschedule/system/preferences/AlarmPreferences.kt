/*
 * Stores alarm settings in a private SharedPreferences file and turns its key changes into Rx
 * streams. A change listener pushes each changed key into a relay; observe() passes on general
 * keys, and observeNextAlarm() re-reads and emits the stored alarm time. Per-team alarm switches
 * live in one string set of "scheduleId&teamName" records, and alarm times are kept as Jackson
 * JSON strings.
 */
package pro.lanrorio.shiftschedule.system.preferences

import android.content.Context
import android.content.SharedPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import pro.lanrorio.shiftschedule.App
import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.screen.main.alarms.AlarmEvent
import pro.lanrorio.shiftschedule.util.log.DebugLog
import java.util.concurrent.TimeUnit

class AlarmPreferences(
        app: App,
        prefsName: String,
        private val mapper: ObjectMapper = ObjectMapper()
) {

    /**
     * Publishes only keys changed after subscribing; nothing is replayed.
     */
    private val prefRelay = PublishRelay.create<String>()

    private val sharedPreferences: SharedPreferences = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE)!!

    /**
     * Kept in a field because SharedPreferences holds its listeners weakly, so a local lambda
     * could be collected.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        prefRelay.accept(key)
    }

    init {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    var enableAlarms: Boolean
        get() = sharedPreferences.getBoolean("enableAlarm", false)
        set(value) {
            sharedPreferences.edit().putBoolean("enableAlarm", value).apply()
        }

    // Groups the stored "scheduleId&teamName" records by schedule
    val enabledAlarms: List<AlarmGroup>
        get() = getAlarms()
                .map { it.split("&") }
                .fold(mutableMapOf<String, MutableList<String>>()) { acc, incoming ->
                    acc.getOrPut(incoming[0]) { mutableListOf() }.add(incoming[1])
                    // Example: {"s1&A","s1&B","s2&C"} folds to s1:[A,B] and s2:[C]; a record like
                    // "&A" gives an empty schedule id and is then filtered out.
                    acc
                }
                .map { AlarmGroup(it.key, it.value) }
                .filter { it.scheduleId.isNotEmpty() }

    /**
     * Matches the exact joined record, so both ids must equal the stored values.
     */
    fun getAlarmState(scheduleId: String, teamName: String) = getAlarms().contains(alarmRecord(scheduleId, teamName))

    var dismissedAlarm: AlarmTime?
        get() = getAlarmTimeProperty("dismissedAlarm")
        set(value) {
            setAlarmTimeProperty("dismissedAlarm", value)
        }

    var useExternalAlarm: Boolean
        get() = sharedPreferences.getBoolean("useExternalAlarm", false)
        set(value) {
            sharedPreferences.edit().putBoolean("useExternalAlarm", value).apply()
            // Writes JSON "null" under "lastAlarm", which still fires the listener;
            // observeNextAlarm then drops it as a null time.
            alarmTime = null
            lastExternalAlarm = -1
        }

    var lastExternalAlarm: Long
        get() = sharedPreferences.getLong("lastExternalAlarm", -1)
        set(value) {
            sharedPreferences.edit().putLong("lastExternalAlarm", value).apply()
        }

    var missedAlarmsCount: Int
        get() = sharedPreferences.getInt("missedAlarms", 0)
        /**
         * Private so the count changes only through increaseMissedAlarmsCount and
         * clearMissedAlarms.
         */
        private set(value) {
            sharedPreferences.edit().putInt("missedAlarms", value).apply()
        }

    fun increaseMissedAlarmsCount() {
        this.missedAlarmsCount = this.missedAlarmsCount + 1
    }

    fun clearMissedAlarms() {
        this.missedAlarmsCount = 0
    }

    var alarmTime: AlarmTime?
        get() = getAlarmTimeProperty("lastAlarm")
        set(value) {
            setAlarmTimeProperty("lastAlarm", value)
        }

    fun observe(): Observable<String> {
        return prefRelay.filter(ObservedKeyFilter)
    }

    /**
     * Debounces every changed key for 500 ms before keeping "lastAlarm", then reads the current
     * time, skips nulls and delivers on the main thread.
     */
    fun observeNextAlarm(): Observable<AlarmTime> {
        return prefRelay
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(LastAlarmKeyFilter)
                .map { Pair(it, alarmTime) }
                .filter(NonNullAlarmTimeFilter)
                .map(AlarmTimeExtractor)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Works on a copy from getAlarms, since the set from getStringSet must not be changed in
     * place; adding an existing record or removing a missing one leaves the set as it was.
     */
    fun updateAlarm(event: AlarmEvent) {
        val record = alarmRecord(event)
        val list = getAlarms()
        val edit = sharedPreferences.edit()
        if (event.enabled) {
            list.add(record)
        } else list.remove(record)
        edit.putStringSet("alarms", list).apply()
    }

    private fun alarmRecord(event: AlarmEvent) = alarmRecord(event.scheduleId, event.teamName)

    private fun alarmRecord(scheduleId: String, teamName: String) = "$scheduleId&$teamName"

    private fun getAlarmTimeProperty(key: String): AlarmTime? {
        val json = sharedPreferences.getString(key, null)
        DebugLog.log(this, "alarm time: string: $json")
        // A stored "null" string also reads back as null through Jackson.
        return if (json == null) null else mapper.readValue(json, AlarmTime::class.java)
    }

    private fun setAlarmTimeProperty(key: String, value: AlarmTime?) {
        val json = mapper.writeValueAsString(value)
        // Uses commit, so the write reaches disk before the call returns, unlike the apply calls
        // elsewhere.
        sharedPreferences.edit().putString(key, json).commit()
    }

    /**
     * Copies the stored set into a new mutable one so callers can edit it and save it back.
     */
    private fun getAlarms(): MutableSet<String> = sharedPreferences.getStringSet("alarms", emptySet())?.toMutableSet()
            ?: mutableSetOf()
}
