/*
 * Preference screen built from the "text_sizes" subtree of R.xml.preferences. It stores values in
 * the shared preferences file named by the injected AppPreferences.
 */
package app.settings

import android.os.Bundle
import android.view.View
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

@AndroidEntryPoint
class TextSizesFragment : BasePreferencesFragment() {

    @Inject
    lateinit var appPreferences: AppPreferences

    /**
     * The file name has to be set before setPreferencesFromResource so that the inflated
     * preferences read and write that file.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Store these preferences in the app's shared preferences file
        preferenceManager.sharedPreferencesName = appPreferences.name
        setPreferencesFromResource(R.xml.preferences, "text_sizes")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.colors)
    }

    companion object {
        fun create(): TextSizesFragment = TextSizesFragment()
    }
}
