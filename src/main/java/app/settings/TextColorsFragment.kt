package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.MutableState
import androidx.preference.Preference
import kotlinx.coroutines.flow.MutableStateFlow
import app.colorpicker.showColorPickerDialog
import app.colorpicker.rememberHsvState
import app.colorpicker.argb
import com.kizitonwose.colorpreferencecompat.ColorPreferenceCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import ui.theme.AppTheme

/**
 * Preference screen for text colors:
 * - Preferences are stored in the app's shared preferences file.
 * - The color picker dialog is rendered by a ComposeView added to the fragment's view.
 */
@AndroidEntryPoint
class TextColorsFragment : BasePreferencesFragment() {

    @Inject
    lateinit var appPreferences: AppPreferences

    // UI state (Compose)
    private val selectedColor = MutableStateFlow(Color.White.toArgb()) // Android int
    private val pickerVisible = MutableStateFlow(false)
    private val selectedKey = MutableStateFlow<String?>(null)

    // Keep one ComposeView instance for this fragment
    val composeView: ComposeView by lazy { createComposeView() }

    /**
     * The file name must be set before the resource is inflated, so every preference reads and
     * writes the file named by appPreferences.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Store these preferences in the app's shared preferences file
        preferenceManager.sharedPreferencesName = appPreferences.name
        setPreferencesFromResource(R.xml.preferences, "text_colors")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated; the preferences already exist because
        // onCreatePreferences has run.
        setupPreferences()

        (view as ViewGroup).addView(composeView)

        // The first read of composeView happens above, once this.view is set; createComposeView
        // casts this.view to ViewGroup and fails if it is read earlier.
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.colors)
    }

    private fun createComposeView(): ComposeView {
        val inflater = LayoutInflater.from(requireContext())
        // attachToRoot is false so only the layout params come from the parent; the view is added
        // by hand in onViewCreated.
        val view = inflater.inflate(R.layout.colorpicker, this.view as ViewGroup, false)

        return (view as ComposeView).apply {
            setContent {
                // Read UI state from flows
                val initial = Color(selectedColor.collectAsState().value)
                val hsvState = rememberHsvState(initial)

                val showPicker = pickerVisible.collectAsState().value

                AppTheme {
                        showColorPickerDialog(
                            show = showPicker,
                            hsv = hsvState,
                            onDismiss = {
                                // Close without writing to Preferences
                                pickerVisible.value = false
                            },
                            onConfirm = {
                                // Persist chosen color by modifying ColorPreferenceCompat
                                applyPickedColor(hsvState)
                            }
                        )
                }
            }
        }
    }

    private fun applyPickedColor(hsvState: MutableState<Triple<Float, Float, Float>>) {
        // The picker opens only from onColorPreferenceClick, which also sets the key, so the value
        // is non-null by the time OK is tapped.
        val key = selectedKey.value!!

        // Throws if the key's preference is not a ColorPreferenceCompat.
        val p = findPreference<Preference>(key) as ColorPreferenceCompat
        val argb = hsvState.argb()

        // First modify preference, then close the picker
        p.value = argb

        pickerVisible.value = false
    }

    private fun setupPreferences() {
        // For each known preference key, set click listeners.
        for (p in appPreferences.colorPrefList) {
            // Throws if any key in colorPrefList is missing from the "text_colors" screen.
            val pref = findPreference<Preference>(p)!!

            pref.setOnPreferenceClickListener { preference ->
                onColorPreferenceClick(p, preference)
            }
        }
    }

    private fun onColorPreferenceClick(prefKey: String, preference: Preference): Boolean {
        val pref = preference as ColorPreferenceCompat

        // Read current value
        val current = pref.value

        // Sets the color before showing the picker, so the dialog composes with the preference's
        // current value.
        selectedColor.value = current
        pickerVisible.value = true
        selectedKey.value = prefKey

        // Reports the click as handled.
        return true
    }

    companion object {
        fun create(): TextColorsFragment = TextColorsFragment()
    }
}
