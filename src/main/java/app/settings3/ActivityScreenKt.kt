/*
 * Hosts one settings screen inside an Activity: it wraps the screen in the app theme and a
 * Scaffold whose top bar's title, colours, scrolling and buttons depend on the ScreenName. One
 * MutableState<ActivityResult> is shared by the top bar and ShowScreen. It starts as cancelled and
 * carries the bundle the Activity was launched with. Screens may change its data, and every exit
 * that reports a result goes through setResultAndFinish, which copies that state into the Activity
 * result before calling navBack. For EXPORT_TO_GC and PAYDAY, leaving with an edited "payday"
 * value first opens ConfirmDialog.
 */
package app.settings3

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.ActivityResult
import app.navigation.ShowScreen
import app.ui.dialog.ConfirmDialog
import androidx.activity.compose.BackHandler
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.utils.activities.ScreenName
import ui.theme.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActivityScreen(
    screen: ScreenName,
    dynamicColor: Boolean = false,
    navBack: () -> Unit
) {
    val context = LocalContext.current as Activity

    // Remembered, so the launch arguments are read once per composition and stay the baseline that
    // every later comparison of the payday value is made against.
    val initialBundle = remember { context.intent.extras?.getBundle("args") }
    // Until a screen reports otherwise, the result is "cancelled" with the original arguments
    val activityResultState = rememberSaveable {
        // Saveable, so the accumulated result survives state restoration. Its data starts as the
        // same bundle object as initialBundle, so "changed" only becomes true once a screen stores
        // different data.
        mutableStateOf(ActivityResult(resultCode = Activity.RESULT_CANCELED, data = initialBundle))
    }

    AppTheme(dynamicColor = dynamicColor) {
        val confirmDialogShownState =
            remember { mutableStateOf(false) }
        // The value and its setter are split so ConfirmDialog and the close logic can toggle
        // visibility without holding the MutableState itself.
        val confirmDialogShown: Boolean = confirmDialogShownState.value
        val setConfirmDialogShown: (Boolean) -> Unit = { confirmDialogShownState.value = it }

        val topAppBarScrollBehavior =
            if (screen == ScreenName.EXPORT_TO_GC || screen == ScreenName.PAYDAY) {
                // Only these two screens get a pinned scroll behaviour. Every other screen passes
                // null, and the Scaffold modifier below then falls back to a plain Modifier with
                // no nested scroll.
                TopAppBarDefaults.pinnedScrollBehavior(
                    rememberTopAppBarState()
                )
            } else {
                null
            }

        val colors = when (screen) {
            ScreenName.EXPORT_TO_GC, ScreenName.PAYDAY -> {
                TopAppBarDefaults.topAppBarColors()
            }

            else -> {
                // The remaining screens use a fixed container colour at 3.dp elevation for both
                // the normal and scrolled states, because they have no scroll behaviour to switch
                // between them.
                TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(3.dp),
                    scrolledContainerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(3.dp)
                )
            }
        }

        val title = when (screen) {
            ScreenName.EXPORT_TO_GC -> stringResource(R.string.export_to_gc)
            ScreenName.PAYDAY -> ""
            ScreenName.ALARM_SYSTEM_SETTINGS -> stringResource(R.string.ALARM_SYSTEM_SETTINGS_title)
            ScreenName.ALARM_MANAGE -> stringResource(R.string.alarm_manage_title)
            ScreenName.IMPORT_OLD -> stringResource(R.string.schedule_import)
            else -> {
                // Any ScreenName not listed here makes composition throw, so this screen only
                // supports the five names above.
                throw IllegalArgumentException("Wrong screen type for m3 theme")
            }
        }

        if (confirmDialogShown) {
            ConfirmDialog(
                updateShowDialog = setConfirmDialogShown,
                navBack = navBack
            )
        }

        Scaffold(
            modifier = Modifier
                .fillMaxHeight()
                .then(
                    topAppBarScrollBehavior?.let { Modifier.nestedScroll(it.nestedScrollConnection) }
                        ?: Modifier),
            topBar = {
                TopAppBar(
                    title = { Text(title) },
                    navigationIcon = {
                        when (screen) {
                            ScreenName.EXPORT_TO_GC,
                            ScreenName.PAYDAY -> {
                                // When the payday value differs from the launch arguments, the
                                // close button asks for confirmation instead of leaving. Otherwise
                                // it calls navBack directly, without setting an Activity result.
                                IconButton(onClick = {
                                    if (initialBundle.isPaymentDayChanged(activityResultState.value.data)) {
                                        setConfirmDialogShown.invoke(true)
                                    } else {
                                        navBack.invoke()
                                    }
                                }) {
                                    // The BackHandler is placed inside the close button's content,
                                    // so it is only registered for these two screens. It gives
                                    // system back the same confirm-or-leave rule as the close
                                    // icon.
                                    BackHandler {
                                        if (initialBundle.isPaymentDayChanged(activityResultState.value.data)) {
                                            setConfirmDialogShown.invoke(true)
                                        } else {
                                            navBack.invoke()
                                        }
                                    }
                                    Icon(
                                        Icons.Filled.Close,
                                        contentDescription = stringResource(R.string.cd_close),
                                    )
                                }
                            }

                            else -> {
                                IconButton(onClick = navBack) {
                                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                                }
                            }
                        }
                    },
                    actions = {
                        when (screen) {
                            ScreenName.PAYDAY -> {
                                // Remembered once, but the lambda reads activityResultState.value
                                // when it is invoked, so it always sends the latest data. Example:
                                // the payday is edited, confirm is tapped, and the result becomes
                                // RESULT_OK carrying the edited bundle.
                                val onConfirm = remember {
                                    {
                                        activityResultState.value = ActivityResult(
                                            Activity.RESULT_OK,
                                            activityResultState.value.data
                                        )
                                        context.setResultAndFinish(
                                            activityResultState,
                                            navBack
                                        )
                                    }
                                }
                                // The confirm action is enabled only while the payday read from
                                // the current data differs from the launch value.
                                ConfirmTextButton(
                                    enabled = initialBundle.isPaymentDayChanged(
                                        activityResultState.value.data
                                    ),
                                    onConfirm
                                )
                            }
                            else -> {}
                        }
                    },
                    colors = colors,
                    scrollBehavior = topAppBarScrollBehavior
                )
            },
            contentWindowInsets = WindowInsets.statusBars
        )
        { contentPadding ->
            ShowScreen(
                screen = screen,
                modifier = Modifier
                    .padding(contentPadding)
                    .fillMaxSize(),
                state = activityResultState,
            ) { context.setResultAndFinish(activityResultState, navBack) }
        }
    }
}

private fun Bundle?.isPaymentDayChanged(changes: Bundle?): Boolean {
    // PaymentDay values are compared with equals. If both are null, including when a bundle is
    // null, the result is false. A payday present on only one side counts as a change.
    return this.readPaymentDay() != changes.readPaymentDay()
}

private fun Bundle?.readPaymentDay(): PaymentDay? {
    if (this == null) return null
    // From API 33 the typed getSerializable overload is used. Older versions use the untyped call
    // with a safe cast, so a value of another type reads as null.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable("payday", PaymentDay::class.java)
    } else {
        getSerializable("payday") as? PaymentDay
    }
}

private fun Activity.setResultAndFinish(
    resultDataState: MutableState<ActivityResult>,
    navBack: () -> Unit
) {
    val resultCode = resultDataState.value.resultCode
    val resultData = resultDataState.value.data
    // A fresh Intent is always passed to setResult, even when there is no data. A non-null
    // bundle's extras are copied into it.
    val data = Intent()
    resultData?.let {
        data.putExtras(it)
    }
    setResult(resultCode, data)
    // The Activity result is set first and only then is navBack called, so the caller receives the
    // values recorded at that moment.
    navBack()
}
