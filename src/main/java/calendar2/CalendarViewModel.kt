/*
 * Holds small Flow adapters and helper classes that reshape, filter or switch the view model's
 * data streams. Each adapter wraps a source flow and, for every value it receives, casts and
 * transforms that value before handing it to the downstream collector. The flatMap helpers choose
 * between a combined flow and a single null, based on a toggle or a day selection. The save helper
 * writes a schedule through the repository, reports it to the schedule selection, and then either
 * records a pending schedule and emits an undo snackbar effect or clears the pending schedule.
 */
package calendar2

import androidx.lifecycle.asFlow
import com.google.firebase.auth.FirebaseUser
import domain.alarm.ObserveAppStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import ui.calendar.CalendarEffect
import ui.calendar.CalendarViewState
import ui.calendar.SnackbarAction.UndoAction
import ui.calendar.SnackbarAction.UndoAllAction

class CalendarViewModel {
    /**
     * Writes the pending schedule on the instance passed in, which lets nested helper classes that
     * hold their own view model reference update it.
     */
    private fun setPendingSchedule(viewModel: CalendarViewModel, schedule: Schedule?) {
        viewModel.pendingSchedule = schedule
    }

    /**
     * Publishes a one-off UI effect by making it the current value of uiEffect.
     */
    private fun emitUiEffect(effect: Any) {
        uiEffect.value = effect
    }

    /**
     * Passes on only true values and drops false ones; a null or non-Boolean source value makes
     * the cast throw.
     */
    class SpecialFilterFlow(
        private val source: Flow<*>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(SpecialFilterCollector(collector))
        }

        class SpecialFilterCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Example: a source emitting true, false, true delivers true, true downstream.
                if (value as Boolean) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Turns each source value into a Boolean, so a null user becomes false rather than being
     * dropped.
     */
    class FirebaseUserFlow(
        private val source: Flow<*>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(FirebaseUserCollector(collector))
        }

