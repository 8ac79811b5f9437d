/*
 * Shows the app's settings screen from an XML preference resource and keeps each list preference's
 * summary in step with its stored value. The preferences are stored in the file named by
 * AppPreferences. onCreate registers the overlay-permission launcher, onCreatePreferences inflates
 * the hierarchy and may narrow it to one category, and onViewCreated then runs initPreferences to
 * set entries, summaries and change listeners. The ringtone row goes through the system ringtone
 * picker; its result is written to appPreferences, and the summary is reloaded off the main
 * thread. Nested preference screens are swapped in as separate fragments through
 * onPreferenceStartScreen.
 */
package app.settings

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.children
import analytics.logUserProperty
import analytics2.UserProperty
import app.common2.AppDispatchers
import app.common2.AppRestarter
import calendar2.propertyName
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.analytics.FirebaseAnalytics
import extensions.argument
import norlevo.FlipCount
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.alarm.playing.toStringRes
import pro.lanrorio.shiftschedule.data.AlarmAccelerometerAction
import pro.lanrorio.shiftschedule.data.AlarmScreenSkin
import pro.lanrorio.shiftschedule.data.DarkThemeMode
import pro.lanrorio.shiftschedule.data.ShiftClickAction
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.repository.preferences.stringRes
import pro.lanrorio.shiftschedule.screen.preferences.ReversedDependencySwitch
import pro.lanrorio.shiftschedule.utils.activities.ScreenName
import pro.lanrorio.shiftschedule.utils.activities.startCompose
import pro.lanrorio.shiftschedule.utils.custom.preferences.LongListPreference
import calendar.ShiftDecorMode
import java.util.concurrent.TimeUnit

