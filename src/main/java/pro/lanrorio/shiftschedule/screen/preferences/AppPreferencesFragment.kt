/*
 * Builds the settings screen from the user_preferences XML, stored in the SharedPreferences file
 * named by the injected AppPreferences, and keeps each list preference's summary in step with its
 * value. onCreatePreferences inflates the hierarchy first, and onViewCreated then calls
 * initPreferences. That method fills each list's entries and values from enums, from resource
 * arrays or from the injected snooze list, sets the starting summary and installs change
 * listeners. Clicks on nested screens come back through onPreferenceStartScreen, which swaps in a
 * sub-screen fragment from createSubScreen.
 */
package pro.lanrorio.shiftschedule.screen.preferences

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import e.a.a.b
import e.a.a.f_2
import e.a.a.f_2.m_2
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.restartApp
import pro.lanrorio.shiftschedule.alarm.playing_alarm.AlarmAccelerometerAction
import pro.lanrorio.shiftschedule.model.AccelerometerFlipCount
import pro.lanrorio.shiftschedule.screen.alarm.AlarmScreenSkin
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import calendar.ShiftDecorMode
import pro.lanrorio.shiftschedule.common.logging.DebugLog
import pro.lanrorio.shiftschedule.utils.custom.preferences.LongListPreference
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AppPreferencesFragment : DaggerPreferencesFragment(),
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    @Inject
    lateinit var appPreferences: AppPreferences

    /**
     * Delays in minutes. Each one becomes both a label and a stored millisecond value, in this
     * list's order, so a duplicate shows up as a duplicate entry.
     */
    @Inject
    lateinit var snoozeDelayMinutes: List<Long>

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must be set before inflating, so the preferences read and write the same file that
        // appPreferences reads in the init methods below.
        preferenceManager.sharedPreferencesName = appPreferences.name
        addPreferencesFromResource(R.xml.user_preferences)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreatePreferences has built the hierarchy, which each findPreference call
        // in initPreferences relies on.
        initPreferences()
    }

    override fun onPreferenceStartScreen(
        caller: PreferenceFragmentCompat,
        pref: PreferenceScreen
    ): Boolean {
        DebugLog.log(this, "pref: $pref")

        // The key picks the sub-screen fragment in createSubScreen and also tags the transaction,
        // so nested screens in the XML need a key that createSubScreen knows.
        val prefKey: String = pref.key

        val screenFragment: PreferenceFragmentCompat = createSubScreen(prefKey)

        val ft = requireFragmentManager().beginTransaction()
        // Replacing the container and adding to the back stack lets Back return to this list.
        // Returning true tells the library the navigation was handled.
        ft.replace(R.id.container, screenFragment, prefKey)
        ft.addToBackStack(null)
        ft.commit()

        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        DebugLog.log(this, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // The activity may be absent, so the title is only set when one is attached.
        activity?.setTitle(R.string.nav_settings)
    }

    /**
     * Each init method uses findPreference with !!, so a key missing from user_preferences throws
     * when the view is created.
     */
    private fun initPreferences() {
        initLanguagePref()
        initStartWeekFromPref()
        initSnoozeDelayPref()
        initAlarmScreenSkinPref()
        initAppThemePref()
        initAlarmAccelerometerActionPref()
        initAccelerometerFlipCountPref()

        initShiftDecorModePref()
    }

    private fun initLanguagePref() {
        // Only reached from onViewCreated, when the fragment is attached and context is non-null.
        val context = context!!
        val findPreference1 = findPreference<ListPreference>("language")!!
        val languageNames = context.resources.getStringArray(R.array.entries_lang)
        // entries_lang and values_lang are read as parallel arrays. A value at index i is labelled
        // by the name at index i, so both must keep the same order and length.
        val languageIsoCodes = context.resources.getStringArray(R.array.values_lang)
        // Restore summary from preference
        findPreference1.summary = findPreference1.entry
        // Setup preference change listener
        findPreference1.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                Log.d("Pref", "newValue: $newValue")
                // For example, if newValue sits at index 2 of values_lang, the summary becomes
                // entries_lang[2]. A value missing from values_lang gives index -1 and throws.
                val langName = languageNames[languageIsoCodes.indexOf(newValue as String)]
                findPreference1.summary = langName

                val presenter = f_2.d_2(context)
                presenter.i(R.string.pref_language_saved)
                presenter.a(R.string.pref_language_saved_description)
                presenter.h(R.string.pref_language_reload_now)
                // The callback's a method calls restartApp on the preference's own context.
                presenter.c(object : m_2 {
                    override fun a(source: f_2, dialog: b) {
                        val ctx = findPreference1.context
                        ctx.restartApp()
                    }
                })
                presenter.a().show()
                // The listener runs before the value is stored, which is why the summary is built
                // from newValue. Returning true lets ListPreference save the new value.
                true
            }
    }

    private fun initStartWeekFromPref() {
        val findPreference1 = findPreference<ListPreference>("startWeekFrom")!!
        // Restore summary from preference
        findPreference1.summary = findPreference1.entry
        // Setup preference change listener
        findPreference1.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                val strings = findPreference1.entries
                val entries = findPreference1.entryValues
                // Maps the chosen value back to its label through the XML entries, which must line
                // up index by index with the values.
                val day = strings[entries.indexOf(newValue as String)]
                findPreference1.summary = day
                true
            }
    }

    private fun initAlarmAccelerometerActionPref() {
        val findPreference1 = findPreference<ListPreference>("alarmAccelerometerAction")!!
        // Restore summary from preference
        findPreference1.entries = AlarmAccelerometerAction.values().map { getString(it.stringRes) }.toTypedArray()
        // Enum names are what gets stored, so the listener's valueOf can decode them. Renaming a
        // constant leaves an old stored name that valueOf rejects.
        findPreference1.entryValues = AlarmAccelerometerAction.values().map { it.name }.toTypedArray()
        // The summary comes from appPreferences rather than entry, since the entries are only set
        // in code just above.
        findPreference1.setSummary(appPreferences.alarmAccelerometerAction.stringRes)
        // Setup preference change listener
        findPreference1.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                findPreference1.setSummary(AlarmAccelerometerAction.valueOf(newValue as String).stringRes)
                true
            }
    }

    private fun initAccelerometerFlipCountPref() {
        val findPreference1 = findPreference<ListPreference>("accelerometerFlipCount")!!
        // Restore summary from preference
        findPreference1.entries = AccelerometerFlipCount.values().map { e -> e.value.toString() }.toTypedArray()
        // The list shows each constant's numeric value but stores its name. A constant whose value
        // is 3 shows as "3" and is saved under its name.
        findPreference1.entryValues = AccelerometerFlipCount.values().map { e -> e.name }.toTypedArray()
        findPreference1.summary = appPreferences.accelerometerFlipCount.value.toString()
        // Setup preference change listener
        findPreference1.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                findPreference1.summary = AccelerometerFlipCount.valueOf(newValue as String).value.toString()
                true
            }
    }

    private fun initAlarmScreenSkinPref() {
        val alarmScreenPref = findPreference<ListPreference>("alarmScreenSkin")!!
        // Restore summary from preference
        alarmScreenPref.entries = AlarmScreenSkin.values().map { getString(it.stringRes) }.toTypedArray()
        // Same name-to-label scheme as the accelerometer action list: names are stored and labels
        // come from stringRes.
        alarmScreenPref.entryValues = AlarmScreenSkin.values().map { it.name }.toTypedArray()
        alarmScreenPref.setSummary(appPreferences.alarmScreenSkin.stringRes)
        // Setup preference change listener
        alarmScreenPref.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                alarmScreenPref.setSummary(AlarmScreenSkin.valueOf(newValue as String).stringRes)
                true
            }
    }

    private fun initShiftDecorModePref() {
        val shiftDecorModePref = findPreference<ListPreference>("shiftDecorMode")!!

        // Restore summary from preference
        shiftDecorModePref.entries = ShiftDecorMode.values().map { getString(it.stringRes) }.toTypedArray()
        // Stores enum names and shows their string resources, so the summary stays right after
        // valueOf decodes a change.
        shiftDecorModePref.entryValues = ShiftDecorMode.values().map { it.name }.toTypedArray()
        shiftDecorModePref.setSummary(appPreferences.shiftDecorMode.stringRes)

        // Setup preference change listener
        shiftDecorModePref.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                shiftDecorModePref.setSummary(ShiftDecorMode.valueOf(newValue as String).stringRes)
                true
            }
    }

    private fun initAppThemePref() {
        val themePref = findPreference<ListPreference>("appTheme")!!
        // Only the labels and names are used here. The mode field is not read in this file.
        val values = DarkThemeMode.values()
        themePref.entries = values.map { getString(it.stringRes) }.toTypedArray()
        themePref.entryValues = values.map { it.name }.toTypedArray()
        themePref.setSummary(appPreferences.appTheme.stringRes)
        themePref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val pref = newValue as String
            val mode = DarkThemeMode.valueOf(pref)
            themePref.setSummary(mode.stringRes)
            true
        }
    }

    private fun initSnoozeDelayPref() {
        // LongListPreference holds the delay as a millisecond string, while the labels are in
        // minutes.
        val snoozePref = findPreference<LongListPreference>("alarmSnoozeDelayMs")!!
        // Labels and values come from the same list, so index i pairs a formatted label with its
        // delay in milliseconds.
        snoozePref.entries = snoozeDelayMinutes
            .map { formatMinutes(it) }
            .toTypedArray()
        // For example, 5 minutes is stored as "300000".
        snoozePref.entryValues = snoozeDelayMinutes
            .map { TimeUnit.MINUTES.toMillis(it).toString() }
            .toTypedArray()
        // toMinutes truncates, so a stored 90000 ms shows as 1 minute.
        snoozePref.summary = formatMinutes(TimeUnit.MILLISECONDS.toMinutes(appPreferences.alarmSnoozeDelayMs))
        // newValue is parsed back from its millisecond string before converting, so a non-numeric
        // value would throw NumberFormatException.
        snoozePref.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                snoozePref.summary = formatMinutes(TimeUnit.MILLISECONDS.toMinutes(newValue.toString().toLong()))
                true
            }
    }

    private fun formatMinutes(m: Long): String {
        // m picks the plural form and also fills the format argument. toInt truncates values
        // outside the Int range.
        return resources.getQuantityString(R.plurals.pref_minutes, m.toInt(), m)
    }

    private fun createSubScreen(key: String): PreferenceFragmentCompat {
        // Only these two keys have a sub-screen. Any other nested screen key throws, which reaches
        // onPreferenceStartScreen as an exception.
        return when (key) {
            "text_sizes" -> TextSizePreferencesFragment.newInstance()
            "text_colors" -> TextColorsPreferencesFragment.newInstance()
            else -> throw IllegalArgumentException("Unknown preference screen: $key")
        }
    }

    companion object Factory {
        fun newInstance() = AppPreferencesFragment()
    }

    /**
     * Returning this makes the library send nested-screen clicks to onPreferenceStartScreen above.
     */
    override fun getCallbackFragment(): Fragment = this
}
