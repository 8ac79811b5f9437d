/*
 * Runs syncSettingsVisibility for the held activity after every back stack change, whether a
 * fragment was pushed or popped.
 */
package app.settings3

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

/**
 * Hides the settings container of the alarm panel again once its fragments are popped.
 */
class BackStackListener(private val activity: AppCompatActivity) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() = syncSettingsVisibility(activity)
}
