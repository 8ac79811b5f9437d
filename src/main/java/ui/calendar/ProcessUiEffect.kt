/*
 * Turns a one-shot calendar effect held in the view state into UI work: dispatching an action,
 * opening a dialog, scrolling the pager, moving the bottom sheet or showing a snackbar.
 * ProcessUiEffect reads state.uiEffect as a pair of a Long and a CalendarEffect. It launches the
 * handler each time the Long changes and then passes that Long to clearMessage. uiEffectHandler
 * maps each effect to one call, and the effects it does not list, including null, do nothing.
 */
package ui.calendar

import android.content.Context
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.dialog.DialogState
import app.logging.LocalLogger
import logging.Logger
import kotlinx.coroutines.launch

@Composable
fun ProcessUiEffect(
    state: CalendarViewState,
    scaffoldState: BottomSheetScaffoldState,
    snackBarHostState: SnackbarHostState,
    pagerState: CalendarPagerState,
    dialogState: (DialogState) -> Unit,
    onAction: (ScheduleAction) -> Unit,
    clearMessage: (Long) -> Unit,
){
    val coroutineScope = rememberCoroutineScope()
    val logger = LocalLogger.current
    val context = LocalContext.current
    // The first value of the pair is the effect's key and is also what clearMessage receives; the
    // second value is the effect itself.
    val effectEmitted = state.uiEffect?.second
    val removalDelay = state.uiEffect?.first

    // Keyed on the first value only, so a new effect that carries the same first value as the
    // previous one does not run again.
    LaunchedEffect(removalDelay) {
        // The handler runs in the remembered composition scope rather than in the effect's own
        // scope, so a later key change does not cancel a snackbar that is still waiting for its
        // result.
        coroutineScope.launch {
            uiEffectHandler(
                effect = effectEmitted,
                dialogState = dialogState,
                onAction = onAction,
                logger = logger,
                snackBarHostState = snackBarHostState,
                context = context,
                pagerState = pagerState,
                scaffoldState = scaffoldState,
            )
        }
        // This runs right after launch and does not wait for the handler; effectEmitted was
        // already captured, so clearing the state does not change what is handled.
        removalDelay?.let { clearMessage(it) }
    }
}

private suspend fun uiEffectHandler(
    effect: CalendarEffect?,
    dialogState: (DialogState) -> Unit,
    onAction: (ScheduleAction) -> Unit,
    logger: Logger,
    snackBarHostState: SnackbarHostState,
    context: Context,
    pagerState: CalendarPagerState,
    scaffoldState: BottomSheetScaffoldState,
) {
    when (effect) {
        is CalendarEffect.ShowShift ->
            onAction(ScheduleAction.ShiftTriggerAction(effect.shift, effect.trigger))

        CalendarEffect.SetFromTemplate ->
            dialogState(DialogState.ShowShiftListDialog)

        is CalendarEffect.ShowSelection ->
            onAction(ScheduleAction.DataListPairAction(effect.data))

        is CalendarEffect.ShowTextPair ->
            onAction(ScheduleAction.DataPairAction(effect.data))

        is CalendarEffect.GoToDate ->
            pagerState.scrollToDate(effect.date)

        // Action mode is shown by fully expanding the bottom sheet, and StopActionMode returns the
        // sheet to its partially expanded state.
        CalendarEffect.StartActionMode ->
            scaffoldState.bottomSheetState.expand()

        CalendarEffect.StopActionMode ->
            scaffoldState.bottomSheetState.partialExpand()


        CalendarEffect.ShowAdditionalInfoDialog ->
            dialogState(DialogState.ShowAdditionalInfoDialog)

        CalendarEffect.ShowRegisterDialog ->
            dialogState(DialogState.ShowRegisterDialog)

        CalendarEffect.ShowOldImportDialog ->
            dialogState(DialogState.ShowOldImportDialog)

        is CalendarEffect.ShowSnackbar -> {
            val message = effect.message
            // actionLabel arrives as a string resource id and is resolved here, while message is
            // used as given.
            val actionLabel = context.getString(effect.actionLabel)
            val withDismissAction = effect.withDismissAction
            val duration = effect.duration

            logger.log("Show Snackbar: $message")
            // dismiss the snackbar currently shown before showing the new one
            snackBarHostState.currentSnackbarData?.dismiss()
            val snackBarResult = snackBarHostState.showSnackbar(
                message, actionLabel, withDismissAction, duration
            )
            logger.log("snackBarResult: $snackBarResult")
            // Only ActionPerformed sends effect.action; a dismissal by swipe, timeout or the
            // dismiss icon does nothing.
            when (snackBarResult) {
                SnackbarResult.Dismissed -> Unit
                SnackbarResult.ActionPerformed -> onAction(effect.action)
            }
        }

        else ->{}
    }
}