class AppPreferencesFragment : BasePreferencesFragment(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    @Inject
    lateinit var appPreferences: AppPreferences

    /**
     * Snooze choices in minutes; initAlarmSnoozeDelay turns each one into a list entry whose
     * stored value is the same span in milliseconds.
     */
    @Inject
    lateinit var snoozeDelayMinutes: List<Long>

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var appCoroutineDispatchers: AppDispatchers

    /**
     * Read from the fragment arguments; when null, every top-level preference stays visible.
     */
    private val category: String? by argument()
    /**
     * Assigned in onCreate and launched only from the useExternalAlarm change listener.
     */
    private lateinit var getSystemAlertWindowPrefs: ActivityResultLauncher<Unit>

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflation so the inflated preferences read and persist their values in the
        // appPreferences file rather than the default shared preferences.
        preferenceManager.sharedPreferencesName = appPreferences.name
        addPreferencesFromResource(R.xml.app_preferences)
        // If no screen with this key exists, the category filter below is skipped and everything
        // stays visible.
        val preferenceScreen: PreferenceScreen? = findPreference("preferenceScreen")
        // When a category was passed, only that top-level preference stays visible
        preferenceScreen?.children?.forEach { preference ->
            if (category != null && preference.key != category) {
                preference.isVisible = false
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a ringtone result that carries data is handled here; a ringtone result with null
        // data falls through to super like any other request.
        if (requestCode == REQUEST_ALARM_RINGTONE && data != null) {
            val pickedUri = data.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            // A missing picked URI leaves the stored ringtone and its summary unchanged.
            if (pickedUri != null) {
                appPreferences.alarmRingtone = pickedUri.toString()
                initRingtonePreference()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Only the alarmRingtone row is intercepted; returning true marks the click as consumed so
        // the default handling does not run.
        return if (preference.key == "alarmRingtone") {
            val soundUri = appPreferences.alarmRingtone
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            intent.putExtra("android.intent.extra.ringtone.AUDIO_ATTRIBUTES_FLAGS", 64)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_ALARM_ALERT_URI)
            // With a blank stored value no existing URI is passed, so the picker opens with
            // nothing preselected.
            if (!soundUri.isBlank()) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(soundUri))
            }
            // The choice comes back in onActivityResult under the same request code.
            startActivityForResult(intent, REQUEST_ALARM_RINGTONE)
            true
        } else {
            super.onPreferenceTreeClick(preference)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPreferences()
        requireActivity().setTitle(R.string.settings_app)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = requireContext()
        // Registration happens in onCreate because the Activity Result API requires it before the
        // fragment is started; the callback forwards the Boolean to onSystemAlertWindowResult.
        getSystemAlertWindowPrefs = registerForActivityResult(OverlayPermissionContract(context)) {
            onSystemAlertWindowResult(it)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        // A keyless nested screen throws here. The key both picks the fragment and becomes its
        // transaction tag, and createPreferenceScreenFragment throws for keys it does not know.
        val key = pref.key!!
        val fragment = createPreferenceScreenFragment(key)
        // The nested screen takes this screen's place in the container this screen was put in.
        parentFragmentManager.beginTransaction().replace(id, fragment, key).addToBackStack(null).commit()
        return true
    }

    private fun onSystemAlertWindowResult(result: Boolean) {
        // The switch's checked state follows the permission outcome; nothing happens if the switch
        // is not in the hierarchy.
        findPreference<ReversedDependencySwitch>("useExternalAlarm")?.isChecked = result
    }

    /**
     * Runs after onCreatePreferences, so lookups find the inflated hierarchy, including
     * preferences hidden by the category filter. Several init methods use !!, so a missing key
     * among those throws.
     */
    private fun initPreferences() {
        initLanguage()
        initStartWeekFrom()
        initShiftClickAction()
        initAlarmSnoozeDelay()
        initAlarmScreenSkin()
        initAppTheme()
        initAlarmAccelerometerAction()
        initAccelerometerFlipCount()
        initShiftDecorMode()
        initUseExternalAlarm()
        initAlarmSystemPrefs()
        initRingtonePreference()
    }

    private fun initRingtonePreference() {
        val alarmRingtone = findPreference<Preference>("alarmRingtone") ?: return
        // The title lookup runs on the default dispatcher. Both a blank stored value and a null
        // title fall back to the "off" string.
        lifecycleScope.launch {
            val ringtoneName = withContext(appCoroutineDispatchers.defaultDispatcher) {
                if (!appPreferences.alarmRingtone.isBlank()) {
                    queryRingtoneTitle(requireContext(), Uri.parse(appPreferences.alarmRingtone))
                        ?: requireContext().getString(R.string.off)
                } else {
                    requireContext().getString(R.string.off)
                }
            }
            // Stops before touching the preference if the coroutine was cancelled while the lookup
            // ran.
            ensureActive()
            alarmRingtone.summary = ringtoneName
        }
    }

    private fun initLanguage() {
        val ctx = requireContext()
        findPreference<ListPreference>("language")!!.run {
            // The two arrays are parallel, so the new code's index in values selects its label.
            // The code must appear in language_codes2; otherwise indexOf returns -1 and the lookup
            // throws.
            val entries = ctx.resources.getStringArray(R.array.language_examples2)
            val values = ctx.resources.getStringArray(R.array.language_codes2)
            // Shows the label of the value already stored, before any change.
            summary = entry
            setOnPreferenceChangeListener { _, newLanguage ->
                summary = entries[values.indexOf(newLanguage as String)]
                // The dialog does not block, so the listener returns true and the new language is
                // saved whether or not the user chooses to restart.
                MaterialDialog(ctx).show {
                    title(R.string.dlg_restart_title)
                    message(R.string.dlg_restart_message)
                    positiveButton(R.string.dlg_restart_positive) {
                        // Uses the preference's own context, because inside show the receiver is
                        // the dialog.
                        AppRestarter.restartApp(this@run.context)
                    }
                }
                true
            }
        }
    }

    private fun initStartWeekFrom() {
        findPreference<ListPreference>("startWeekFrom")!!.run {
            summary = entry
            setOnPreferenceChangeListener { _, newValue ->
                summary = entries[entryValues.indexOf(newValue as String)]
                true
            }
        }
    }

    private fun initShiftClickAction() {
        findPreference<ListPreference>("shiftClickAction")!!.run {
            summary = entry
            setOnPreferenceChangeListener { _, newValue ->
                val actionName = newValue as String
                summary = entries[entryValues.indexOf(actionName)]
                // Any exception is swallowed, whether from valueOf on a value that is not a
                // ShiftClickAction name or from logging, so the change is still accepted.
                runCatching {
                    val action = ShiftClickAction.valueOf(actionName)
                    firebaseAnalytics.logUserProperty(UserProperty.ShiftClickProperty(action.propertyName))
                }
                true
            }
        }
    }

    private fun initShiftDecorMode() {
        findPreference<ListPreference>("shiftDecorMode")!!.run {
            // Entries and values come from the same enum order: the label is the string resource
            // and the stored value is the enum name, so valueOf can read it back. The summary
            // comes from appPreferences rather than from entry.
            entries = ShiftDecorMode.entries.map { getString(it.stringRes) }.toTypedArray()
            entryValues = ShiftDecorMode.entries.map { it.name }.toTypedArray()
            setSummary(appPreferences.shiftDecorMode.stringRes)
            setOnPreferenceChangeListener { _, newValue ->
                val mode = ShiftDecorMode.valueOf(newValue as String)
                setSummary(mode.stringRes)
                true
            }
        }
    }

    private fun initAccelerometerFlipCount() {
        findPreference<ListPreference>("accelerometerFlipCount")!!.run {
            // Labels show each count's number while the stored string is the enum name, so the
            // summary maps the name back to its number.
            entries = FlipCount.entries.map { it.value.toString() }.toTypedArray()
            entryValues = FlipCount.entries.map { it.name }.toTypedArray()
            summary = appPreferences.accelerometerFlipCount.value.toString()
            setOnPreferenceChangeListener { _, newValue ->
                summary = FlipCount.valueOf(newValue as String).value.toString()
                true
            }
        }
    }

    private fun initAlarmAccelerometerAction() {
        findPreference<ListPreference>("alarmAccelerometerAction")!!.run {
            // Built the same way as the decor modes: the label comes from toStringRes and the
            // stored value is the enum name.
            entries = AlarmAccelerometerAction.entries.map { getString(it.toStringRes()) }.toTypedArray()
            entryValues = AlarmAccelerometerAction.entries.map { it.name }.toTypedArray()
            setSummary(appPreferences.alarmAccelerometerAction.toStringRes())
            setOnPreferenceChangeListener { _, newValue ->
                val mode = AlarmAccelerometerAction.valueOf(newValue as String)
                setSummary(mode.toStringRes())
                true
            }
        }
    }

    private fun initAlarmScreenSkin() {
        findPreference<ListPreference>("alarmScreenSkin")!!.run {
            entries = AlarmScreenSkin.entries.map { getString(it.stringRes) }.toTypedArray()
            entryValues = AlarmScreenSkin.entries.map { it.name }.toTypedArray()
            setSummary(appPreferences.alarmScreenSkin.stringRes)
            setOnPreferenceChangeListener { _, newValue ->
                val mode = AlarmScreenSkin.valueOf(newValue as String)
                setSummary(mode.stringRes)
                true
            }
        }
    }

    private fun initAlarmSnoozeDelay() {
        findPreference<LongListPreference>("alarmSnoozeDelayMs")!!.run {
            // Labels use the plural minutes string, one per injected choice.
            entries = snoozeDelayMinutes.map { formatSnoozeMinutes(it) }.toTypedArray()
            // The stored delay is in milliseconds, as the snooze reads it, while the list offers
            // minutes, e.g. 5 is stored as 300000.
            entryValues = snoozeDelayMinutes.map { TimeUnit.MINUTES.toMillis(it).toString() }.toTypedArray()
            // The conversion truncates, e.g. a stored 90000 ms shows as 1 minute.
            val currentMinutes = TimeUnit.MILLISECONDS.toMinutes(appPreferences.alarmSnoozeDelayMs)
            summary = formatSnoozeMinutes(currentMinutes)
            setOnPreferenceChangeListener { _, newValue ->
                summary = formatSnoozeMinutes(TimeUnit.MILLISECONDS.toMinutes(newValue.toString().toLong()))
                true
            }
        }
    }

    private fun formatSnoozeMinutes(minutes: Long): String {
        // minutes selects the plural form and also fills the format argument; toInt cuts values
        // beyond the Int range.
        return resources.getQuantityString(R.plurals.pref_minutes_quantity, minutes.toInt(), minutes)
    }

    private fun initAlarmSystemPrefs() {
        findPreference<Preference>("alarmSystemPrefs")?.setOnPreferenceClickListener {
            // With no attached activity nothing opens, but the click is still reported as handled.
            activity?.let { startCompose(it, ScreenName.ALARM_SYSTEM_SETTINGS) }
            true
        }
    }

    private fun initAppTheme() {
        findPreference<ListPreference>("appTheme")!!.run {
            entries = DarkThemeMode.entries.map { getString(it.stringRes) }.toTypedArray()
            entryValues = DarkThemeMode.entries.map { it.name }.toTypedArray()
            // Same enum-name round trip as the other enum lists, so the summary always comes from
            // DarkThemeMode's string resource.
            setSummary(appPreferences.appTheme.stringRes)
            setOnPreferenceChangeListener { _, newValue ->
                val mode = DarkThemeMode.valueOf(newValue as String)
                setSummary(mode.stringRes)
                true
            }
        }
    }

    private fun initUseExternalAlarm() {
        findPreference<ReversedDependencySwitch>("useExternalAlarm")?.setOnPreferenceChangeListener { _, newValue ->
            val useExternal = newValue as Boolean
            // The switch is only turned on from the overlay permission result
            if (useExternal && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Returning false rejects the change, so the switch stays off until
                // onSystemAlertWindowResult checks it. Turning the switch off, or any change below
                // Android Q, is accepted directly.
                getSystemAlertWindowPrefs.launch(Unit)
                return@setOnPreferenceChangeListener false
            }
            true
        }
    }

    private fun createPreferenceScreenFragment(key: String): PreferenceFragmentCompat {
        // Only these two keys have fragments; any other nested screen key ends in an exception.
        val fragment = when (key) {
            "text_colors" -> TextColorsFragment.create()
            "text_sizes" -> TextSizesFragment.create()
            else -> throw IllegalArgumentException("Unknown preference screen: $key")
        }
        return fragment
    }

    companion object {
        /**
         * The request code is shared by the ringtone picker launch and the onActivityResult check.
         */
        private const val REQUEST_ALARM_RINGTONE = 111

        /**
         * Creates the fragment without an arguments bundle.
         */
        fun newInstance(): AppPreferencesFragment = AppPreferencesFragment()
    }
}
