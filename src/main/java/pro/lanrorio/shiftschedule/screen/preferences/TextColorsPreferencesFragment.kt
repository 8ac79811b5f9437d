/*
 * Shows the "text_colors" screen of the user_preferences XML, stored under the preference file
 * named by appPreferences.name, and gives each color entry its own picker. For every key from
 * appPreferences.getColorPrefList(), a ColorPreferenceClickListener opens a ColorPickerDialog
 * seeded with that entry's current color. The chosen color is written back into the
 * ColorPreferenceCompat found again by the same key. setupColorPreferences runs in onCreate after
 * super.onCreate and relies on the preferences already being inflated by then.
 */
package pro.lanrorio.shiftschedule.screen.preferences

import android.os.Bundle
import androidx.preference.Preference
import com.kizitonwose.colorpreferencecompat.ColorPreferenceCompat
import javax.inject.Inject
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.common.callbacks.ColorPickerCallback
import pro.lanrorio.shiftschedule.common.log.d
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.custom.views.ColorPickerDialog

class TextColorsPreferencesFragment : DaggerPreferencesFragment() {

    @Inject lateinit var appPreferences: AppPreferences

    private fun setupColorPreferences() {
        setupColorPreferenceListeners()
    }

    /**
     * Keeps the key rather than the preference, so the callback looks the preference up again when
     * a color is picked.
     */
    class ColorPreferenceClickListener(
            private val key: String,
            private val fragment: TextColorsPreferencesFragment
    ) : Preference.OnPreferenceClickListener {

        override fun onPreferenceClick(preference: Preference?): Boolean {
            // Throws ClassCastException if this listener is attached to anything other than a
            // ColorPreferenceCompat.
            val color = (preference as ColorPreferenceCompat).value
            ColorPickerDialog(
                    fragment.context,
                    color,
                    ColorPickerCallback { pickedColor ->
                        fragment.d("prefKey: $key color: $color")
                        val p = fragment.findPreference<Preference>(key)
                        (p as ColorPreferenceCompat).value = pickedColor
                    }
            ).show()
            // Returning true marks the click as handled.
            return true
        }
    }

    private fun setupColorPreferenceListeners() {
        // Every listed key must exist in the inflated screen, or the !! below throws.
        appPreferences.getColorPrefList().forEach { prefKey: String ->
            val colorPref = findPreference<Preference>(prefKey)!!
            colorPref.onPreferenceClickListener = ColorPreferenceClickListener(prefKey, this)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = appPreferences.name
        setPreferencesFromResource(R.xml.user_preferences, "text_colors")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceManager.sharedPreferencesName = appPreferences.name
        setupColorPreferences()
        activity?.setTitle(R.string.nav_settings)
    }

    companion object {
        fun newInstance(): TextColorsPreferencesFragment {
            return TextColorsPreferencesFragment()
        }
    }
}
