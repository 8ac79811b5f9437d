/*
 * Composes the export-to-calendar wizard as a Stepper over the pages from defaultSteps. Each page
 * is rendered according to its type, with a shared 16dp vertical padding and a header that carries
 * back and forward labels. Later pages and the action handler read the choices made on earlier
 * pages from the shared StepperState. The action handler passes those choices to
 * ExportToGcViewModel.export, while the final action only animates the pager back to the first
 * page.
 */
package app.ui.stepper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.calendar.CalendarSelection
import app.calendar.SelectCalendar
import app.common2.DateUtils2
import app.datepicker.IntervalSelection
import app.datepicker.ScrollableDateRange
import app.schedule.selection2.ScheduleTeamSelectionHeader
import app.schedule.selection2.ScheduleTeamSelectionState
import app.stepper.FinishExportStep
import app.stepper.LoadingIndicator
import app.stepper.Stepper
import app.stepper.StepperPage
import app.stepper.StepperPageView
import app.stepper.StepperState
import app.stepper.rememberStepperState
import app.ui.export.StepFinishExport
import app.ui.stepconfirmation.ConfirmationState
import app.ui.stepconfirmation.StepConfirmation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ExportToGcScreen(modifier: Modifier) {
    // All selection values flow through this one state object: pages hold them, and exportSchedule
    // and renderPage read them back.
    val stepperState = rememberStepperState(defaultSteps())
    val scope = rememberCoroutineScope()
    val viewModel: ExportToGcViewModel = viewModel()

    // The action button starts the export with the current selections, and the final-action button
    // only navigates back to page 0 without exporting anything.
    Stepper(
        modifier = modifier,
        stepperState = stepperState,
        prevButton = StepperComposables.backArrowLabel,
        nextButton = StepperComposables.labelForwardArrow,
        finalActionButton = StepperComposables.backArrowLabelAlt,
        onFinalAction = { scrollToFirstPage(scope, stepperState) },
        actionButton = StepperComposables.labelForwardArrowAlt,
        onAction = {
            exportSchedule(viewModel, stepperState)
        },
    ) { page, index ->
        showPage(page, index, stepperState)
    }
}

/**
 * animateScrollToPage suspends, so it runs in a coroutine on the composition-bound scope, which is
 * cancelled if the screen leaves composition.
 */
private fun scrollToFirstPage(
    scope: CoroutineScope,
    stepperState: StepperState,
) {
    scope.launch {
        stepperState.pagerState.animateScrollToPage(0)
    }
}

/**
 * Every value is read with a require function, so an unset calendar, schedule, team, begin or end
 * throws IllegalArgumentException here instead of exporting partial data.
 */
private fun exportSchedule(
    viewModel: ExportToGcViewModel,
    stepperState: StepperState,
) {
    viewModel.export(
        calendarId = stepperState.requireCalendarId(),
        scheduleId = stepperState.requireScheduleId(),
        team = stepperState.requireTeamName(),
        begin = stepperState.requireBegin(),
        end = stepperState.requireEnd(),
    )
}

@Composable
private fun renderPage(
    page: StepperPage,
    index: Int,
    stepperState: StepperState,
) {
    val paddingValues = PaddingValues(vertical = 16.dp)
    // Dispatches by page type. FinishExportStep is matched by equality because it is an object
    // rather than a class checked with is.
    when (page) {
        is ScheduleTeamSelectionState -> {
            ScheduleTeamSelectionHeader(
                scheduleTeamSelection = page,
                header = {
                    StepperPageView(
                        pos = index,
                        labelBackLabel = StringIds.scheduleBackLabel,
                        labelForwardLabel = StringIds.scheduleForwardLabel,
                        stepperState = stepperState,
                    )
                },
                values = paddingValues,
            )
        }

        is CalendarSelection -> {
            SelectCalendar(
                calendarSelection = page,
                header = {
                    StepperPageView(
                        pos = index,
                        labelBackLabel = StringIds.calendarBackLabel,
                        labelForwardLabel = StringIds.calendarForwardLabel,
                        stepperState = stepperState,
                    )
                },
                contentWindowInsets = paddingValues,
            )
        }

        is IntervalSelection -> {
            ScrollableDateRange(
                intervalSelection = page,
                header = {
                    StepperPageView(
                        pos = index,
                        labelBackLabel = StringIds.intervalBackLabel,
                        labelForwardLabel = StringIds.intervalForwardLabel,
                        stepperState = stepperState,
                    )
                },
                values = paddingValues,
            )
        }

        is ConfirmationState -> {
            // Calendar, schedule and team must already be set, or composing this page throws. A
            // missing begin or end instead falls back to DateUtils2.todayJulian(), so an unset end
            // shows today as the last day.
            StepConfirmation(
                color = stepperState.requireCalendarId(),
                scheduleId = stepperState.requireScheduleId(),
                team = stepperState.requireTeamName(),
                initialWeek = stepperState.findBegin() ?: DateUtils2.todayJulian(),
                additionalWeek = stepperState.findEnd() ?: DateUtils2.todayJulian(),
                confirmation = page,
                header = {
                    StepperPageView(
                        pos = index,
                        labelBackLabel = StringIds.confirmationBackLabel,
                        labelForwardLabel = StringIds.confirmationForwardLabel,
                        stepperState = stepperState,
                    )
                },
                contentPadding = paddingValues,
            )
        }

        FinishExportStep -> {
            // Makes the same reads as the confirmation page, with the calendar id handed over as
            // timeMillis and begin and end defaulting to today's value.
            StepFinishExport(
                timeMillis = stepperState.requireCalendarId(),
                scheduleId = stepperState.requireScheduleId(),
                team = stepperState.requireTeamName(),
                startDay = stepperState.findBegin() ?: DateUtils2.todayJulian(),
                endDay = stepperState.findEnd() ?: DateUtils2.todayJulian(),
                header = {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(24.dp),
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The indicator shows only while this finish page is the pager's current
                        // page, so it is hidden while the user is on earlier steps.
                        LoadingIndicator(
                            show = stepperState.pagerState.currentPage == index,
                        )
                        Text(
                            text = stringResource(StringIds.finishExportText),
                            textAlign = TextAlign.Center,
                            style =
                                MaterialTheme.typography.bodyLarge,
                        )
                    }
                },
                values = paddingValues,
            )
        }
    }
}

/**
 * Public entry used as the Stepper's page content lambda; it delegates straight to renderPage.
 */
@Composable
fun showPage(
    page: StepperPage,
    index: Int,
    stepperState: StepperState,
) {
    renderPage(page, index, stepperState)
}
