/*
 * Shows the alarm management screen and turns its events into navigation inside the host
 * AppCompatActivity. A Collapsed event makes the R.id.layoutSettingsFragment container visible and
 * puts a CategoryFragment into it on a back stack entry named "Settings". An Expanded event opens
 * the ALARM_SYSTEM_SETTINGS compose screen instead. A BackStackListener is registered after
 * composition, and syncSettingsVisibility hides the container again once the fragment back stack
 * is empty.
 */
package app.settings3

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import app.settings.CategoryFragment
import app.ui.teams.ManageAlarmsScreen
import app.ui.teams.UiState
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.utils.activities.ScreenName
import pro.lanrorio.shiftschedule.utils.activities.startCompose

/**
 * The container is hidden only when supportFragmentManager.backStackEntryCount returns zero. Otherwise its visibility is left as it
 * is.
 */
fun syncSettingsVisibility(activity: AppCompatActivity) {
    updateVisibilityOnBackStack(activity)
}

@Composable
fun AlarmSettingsPanel(modifier: Modifier) {
    // The cast throws if the composition's context is not itself an AppCompatActivity.
    val friendlyActivity = LocalContext.current as AppCompatActivity

    ManageAlarmsScreen(
        modifier = modifier.fillMaxSize(),
        onEvent = { state ->
            handleSettingsEvent(
                friendlyActivity = friendlyActivity,
                state = state
            )
        }
    )

    // SideEffect runs after every successful composition, so each recomposition calls
    // addOnBackStackChangedListener with a fresh BackStackListener.
    SideEffect {
        registerBackStackListener(friendlyActivity)
    }


}

private fun handleSettingsEvent(
    friendlyActivity: AppCompatActivity,
    state: UiState
) {
    when (state) {
        UiState.Collapsed -> {
            // The container is made visible before the fragment is put into it.
            // updateVisibilityOnBackStack hides it again once backStackEntryCount is zero.
            val fragmentContainer = friendlyActivity.findViewById<View>(R.id.layoutSettingsFragment)!!
            fragmentContainer.setVisibility(View.VISIBLE)

            // replace swaps out any fragment already in the container, and addToBackStack lets a
            // back press pop it so backStackEntryCount can fall to zero.
            friendlyActivity.supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.layoutSettingsFragment,
                    CategoryFragment().apply {
                        setArguments(
                            bundleOf(
                                "category" to "alarm_category_key",
                                "title" to friendlyActivity.getString(R.string.alarms_and_notifications)
                            )
                        )
                    }
                )
                .addToBackStack("Settings").commit()
        }

        UiState.Expanded -> {
            startCompose(friendlyActivity, ScreenName.ALARM_SYSTEM_SETTINGS)
        }
    }
}

private fun registerBackStackListener(friendlyActivity: AppCompatActivity) {
    friendlyActivity.supportFragmentManager.addOnBackStackChangedListener(BackStackListener(friendlyActivity))
}

private fun updateVisibilityOnBackStack(friendlyActivity: AppCompatActivity) {
    // With one or more entries the container keeps whatever visibility it has.
    if (friendlyActivity.supportFragmentManager.backStackEntryCount == 0) {
        val fragmentContainer = friendlyActivity.findViewById<View>(R.id.layoutSettingsFragment)!!
        fragmentContainer.setVisibility(View.GONE)
    }
}
