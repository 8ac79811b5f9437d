/*
 * Builds the bottom-sheet details for the selected calendar cell. It combines the selected cell
 * with the selected schedule and its palette string, then derives the cell's shift, alarm text,
 * time and duration text, note, each team's shift and the pay days for that day. The result is
 * shared as a StateFlow that starts with a default BottomSheetState().
 */
package pro.lanrorio.ui.calendar.bottomsheet.view

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.formatDay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import model.BottomSheetState
import model.TeamShift
import paydays.ObservePayDays
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.data.utils.formatAlarms
import pro.lanrorio.shiftschedule.data.utils.formatShiftDuration
import pro.lanrorio.shiftschedule.data.utils.formatShiftTime
import pro.lanrorio.shiftschedule.data.utils.noDuration
import pro.lanrorio.shiftschedule.R
import selection.ScheduleSelection
import selection.SelectedShiftList

class BottomSheetViewModel(
    private val scheduleSelection: ScheduleSelection,
    selectedShiftList: SelectedShiftList,
    private val context: Context,
    private val observePayDays: ObservePayDays,
) : ViewModel() {

    /**
     * This must stay declared above state, because state's initializer reads it during
     * construction and would otherwise find it uninitialized.
     */
    private val selectedScheduleState: Lazy<Flow<Pair<Schedule, String>>> = lazy {
        scheduleSelection.selectedSchedule()
            .filterNotNull()
    }

    /**
     * This recomputes whenever the selected cell or the schedule changes, but only after both have
     * emitted at least once.
     */
    private val state: StateFlow<BottomSheetState> = combine(
        selectedShiftList.selectedCell(),
        getSelectedSchedule(),
    ) { selectedCell, (schedule, palette) ->
        val selectedShift: Shift? = schedule.getShift(
            palette,
            selectedCell,
        )
        val alarmTimepoints = selectedShift?.formatAlarms(context)
        // This is null when the cell has no shift. A shift with no duration shows a fixed string;
        // otherwise the text is the formatted time followed by ", " and the duration.
        val shiftDuration: String? = selectedShift?.let { shift ->
            if (shift.noDuration()) {
                context.getString(R.string.no_duration)
            } else {
                shift.formatShiftTime() + ", " + shift.formatShiftDuration(context)
            }
        }
        val note = selectedShift?.note

        // Teams are visited in the order teamNames() returns them, and teams with no shift on the
        // cell are skipped, so the list is empty when no team works that day.
        fun buildSelectedShiftsList(schedule: Schedule): List<TeamShift> {
            val list = mutableListOf<TeamShift>()
            for (teamNumber in schedule.teamNames()) {
                val currentShift = schedule.getShift(teamNumber, selectedCell)
                val detailShift = if (currentShift != null) {
                    TeamShift(
                        shiftColor = currentShift.color,
                        shiftName = currentShift.name,
                        teamName = teamNumber,
                    )
                } else {
                    null
                }

                detailShift?.let { shift ->
                    list.add(shift)
                }
            }

            return list
        }

        val shiftForTeam = buildSelectedShiftsList(schedule)

        // Pay days are requested for the selected day only.
        val paysThisDay = observePayDays.execute(
            ObservePayDays.Params(selectedCell, selectedCell, schedule.payDays),
        )[selectedCell] ?: emptyList()

        // When there is no shift, selectedShiftColor falls back to 0, and tomorrowDate holds
        // formatDay of the selected cell itself.
        BottomSheetState(
            date = selectedCell,
            alarmTime = alarmTimepoints,
            selectedShiftColor = selectedShift?.color ?: 0,
            shiftTime = shiftDuration,
            tomorrowDate = formatDay(selectedCell),
            tomorrowNote = note,
            paysThisDay = paysThisDay,
            selectedTeamShifts = shiftForTeam,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        BottomSheetState(),
    )

    private fun getSelectedSchedule(): Flow<Pair<Schedule, String>> = selectedScheduleState.value

    /**
     * Every caller shares this single StateFlow and its one upstream collection.
     */
    fun getState(): StateFlow<BottomSheetState> = state
}
