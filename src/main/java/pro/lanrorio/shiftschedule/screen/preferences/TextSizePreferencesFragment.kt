/*
 * Shows the "text_sizes" screen of the user_preferences XML, stored under the preference file
 * named by appPreferences.name. setupSizePreferences is empty, so the preference widgets alone
 * read and write the values.
 */
package pro.lanrorio.shiftschedule.screen.preferences

import android.os.Bundle
import javax.inject.Inject
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences

class TextSizePreferencesFragment : DaggerPreferencesFragment() {

    @Inject lateinit var appPreferences: AppPreferences

    fun setupSizePreferences() {
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = appPreferences.name
        setPreferencesFromResource(R.xml.user_preferences, "text_sizes")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceManager.sharedPreferencesName = appPreferences.name
        setupSizePreferences()
        activity?.setTitle(R.string.nav_settings)
    }

    companion object {
        /**
         * Takes no arguments and sets no bundle, so the fragment gets its state only from
         * injection and the preference XML.
         */
        fun newInstance(): TextSizePreferencesFragment {
            return TextSizePreferencesFragment()
        }
    }
}
