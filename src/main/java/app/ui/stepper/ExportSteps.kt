/*
 * Extension functions that read the user's export choices out of a StepperState, plus the default
 * page order for the export flow. Each find function locates the first page of one selection type
 * in the state's pages and returns that page's current value, or null. Each require counterpart
 * wraps it in requireNotNull, so it throws IllegalArgumentException when the value is unset.
 */
package app.ui.stepper

import app.calendar.CalendarSelection
import app.datepicker.IntervalSelection
import app.schedule.selection2.ScheduleTeamSelectionState
import app.stepper.FinishExportStep
import app.stepper.StepperPage
import app.stepper.StepperState
import app.ui.stepconfirmation.ConfirmationState

fun StepperState.requireBegin(): Int = requireNotNull(findBegin())

/**
 * first() throws NoSuchElementException when there is no IntervalSelection page, so null here
 * means the page exists but no begin has been chosen yet.
 */
fun StepperState.findBegin(): Int? {
    return this
        .pages
        .filterIsInstance<IntervalSelection>()
        .first()
        .begin
        .value
}

fun StepperState.requireCalendarId(): Long = requireNotNull(findCalendarId())

fun StepperState.findCalendarId(): Long? {
    return this
        .pages
        .filterIsInstance<CalendarSelection>()
        .first()
        .calendarId
        .value
}

fun StepperState.requireEnd(): Int {
    return requireNotNull(findEnd())
}

fun StepperState.findEnd(): Int? {
    return this
        .pages
        .filterIsInstance<IntervalSelection>()
        .first()
        .end
        .value
}

fun StepperState.requireScheduleId(): String {
    return requireNotNull(findScheduleId())
}

fun StepperState.findScheduleId(): String? {
    return this
        .pages
        .filterIsInstance<ScheduleTeamSelectionState>()
        .first()
        .scheduleId
        .value
}

/**
 * The lookups above expect exactly this set of selection pages to be present.
 */
fun defaultSteps(): List<StepperPage> {
    return listOf(
        ScheduleTeamSelectionState(),
        CalendarSelection(),
        IntervalSelection(),
        ConfirmationState(),
        FinishExportStep,
    )
}

fun StepperState.requireTeamName(): String {
    return requireNotNull(findTeamName())
}

fun StepperState.findTeamName(): String? {
    return this
        .pages
        .filterIsInstance<ScheduleTeamSelectionState>()
        .first()
        .team
        .value
}