        class FirebaseUserCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // The null check short-circuits, so the cast to FirebaseUser runs only on a
                // non-null value.
                collector.emit(value != null && isFirebaseUser(value as FirebaseUser))
            }
        }
    }

    /**
     * Wraps each emitted list in an AppStatusViewState; any source value that is not a List makes
     * the cast throw.
     */
    class AppStatusFlow(
        private val source: Flow<*>,
    ) : Flow<AppStatusViewState> {
        override suspend fun collect(collector: FlowCollector<AppStatusViewState>) {
            source.collect(AppStatusCollector(collector))
        }

        class AppStatusCollector(
            private val collector: FlowCollector<AppStatusViewState>,
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val state = AppStatusViewState(value as List<*>)
                collector.emit(state)
            }
        }
    }

    /**
     * Emits true only while an action-mode schedule is set and differs from the first element of
     * the incoming pair.
     */
    class SpecialShiftFlow(
        private val source: Flow<*>,
        private val viewModel: CalendarViewModel,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(SpecialShiftCollector(collector, viewModel))
        }

        class SpecialShiftCollector(
            private val collector: FlowCollector<Boolean>,
            private val viewModel: CalendarViewModel,
        ) : FlowCollector<Any?> {
            /**
             * actionModeSchedule is read at each emission. Example: null gives false, a schedule
             * equal to the pair's first gives false, and a different non-null schedule gives true.
             */
            override suspend fun emit(value: Any?) {
                collector.emit(
                    (value as Pair<*, *>).first != viewModel.actionModeSchedule && viewModel.actionModeSchedule != null,
                )
            }
        }
    }

    private class StateLambda(
        private val observeAppStatus: ObserveAppStatus,
    ) {
        suspend fun run(collector: FlowCollector<*>) {
            val params = ObserveAppStatus.Params()
            observeAppStatus.observe(params)
        }
    }

    /**
     * Expects a pair of (Schedule, schedule name) and returns null when the schedule has no shift
     * on the selected day.
     */
    private class SelectedShiftLambda {
        fun selectedShift(
            selectedDay: Int,
            scheduleNameData: Pair<*, *>,
        ): SelectedShiftDate? {
            val schedule = scheduleNameData.first as Schedule
            val scheduleName = scheduleNameData.second as String
            val shift = schedule.getShift(scheduleName, selectedDay)
            return shift?.let { SelectedShiftDate(selectedDay, it) }
        }
    }

    /**
     * Keeps the order of selectedDays and skips days without a shift. Example: days [3, 4, 5] with
     * shifts only on 3 and 5 yield two entries, and an empty day list yields an empty list.
     */
    private class SelectedShiftsLambda {
        fun selectedShifts(
            selectedDays: List<Int>,
            scheduleNameData: Pair<*, *>,
        ): List<*> {
            val schedule = scheduleNameData.first as Schedule
            val scheduleName = scheduleNameData.second as String
            val shifts = mutableListOf<SelectedShiftDate?>()
            for (day in selectedDays) {
                val shift = schedule.getShift(scheduleName, day)
                val item = shift?.let { SelectedShiftDate(day, it) }
                if (item != null) {
                    shifts.add(item)
                }
            }
            return shifts
        }
    }

    // Switches to the selected-days flow while enabled, otherwise emits a single null.
    inner class SelectedDaysFlatMapLambda {
        suspend fun run(collector: FlowCollector<Any?>, enabled: Any?) {
            val flow: Flow<Any?> =
                if (enabled as Boolean) {
                    val selectedDays = daySelection.selectedDays
                    combine(SelectedDaysFlow(selectedDays), calendarLiveData.asFlow(), SelectedDaysCombineLambda())
                } else {
                    flowOf(null)
                }
            // emitAll forwards every value of the chosen flow until it completes; when disabled,
            // exactly one null is emitted.
            collector.emitAll(flow)
        }
    }

    // Switches to the predefined shifts combined with the current schedule, or emits a single null without a selection.
    inner class SelectedShiftFlatMapLambda {
        suspend fun run(collector: FlowCollector<Any?>, selection: Pair<*, *>?) {
            val flow: Flow<Any?> =
                if (selection != null) {
                    // The selection pair carries the day number first and a selected flag second,
                    // and both are handed to the combine lambda.
                    val day = (selection.first as Number).toInt()
                    val selected = selection.second as Boolean
                    // flowOn moves only the upstream repository work onto the background
                    // dispatcher, not the downstream combine.
                    val predefinedShifts = shiftRepository.observePredefinedShifts().flowOn(dispatchers.background)
                    val scheduleFlow: Flow<Pair<Schedule, String>> = scheduleSelection.currentSchedule
                    val schedulePairFlow = SchedulePairFlow(scheduleFlow)
                    // combine waits until both flows have emitted at least once, then emits again
                    // whenever either flow emits a new value.
                    predefinedShifts.combine(
                        SchedulePairMapFlow(schedulePairFlow, this@CalendarViewModel).flowOn(dispatchers.background),
                        PredefinedShiftsCombineLambda(day, selected),
                    )
                } else {
                    flowOf(null)
                }
            collector.emitAll(flow)
        }
    }

    /**
     * Runs one save: normalize the name, persist, notify the selection, then set or clear the
     * pending schedule.
     */
    private inner class SaveScheduleLambda(
        private val schedule: Schedule,
        private val viewModel: CalendarViewModel,
        private val showSnackbar: Boolean,
        private val pendingSchedule: Schedule,
    ) {
        suspend fun run() {
            // A blank name is replaced by the default schedule name.
            val scheduleToSave =
                if (schedule.name.isBlank()) {
                    // The fallback name comes from a string resource looked up through the
                    // application context.
                    schedule.copy(name = appContext.getString(2131951845))
                } else {
                    schedule
                }
            val savedSchedule = scheduleRepository.addOrUpdateSchedule(scheduleToSave)
            // The instance returned by the repository, not scheduleToSave, is the one passed on to
            // the schedule selection.
            scheduleSelection.onScheduleSaved(savedSchedule)
            if (showSnackbar) {
                // The pending schedule is stored before the snackbar effect is emitted, so it is
                // already set when the effect appears.
                setPendingSchedule(viewModel, pendingSchedule)
                val message = appContext.getString(2131951830)
                val action =
                    if ((viewModel.uiState.value as CalendarViewState).inActionMode != null) {
                        UndoAllAction
                    } else {
                        UndoAction
                    }
                emitUiEffect(CalendarEffect.ShowSnackbar(message, action))
            } else {
                // Without a snackbar, any earlier pending schedule is cleared.
                setPendingSchedule(viewModel, null)
            }
        }
    }
}
