/*
 * Keeps the app's settings as Kotpref-backed properties, where each delegate reads and writes its
 * own key in one SharedPreferences file and falls back to the given default. Construction first
 * initialises Kotpref with the context. It then reaches the model's underlying SharedPreferences
 * by reflection and registers a listener, so later writes to the language or external-alarm keys
 * are copied into a separate language store and into AlarmPreferences. Calendar sizes and colours
 * implement CalendarPreferences, and two LiveData views expose the dynamic-colour flag and the
 * dark-theme mode to observers.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.map
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.enumpref.enumValuePref
import com.chibatching.kotpref.livedata.asLiveData
import firebase.ColorDefaults
import java.util.Calendar
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible
import norlevo.FlipCount
import pro.lanrorio.shiftschedule.data.AlarmAccelerometerAction
import pro.lanrorio.shiftschedule.data.AlarmScreenSkin
import pro.lanrorio.shiftschedule.data.DarkThemeMode
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.SelectionMode
import pro.lanrorio.shiftschedule.data.ShiftClickAction
import pro.lanrorio.shiftschedule.data.ShiftListDisplayMode
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences
import calendar.ShiftDecorMode

class AppPreferences(
    val app: Context,
    val alarmPreferences: AlarmPreferences
) : KotprefModel(), CalendarPreferences {
    /**
     * Runs after a key has been written, so reading language or useExternalAlarm here yields the
     * new value; any other key is ignored.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "language" -> langSharePreference.edit().putString("language", language).apply()
            "useExternalAlarm" -> alarmPreferences.useExternalAlarm = useExternalAlarm
        }
    }

    /**
     *  SharedPreferences, в которые дублируется язык
     */
    private val langSharePreference: SharedPreferences

    /**
     * Kotpref.init must run before the reflective read, and this block precedes every property
     * initialiser below, so defColor already has a context. requireNotNull throws
     * IllegalArgumentException if no member named kotprefPreference is found.
     */
    init {
        Kotpref.init(app)
        // kotprefPreference is internal to Kotpref, so it is reached via reflection
        @Suppress("UNCHECKED_CAST")
        requireNotNull(AppPreferences::class
            .members.firstOrNull { it.name == "kotprefPreference" })
            .apply { isAccessible = true }
            .let { it as KProperty1<Any, Any> }
            .get(this)
            .let { it as SharedPreferences }
            .apply { registerOnSharedPreferenceChangeListener(listener) }
        // Assigned after registration, which is harmless because the listener only fires on later
        // writes.
        langSharePreference = AppPreferenceHelper.getLangPreferences(this.app)
    }

    val name: String get() = kotprefName
    var startWeekFrom by stringPref("system")
    var currentTeam by stringPref()
    var currentSchedule by stringPref()
    /**
     * toInt() turns the ARGB literal, which exceeds Int.MAX_VALUE, into the negative Int that
     * colour APIs expect.
     */
    var emptyShiftColor by intPref(0xFFEEEEEE.toInt())
    var alarmSnoozeDelayMs by longPref(AppPreferenceHelper.DEFAULT_SNOOZE_DELAY)
    /**
     * Milliseconds: 3600000 is one hour here and 600000 is ten minutes below.
     */
    var waitAlarmServiceTimeout by longPref(3600000L)
    var playAlarmTimeout by longPref(600000L)
    var snoozeAttemptCount by intPref(3)
    var alarmScreenSkin by enumValuePref(AlarmScreenSkin.BIG_SNOOZE)
    var fadeInVolume by booleanPref(true)
    var alarmVibration by booleanPref(false)
    var alarmAccelerometerAction by enumValuePref(
        AlarmAccelerometerAction.IGNORE)
    var shiftIndicationMode by enumValuePref(IndicationMode.SHORT_SHIFT_NAME)
    var alarmRingtone by stringPref()
    var selectionMode by enumValuePref(SelectionMode.SPREAD)
    /**
     * Kotpref uses the property name as the key, so each write matches the listener's "language"
     * case and is mirrored into langSharePreference.
     */
    var language by stringPref("system")
    var proWidgetWasRunning by booleanPref(false)

    /**
     * Each write is copied into alarmPreferences by the listener.
     */
    var useExternalAlarm by booleanPref(false)
    var shiftListDisplayMode by enumValuePref(ShiftListDisplayMode.EXPANDED)

    var alwaysShowNotification by booleanPref(true)
    var actionModeShownByLongPress by booleanPref(false)
    var lastRepeatCount by intPref(1)

    var shiftClickAction by enumValuePref(ShiftClickAction.OpenTemplates)
    var useDynamicColors by booleanPref(false)
    /**
     * Emits the current flag and again whenever its key changes.
     */
    val useDynamicColorsLive = asLiveData(::useDynamicColors)

    var reviewDialogShownTimestamp by longPref(0L)
    var schedulesSynced by booleanPref(false)

    override val textSizePayment by floatPref(14.0f)
    override val separateInactiveMonth by booleanPref(false)
    override val shiftDecorMode by enumValuePref<ShiftDecorMode>(
        AppPreferenceHelper.DEFAULT_SHIFT_DECOR_MODE)
    override val textSizeMain by intPref(14)
    override val textSizeIndicator by intPref(12)

    /**
     * Each default is resolved from a colour resource once, while the object is being constructed.
     */
    override val colorToday
            by intPref(defColor(ColorDefaults.defaultColorToday))
    override val colorActiveMonth
            by intPref(defColor(ColorDefaults.defaultColorActiveMonth))
    override val colorUnActiveMonth
            by intPref(defColor(ColorDefaults.defaultColorUnActiveMonth))
    override val colorActiveWeekend
            by intPref(defColor(ColorDefaults.defaultColorActiveWeekend))
    override val colorUnActiveWeekend
            by intPref(defColor(ColorDefaults.defaultColorUnActiveWeekend))
    override val colorPayday
            by intPref(defColor(ColorDefaults.defaultColorPayday))
    override val colorGrid
            by intPref(defColor(ColorDefaults.defaultColorGrid))

    var appTheme by enumValuePref<DarkThemeMode>(DarkThemeMode.FollowSystem)
    var accelerometerFlipCount by enumValuePref<FlipCount>(
        AppPreferenceHelper.DEFAULT_FLIP_COUNT)
    /**
     * Observers receive the mode field of each DarkThemeMode, not the enum itself.
     */
    val darkThemeLive = asLiveData(::appTheme).map { it.mode }
    var registerDialogLastTimeShown by longPref(0L)
    var registerDialogAttempt by intPref(0)

    var snoozeByVolumeKey by booleanPref(false)
    var oldSchedulesImportDoNotShow by booleanPref(false)

    var appShared by booleanPref(false)
    var appRated by booleanPref(false)
    var installTimestamp by longPref(0L)

    /**
     * "system" takes the default locale's first day; any other value is parsed, so "2" yields 2
     * (Calendar.MONDAY), and non-numeric text throws NumberFormatException.
     */
    val firstDayOfWeek get() = if (startWeekFrom == "system") {
        Calendar.getInstance().firstDayOfWeek
    } else {
        startWeekFrom.toInt()
    }

    private fun defColor(@ColorRes id: Int) = ContextCompat.getColor(context, id)

    /**
     * Property names double as Kotpref keys, because no custom key is given, so this lists the
     * stored keys of the seven calendar colours.
     */
    val colorPrefList: List<String>
        get() = listOf(
            ::colorToday.name,
            ::colorActiveMonth.name,
            ::colorUnActiveMonth.name,
            ::colorActiveWeekend.name,
            ::colorUnActiveWeekend.name,
            ::colorPayday.name,
            ::colorGrid.name
        )
}
