/*
 * Builds the state of a bottom sheet for one day by combining the last clicked julian day with the
 * selected schedule and team, and rebuilds it whenever either changes. For the selected team's
 * shift it formats the alarms, time and duration, note and colour. It also lists each team working
 * that day and the pay days on that day. The result is a StateFlow that runs its upstream only
 * while collected and starts from the default state for today.
 */
package app.shift.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common2.DateUtils2
import app.payments.PaymentDayScheduler
import app.resources.StringResIds
import app.schedule.selection.DateSelectionViewModel
import app.schedule.selection.ScheduleSelection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.utils.formatAlarms
import pro.lanrorio.shiftschedule.data.utils.formatShiftDuration
import pro.lanrorio.shiftschedule.data.utils.formatShiftTime
import pro.lanrorio.shiftschedule.data.utils.noDuration

class BottomSheetViewModel(
    private val scheduleSelection: ScheduleSelection,
    selectedShiftList: DateSelectionViewModel,
    private val context: Context,
    private val observePayDays: PaymentDayScheduler,
) : ViewModel() {
    /**
     * distinctUntilChanged drops a repeated equal schedule and team pair, so the state is not
     * rebuilt for the same selection.
     */
    private val selectionFlow: Flow<Pair<Schedule, String>> by lazy {
        scheduleSelection.selection.distinctUntilChanged()
    }

    /**
     * combine emits only after both the clicked day and the selection have emitted once, so until
     * then collectors see the initial default state.
     */
    val state: StateFlow<BottomSheetViewState> = selectedShiftList.lastClicked
        .combine(selectionFlow) { julianDay, (schedule, teamName) ->
            val shift = schedule.getShift(teamName = teamName, julianDay = julianDay)
            // A null shift means the selected team has nothing on that day, so the alarm, duration
            // and note stay null and the colour falls back to 0.
            val alarmText = shift?.let { formatAlarms(shift, context) }

            val durationText = shift?.let {
                // A shift with no duration shows a fixed label in place of the "time, duration"
                // text.
                if (shift.noDuration()) {
                    context.getString(StringResIds.noDurationLabel)
                } else {
                    "${formatShiftTime(shift)}, ${formatShiftDuration(shift, context)}"
                }
            }

            val note = shift?.note

            // mapNotNull keeps only teams that have a shift on this day, in the order teamNames
            // returns them.
            val workingTeams = schedule.teamNames().mapNotNull { team ->
                schedule.getShift(teamName = team, julianDay = julianDay)?.let { teamShift ->
                    WorkingTeam(
                        shiftName = teamShift.name,
                        color = teamShift.color,
                        teamName = team,
                    )
                }
            }

            // The range is the single day (begin equals end), so the day's list is read from the
            // returned map by key, and a missing key gives an empty list.
            val payDays = observePayDays.execute(
                PaymentDayScheduler.PaymentParams(
                    begin = julianDay,
                    end = julianDay,
                    payDays = schedule.payDays,
                )
            )[julianDay] ?: emptyList()

            BottomSheetViewState(
                alarmText = alarmText,
                color = shift?.color ?: 0,
                durationText = durationText,
                julianDay = julianDay,
                julianDayFormatted = DateUtils2.formatDate(julianDay),
                note = note,
                payDays = payDays,
                workingTeams = workingTeams,
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), BottomSheetViewState())
}
