/*
 * Shows the composable for a screen name and sends edits from the payday editor back through a
 * shared MutableState as an ActivityResult. The payday screen takes its input from the current
 * result's bundle. Both helpers copy that bundle, replace its payday entry and set RESULT_OK.
 * Saving only updates the state, while deleting also navigates back.
 */
package app.navigation

import android.app.Activity.RESULT_OK
import android.os.Build
import android.os.Bundle

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf

import app.screen.ContainerBox
import app.screen.ProRedirectScreen
import app.settings3.AlarmSettingsPanel
import app.settings3.DoneButton
import app.settings3.PaymentDayEditor
import app.settings3.PermissionsPanel
import app.settings3.SettingsPlaceholder

import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.utils.activities.ScreenName

@Composable
internal fun ShowScreen(
    screen: ScreenName,
    modifier: Modifier,
    state: MutableState<ActivityResult>,
    navBack: () -> Unit
) {
    val (result, setScreenState) = state
    val bundle = result.dataBundle
    when (screen) {
        ScreenName.STORAGE_OPTIONS -> {
            // These four screens add navigation-bar inset padding, and the other screens get the
            // modifier as it is.
            ProRedirectScreen(
                modifier.windowInsetsPadding(
                    WindowInsets.navigationBars
                )
            )
        }
        ScreenName.PURCHASES -> {
            ContainerBox(
                modifier.windowInsetsPadding(
                    WindowInsets.navigationBars
                )
            )
        }
        ScreenName.ALARM_SYSTEM_SETTINGS -> {
            PermissionsPanel(
                modifier.windowInsetsPadding(
                    WindowInsets.navigationBars
                )
            )
        }
        ScreenName.ALARM_MANAGE -> {
            AlarmSettingsPanel(
                modifier.windowInsetsPadding(
                    WindowInsets.navigationBars
                )
            )
        }
        ScreenName.EXPORT_TO_GC -> {
            SettingsPlaceholder(modifier)
        }
        ScreenName.PAYDAY -> {
            // The payday screen needs input, so a null bundle throws IllegalArgumentException
            // here.
            val data = requireNotNull(bundle)
            // A missing key reads as false.
            val skipRemoveButton = data.getBoolean("ext_payday_hide_remove_button")
            PaymentDayEditor(
                modifier = modifier,
                initPayday = if (Build.VERSION.SDK_INT >= 33) {
                    data.getSerializable("payday", PaymentDay::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    (data.getSerializable("payday") as? PaymentDay)
                },
                onSave = { result ->
                    savePaydayResult(setScreenState, data, result)
                },
                onDelete = {
                    clearPaydayResult(setScreenState, navBack, data)
                },
                skipRemoveButton
            )
        }
        ScreenName.IMPORT_OLD -> DoneButton(modifier, navBack)
    }
}

private fun savePaydayResult(
    setScreenState: (ActivityResult) -> Unit,
    data: Bundle,
    result: PaymentDay
) {
    // Copying the incoming bundle first keeps extras such as the hide-remove flag, so only the
    // payday value changes.
    val newResult = bundleOf().apply {
        putAll(data)
        putSerializable("payday", result)
    }
    setScreenState(ActivityResult(RESULT_OK, newResult))
}

private fun clearPaydayResult(
    setScreenState: (ActivityResult) -> Unit,
    navBack: () -> Unit,
    data: Bundle
) {
    val newResult = bundleOf().apply {
        putAll(data)
        // Deletion is reported as RESULT_OK with a null payday, not as a different result code.
        putSerializable("payday", null)
    }
    setScreenState(ActivityResult(RESULT_OK, newResult))
    // Navigation happens after the state update, so the cleared result is stored before this
    // screen is left.
    navBack()
}
