/*
 * Builds the calendar-choosing step. SelectCalendar asks for read and write calendar access, and
 * once both are granted it shows a picker that starts from a CalendarSelection and writes each
 * pick back into it. While access is missing it clears the stored id and shows a message with one
 * OutlinedIconButton. That button either asks for access again or opens the app's system settings,
 * depending on whether a rationale should be shown.
 */
package app.calendar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.calendar.picker.CalendarPicker
import app.ui.IconLabelRow
import app.ui.stepper.StepIcons
import app.ui.stepper.StringIds
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import ui.theme.extraColors

/**
 * Shared button layout: the step icon, an 8 dp gap, then the label in the primary color. The label
 * also serves as the icon's content description.
 */
@Composable
private fun OutlinedIconButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick, modifier
    ) {
        Icon(
            painterResource(StepIcons.buttonIcon),
            text
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * The header is drawn above both the picker and the permission message. modifier goes to that
 * inner content, while the outer Box always fills the screen.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SelectCalendar(
    calendarSelection: CalendarSelection,
    header: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    contentWindowInsets: PaddingValues = PaddingValues(16.dp),
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val permissionsState = rememberMultiplePermissionsState(
            permissions = listOf(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR,
            ),
        )
        if (permissionsState.allPermissionsGranted) {
            // Each selection replaces the stored id, which makes CalendarSelection's enabledState
            // true. initial is passed as a lambda, so the picker reads the stored id when it asks
            // for it rather than at this call.
            CalendarPicker(
                onCalendarSelected = { calendarSelection.calendarId.value = it },
                header = header,
                contentPadding = contentWindowInsets,
                modifier = modifier,
                initial = { calendarSelection.calendarId.value }
            )
        } else {
            // Without calendar access no previously chosen calendar stays selected
            LaunchedEffect(permissionsState.allPermissionsGranted) {
                // The key is always false inside this branch, so the reset runs once each time the
                // branch enters composition, not on every recomposition.
                calendarSelection.calendarId.value = null
            }
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                header()
                val messageText: String
                val iconRes: Int
                // shouldShowRationale is true after a refusal that still allows further prompts,
                // so here the button simply launches the request again.
                if (permissionsState.shouldShowRationale) {
                    messageText = stringResource(StringIds.permissionRationaleMessage)
                    iconRes = StepIcons.noCalendarIcon
                    IconLabelRow(
                        text = messageText,
                        modifier = Modifier.padding(16.dp),
                        tint = MaterialTheme.extraColors.calendar,
                        iconRes = iconRes
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    OutlinedIconButton(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        text = stringResource(StringIds.grantPermissionButton),
                        onClick = {
                            permissionsState.launchMultiplePermissionRequest()
                        },
                    )
                } else {
                    // The constant key makes the request run once per entry into this branch, so
                    // opening the step brings up the system dialog without repeating it on
                    // recomposition.
                    LaunchedEffect("key") {
                        permissionsState.launchMultiplePermissionRequest()
                    }
                    val context = LocalContext.current
                    messageText = stringResource(StringIds.permissionRequestMessage)
                    iconRes = StepIcons.permissionIcon
                    IconLabelRow(
                        text = messageText,
                        modifier = Modifier.padding(16.dp),
                        tint = MaterialTheme.colorScheme.primary,
                        iconRes = iconRes
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // This branch is also reached after a refusal that no longer brings up a
                    // dialog, so its button sends the user to the app's system settings page
                    // instead.
                    OutlinedIconButton(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        text = stringResource(StringIds.openSettingsButton),
                        onClick = {
                            val activity = context as Activity
                            activity.startActivity(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    // The package-scheme URI carrying this app's package name
                                    // tells the app details screen which app to show. The cast
                                    // above requires the composition's context to be an Activity.
                                    data = Uri.fromParts("package", activity.packageName, null)
                                }
                            )
                        },
                    )
                }
            }
        }
    }
}
