/*
 * Builds the calendar screen from a CalendarViewState, sending user actions out through onAction.
 * CalendarView holds the bottom-sheet scaffold state, an optional dialog, a snackbar host state
 * and a calendar pager state, and hands all of them to ProcessUiEffect together with the dialog
 * setter and clearMessage. A Scaffold then shows the top bar, the action bar, the snackbar host
 * and CalendarScaffold, padded by the scaffold's insets. An analytics event is tracked whenever
 * the bottom sheet leaves the Expanded state.
 */
package ui.calendar

import analytics2.CustomEvent
import app.dialog.DialogState
import app.logging.LocalAnalytics
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun CalendarView(
    state: CalendarViewState,
    onAction: (ScheduleAction) -> Unit,
    clearMessage: (Long) -> Unit,
) {
    val scaffoldState = rememberBottomSheetScaffoldState()
    // A null value means no dialog is shown, and both ProcessUiEffect and the dialog's dismiss
    // callback set this value.
    val (dialogState, updateDialogState) = remember { mutableStateOf<DialogState?>(null) }
    val sheetValue = scaffoldState.bottomSheetState.currentValue
    // This is remembered across recompositions, so the effect compares against the sheet value
    // from its previous run. It starts equal to the first value, so nothing is tracked on first
    // composition.
    val previousValue = remember { mutableStateOf(sheetValue) }
    val analytics = LocalAnalytics.current

    // The effect restarts on each change of sheet value. Going from Expanded to PartiallyExpanded
    // tracks the event, but going from Hidden to PartiallyExpanded does not.
    LaunchedEffect(sheetValue) {
        if (previousValue.value == SheetValue.Expanded && sheetValue != SheetValue.Expanded) {
            analytics.track(CustomEvent.NamedEvent("bottom_sheet_collapsed"))
        }
        // This is stored only after the check, so the next run compares with this value.
        previousValue.value = sheetValue
    }
    dialogState?.content(onAction) { clearDialogState(updateDialogState) }
    val snackbarHostState = remember { SnackbarHostState() }
    val pagerState = rememberCalendarPagerState()
    ProcessUiEffect(
        state,
        scaffoldState,
        snackbarHostState,
        pagerState,
        updateDialogState,
        onAction,
        clearMessage,
    )
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TopBar(state, onAction) },
        bottomBar = { ActionBar(onAction, Modifier.fillMaxWidth()) },
        snackbarHost = { SnackbarHostView(snackbarHostState) },
    ) { paddingValues ->
        CalendarScaffold(
            state,
            scaffoldState,
            pagerState,
            onAction,
            Modifier.fillMaxSize().padding(paddingValues),
        )
    }
}

/**
 * Dismissal resets the dialog to null, which removes it on the next recomposition.
 */
private fun clearDialogState(updateDialogState: Function1<DialogState?, Unit>) {
    updateDialogState(null)
}

@Composable
private fun SnackbarHostView(snackBarHostState: SnackbarHostState) {
    SnackbarHost(
        hostState = snackBarHostState,
        snackbar = { snackbarData -> Snackbar(snackbarData) },
    )
}
