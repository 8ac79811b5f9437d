/*
 * Builds the 42-cell grid for one month of a shift calendar, starting at the Julian day of the
 * first visible cell. Year and month come from the saved state, and the first cell is found using
 * the preferred first day of week. cellListData merges calendar dates, the selected schedule and
 * team, selected days, indication mode and pay days. It maps each combined value through
 * toCellData into a CellMap on the default dispatcher. Init asks the calendar dates interactor to
 * load the same 42 days after a short delay.
 */
package pro.lanrorio.ui.month

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import calendar.CalendarHelper
import cells.CellMap
import app.common2.AppDispatchers
import core.Resource
import core.toJulianDay
import dates.ObserveCalendarDatesInteractor
import kotlinx.coroutines.flow.filterNotNull
import indication.IndicationModeManager
import indicators.IndicationModeResolver
import javax.inject.Provider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger
import payments.ObservePayDaysInteractor
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.CellData
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.data.ShiftType
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import schedule.ScheduleSelection
import schedule.SelectedShiftList

class MonthViewModel(
    state: SavedStateHandle,
    indicationModeManager: Provider<IndicationModeManager>,
    selectedShiftList: Provider<SelectedShiftList>,
    scheduleSelection: Provider<ScheduleSelection>,
    observeCalendarDatesInteractorProvider: Provider<ObserveCalendarDatesInteractor>,
    observePayDaysProvider: Provider<ObservePayDaysInteractor>,
    dispatchersProvider: Provider<AppDispatchers>,
    calendarHelper: CalendarHelper,
    private val prefsProvider: Provider<AppPreferences>,
    private val indicationModeResolver: Provider<IndicationModeResolver>,
    private val logger: Provider<Logger>
) : ViewModel() {

    private val preferences by lazy { prefsProvider.get() }
    /**
     * Only non-null schedule and team pairs pass, so no grid is built until a selection exists.
     */
    private val scheduleSelectionFlow: Flow<Pair<Schedule, String>> by lazy {
        scheduleSelection.get().scheduleTeam().filterNotNull()
    }

    private val payDaysFlow: ObservePayDaysInteractor by lazy { observePayDaysProvider.get() }
    private val calendarDatesFlow: ObserveCalendarDatesInteractor by lazy { observeCalendarDatesInteractorProvider.get() }
    private val selectedDatesFlow: StateFlow<List<Int>> by lazy { selectedShiftList.get().selectedDates() }
    private val dispatchers: AppDispatchers by lazy { dispatchersProvider.get() }

    /**
     * Read on first access; requireNotNull throws IllegalArgumentException if the saved state
     * lacks the key.
     */
    private val year: Int by lazy { requireNotNull(state.get<Int>("year")) }
    private val month: Int by lazy { requireNotNull(state.get<Int>("month")) }

    /**
     * Julian day of the grid's first cell; every cell's Julian day is this value plus its index 0
     * to 41.
     */
    val firstDayOffset: Int by lazy {
        toJulianDay(
            calendarHelper.getFirstCellDate(
                year,
                month,
                preferences.firstDayOfWeek
            )
        )
    }

    val cellListData: Flow<Resource<CellMap>> by lazy {
        val cellCalendarData = calendarDatesFlow.observe()
        val customIndicationModeFlow = indicationModeManager.get().indicationMode()

        // flatMapLatest drops the previous pay-day observation whenever the schedule changes, and
        // requests the span from firstDayOffset to 42 days later using that schedule's pay days.
        val payDays = scheduleSelectionFlow
            .flatMapLatest { (schedule, _) ->
                payDaysFlow.observe(
                    ObservePayDaysInteractor.Request(
                        firstDayOffset,
                        firstDayOffset + 42,
                        schedule.payDays
                    )
                )
            }

            // combine waits until each of the five flows has emitted once, then rebuilds the whole
            // map whenever any of them emits again.
            combine(
                cellCalendarData,
                scheduleSelectionFlow,
                selectedDatesFlow,
                customIndicationModeFlow,
                payDays,
                ::toCellData
            )
                .map {
                    Resource.Success(CellMap(it))
                }
                .distinctUntilChanged()
            .flowOn(dispatchers.default)
    }

    init {
        // Loads the visible dates after a 300 ms delay
        viewModelScope.launch(dispatchers.main) {
            // If viewModelScope is cancelled within this delay, load is never called.
            delay(300)
            calendarDatesFlow.load(
                ObserveCalendarDatesInteractor.Request(firstDayOffset, 42)
            )
        }
    }

    private fun buildIndications(
        indicationMode: IndicationMode,
        begin: Int,
        scheduleTeam: Pair<Schedule, String>
    ): List<String> {
        // Yields one indication per grid day, asking the resolver for an indication source on each
        // day; begin 2460000 covers days 2460000 to 2460041.
        return (begin until begin + 42).map { julianDay ->
            val (schedule, team) = scheduleTeam
            indicationModeResolver.get()
                .resolve(indicationMode)
                .indicationFor(julianDay, team, schedule)
        }
    }

    private fun toCellData(
        dates: List<CellCalendarData>,
        scheduleTeam: Pair<Schedule, String>,
        selectedDates: Iterable<Int>,
        indicationMode: IndicationMode,
        paymentDays: Map<Int, List<PaymentDay>>
    ): Map<Int, CellData> {
        val indications = buildIndications(indicationMode, firstDayOffset, scheduleTeam)
        // indications always has 42 entries, so a dates list of any other size throws
        // IllegalArgumentException inside the flow.
        require(indications.size == dates.size) {
            "Indication list should contain the same count of elements as dates"
        }

        // associateBy keys each cell by its Julian day; the days run consecutively from
        // firstDayOffset, so no two cells share a key.
        return List(dates.size) { index ->
            val cellCalendarData = dates[index]
            // This month shadows the class property, so cellMonth is the cell's own month taken
            // from the date data.
            val (
                day,
                month,
                dayOfWeek,
                weekOfMonth
            ) = cellCalendarData

            // Index 3 with firstDayOffset 2460000 gives Julian day 2460003, the same key used to
            // look up selections and pay days.
            val firstJulianDay = firstDayOffset + index
            val shift = scheduleTeam.first.getShift(scheduleTeam.second, firstJulianDay)
            // With no shift that day the colour falls back to the preference value, and
            // isIndividual and cellHasDescription both end up false.
            val shiftColor = shift?.color ?: preferences.getEmptyShiftColor()
            val shiftSelected = selectedDates.contains(firstJulianDay)
            val isIndividual = shift?.type == ShiftType.INDIVIDUAL

            CellData(
                cellJulianDay = firstJulianDay,
                cellDayInMonth = day,
                cellSelected = shiftSelected,
                cellColor = shiftColor,
                cellIndication = indications[index],
                cellMonth = month,
                cellDayOfWeek = dayOfWeek,
                cellIndividualSchedule = isIndividual,
                cellWeekOfMonth = weekOfMonth,
                cellHasDescription = !shift?.note.isNullOrBlank(),
                cellPayDay = !paymentDays[firstJulianDay].isNullOrEmpty()
            )
        }.associateBy { cellData -> cellData.cellJulianDay }
    }
}
