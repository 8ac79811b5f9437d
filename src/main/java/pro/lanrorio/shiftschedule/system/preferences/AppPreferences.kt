/*
 * Holds the app's persisted settings as delegated properties, backed by SharedPreferences through
 * Kotpref. Kotpref is initialized first, and then a change listener is registered on the model's
 * underlying preferences. The listener copies the language setting into a separate language store
 * and the external-alarm flag into AlarmPreferences. The calendar appearance values implement
 * CalendarPreferences. Read-only helpers derive a dark-theme LiveData, the list of colour keys and
 * the first day of the week.
 */
package pro.lanrorio.shiftschedule.system.preferences

import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.enumpref.enumValuePref
import com.chibatching.kotpref.livedata.asLiveData
import java.util.GregorianCalendar
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import pro.lanrorio.shiftschedule.App
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.accelerometer.AccelerometerFlipCount
import pro.lanrorio.shiftschedule.alarm.playing_alarm.AlarmAccelerometerAction
import pro.lanrorio.shiftschedule.data.IndicationMode.IndicationMode
import pro.lanrorio.shiftschedule.screen.alarm.AlarmScreenSkin
import pro.lanrorio.shiftschedule.screen.main.calendar.SelectionMode
import pro.lanrorio.shiftschedule.screen.preferences.DarkThemeMode
import pro.lanrorio.shiftschedule.utils.livedata.map

class AppPreferences(val app: App, val alarmPreferences: AlarmPreferences):
        KotprefModel(), CalendarPreferences {
    /**
     * Init blocks and property initializers run in declaration order, so this runs before the
     * listener registration and every delegate below.
     */
    init { Kotpref.init(app) }

    private val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            // The keys match the property names language and useExternalAlarm, and any other key
            // is ignored. Each branch reads the already-saved value back through its property.
            when(key) {
                "language" -> langSharePreference.edit().putString("language", language).apply()

                "useExternalAlarm" -> alarmPreferences.useExternalAlarm = useExternalAlarm
            }
        }
    }
    init {
        // kotprefPreference is not visible outside Kotpref, so it is read through reflection
        val preferenceProperty = AppPreferences::class.memberProperties
            .find { it.name == "kotprefPreference" }!!
        // Reading a non-public property needs this. The !! above throws at construction if no
        // property of that name exists.
        preferenceProperty.isAccessible = true
        ((preferenceProperty as KProperty1<Any, Any>).get(this) as SharedPreferences)
            .registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * This is initialized after the listener is registered, but the listener only reads it when a
     * change fires, once construction has finished.
     */
    private val langSharePreference: SharedPreferences = languagePreferences(app)

    var startWeekFrom: String by stringPref("system")
    var currentTeam: String by stringPref("")
    var currentSchedule: String by stringPref("")
    /**
     * The Long literal exceeds Int range, so toInt keeps the ARGB bits: 0xffeeeeee (4293848814)
     * becomes -1118482, an opaque light grey.
     */
    var emptyShiftColor: Int by intPref(0xffeeeeee.toInt())
    var alarmSnoozeDelayMs: Long by longPref(600000L) // 10 minutes
    var waitAlarmServiceTimeout: Long by longPref(3600000L) // 1 hour
    var playAlarmTimeout: Long by longPref(180000L) // 3 minutes
    var missedAlarmMaxCount: Int by intPref(3)
    var alarmScreenSkin: AlarmScreenSkin by enumValuePref(AlarmScreenSkin.BIG_SNOOZE)
    var fadeInVolume: Boolean by booleanPref(true)
    var firstTimeRunning: Boolean by booleanPref(true)
    var alarmVibration: Boolean by booleanPref(false)
    var alarmAccelerometerAction: AlarmAccelerometerAction by enumValuePref(
            AlarmAccelerometerAction.IGNORE)
    var shiftIndicationMode: IndicationMode by enumValuePref(
        IndicationMode.SHORT_SHIFT_NAME)
    var alarmRingtone: String by stringPref("")
    var selectionMode: SelectionMode by enumValuePref(SelectionMode.SPREAD)
    var language: String by stringPref("system")
    var proWidgetWasRunning: Boolean by booleanPref(false)
    var useExternalAlarm: Boolean by booleanPref(false)
    var proWidgetDaysInterval: Int by intPref(7)
    var lastAdShownTime: Long by longPref(0)
    var alwaysShowNotification: Boolean by booleanPref(true)

    //////////////////////////////////////////////////////////////////////////////////////////////
    //Calendar settings
    /////////////////////////////////////////////////////////////////////////////////////////////
    private fun defColor(id: Int) = ContextCompat.getColor(context, id)

    override val textSizePayment by floatPref(  14F)
    override val separateInactiveMonth by booleanPref(  false)
    override val shiftDecorMode by enumValuePref(defaultShiftDecorMode())
    override val textSizeMain by intPref(  14)
    override val textSizeIndicator by intPref(  12)
    /**
     * Colour defaults are resolved from resources through the context when the model is built.
     */
    override val colorToday by intPref(  defColor(R.color.defaultColorToday))
    override val colorActiveMonth by intPref(  defColor(R.color.defaultColorActiveMonth))
    override val colorUnActiveMonth by intPref(  defColor(R.color.defaultColorUnActiveMonth))
    override val colorActiveWeekend by intPref(  defColor(R.color.defaultColorActiveWeekend))
    override val colorUnActiveWeekend by intPref(  defColor(R.color.defaultColorUnActiveWeekend))
    override val colorPayday by intPref(  defColor(R.color.defaultColorPayday))
    override val colorGrid by intPref(  defColor(R.color.defaultColorGrid))

    var appTheme: DarkThemeMode by enumValuePref(DarkThemeMode.FollowSystem)
    var accelerometerFlipCount: AccelerometerFlipCount by enumValuePref(
        defaultAccelerometerFlipCount())

    /**
     * Emits the Int mode of the current DarkThemeMode whenever appTheme is changed.
     */
    val darkThemeLive: LiveData<Int> = asLiveData(::appTheme).map { it.mode }


    /**
     * These are the preference key names of the colour settings, rebuilt on every access.
     */
    val colorPrefList: List<String> get() =
        listOf(::colorToday.name, ::colorActiveMonth.name, ::colorUnActiveMonth.name,
               ::colorActiveWeekend.name, ::colorUnActiveWeekend.name,
               ::colorPayday.name, ::colorGrid.name)

    /**
     * "system" defers to the default locale's calendar. Any other stored value must parse as an
     * Int, such as "2" for Calendar.MONDAY, or toInt throws NumberFormatException.
     */
    val firstDayOfWeek: Int get() =
            if (startWeekFrom == "system") GregorianCalendar.getInstance().firstDayOfWeek
            else startWeekFrom.toInt()

    /**
     * Exposes the SharedPreferences file name that Kotpref uses for this model.
     */
    val name: String get() = kotprefName
}
