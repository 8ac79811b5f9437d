/*
 * Injects Dagger dependencies before super.onAttach, so subclasses' injected fields are ready
 * before onCreate builds the preferences.
 */
package pro.lanrorio.shiftschedule.screen.preferences

import android.content.Context
import com.takisoft.preferencex.PreferenceFragmentCompat
import dagger.android.support.AndroidSupportInjection

abstract class DaggerPreferencesFragment : PreferenceFragmentCompat() {

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this) // Dependency Injection support
        super.onAttach(context)
    }
}
