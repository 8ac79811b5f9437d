/*
 * Builds the state of one month grid of 42 cells, starting at the first visible day of the month
 * and year read from the saved state. Every dependency comes from a Provider and is resolved
 * lazily on first use. The init block asks the calendar-dates interactor for the 42 days.
 * cellListData then combines those dates with the selected schedule and team, the selected dates,
 * the indication mode and the payment days. The result is a map of CellData keyed by Julian day,
 * wrapped in UiState.Content.
 */
package app.resources

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common2.AppDispatchers
import app.common2.UiState
import app.common2.DateUtils2.localDateToJulian
import app.payments.PaymentDayScheduler
import app.schedule.selection.ScheduleSelection
import app.schedule.selection.DateSelectionViewModel
import calendar3.MonthStartProvider
import shiftinfo.IndicatorFactory
import domain.calendar.ObserveCalendarDatesInteractor
import indication.IndicationModeManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.CellData
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.ShiftType
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import javax.inject.Provider

class MonthViewModel(
    state: SavedStateHandle,
    indicationModeManager: Provider<IndicationModeManager>,
    selectedShiftList: Provider<DateSelectionViewModel>,
    scheduleSelection: Provider<ScheduleSelection>,
    observeCalendarDatesInteractorProvider: Provider<ObserveCalendarDatesInteractor>,
    observePayDaysProvider: Provider<PaymentDayScheduler>,
    dispatchersProvider: Provider<AppDispatchers>,
    calendarHelper: MonthStartProvider,
    private val prefsProvider: Provider<AppPreferences>,
    private val indicationModeResolver: Provider<IndicatorFactory>,
    private val logger: Provider<Logger>,
) : ViewModel() {

    /**
     * Read on first access. A missing "month" key makes readMonth throw IllegalArgumentException
     * at that point, not at construction.
     */
    private val month: Int by lazy { readMonth(state) }

    private val year: Int by lazy { readYear(state) }

    /**
     * Julian day of the grid's first cell. Every range in this class spans 42 days from here, for
     * example 2460000 until 2460042.
     */
    val firstDayIndex: Int by lazy {
        localDateToJulian(calendarHelper.firstVisibleDate(year, month, preferences.firstDayOfWeek))
    }

    private val preferences: AppPreferences by lazy { prefsProvider.get() }

    /**
     * filterNotNull holds back cellListData until a schedule and team are selected.
     */
    private val scheduleTeamFlow: Flow<Pair<Schedule, String>> by lazy {
        scheduleSelection.get().selection.filterNotNull()
    }

    private val payDaysInteractor: PaymentDayScheduler by lazy { observePayDaysProvider.get() }

    private val selectedDatesFlow: StateFlow<List<Int>> by lazy {
        selectedShiftList.get().selectedDatesState
    }
    /**
     * combine emits only after all five sources have emitted once. flatMapLatest restarts the
     * payment-day query whenever the schedule changes, cancelling the previous one. The query uses
     * the same 42-day window.
     */
    val cellListData: Flow<UiState<MonthData>> by lazy {
        combine(
            calendarDatesInteractor.observe(),
            scheduleTeamFlow,
            selectedDatesFlow,
            indicationModeManager.get().indicationMode,
            scheduleTeamFlow.flatMapLatest {
                payDaysInteractor.executeAsFlow(
                    PaymentDayScheduler.PaymentParams(
                        firstDayIndex,
                        firstDayIndex + 42,
                        it.first.payDays
                    )
                )
            },
        ) { datesMap, scheduleTeam, selectedDates, indicationMode, payingDays ->
            toCellData(
                datesMap,
                scheduleTeam,
                selectedDates,
                indicationMode,
                payingDays
            )
        }
            .map {
                UiState.Content(MonthData(it))
            }
            .distinctUntilChanged()
            .flowOn(dispatchers.defaultDispatcher)
    }

    /**
     * Because these properties are lazy, their position relative to init and cellListData does not
     * matter.
     */
    private val dispatchers: AppDispatchers by lazy {
        dispatchersProvider.get()
    }

    init {
        viewModelScope.launch(dispatchers.ioDispatcher) {
            // The 42 dates are submitted 300 ms after creation. Until then, cellListData emits
            // nothing.
            delay(300)
            val interactor = calendarDatesInteractor
            val params = ObserveCalendarDatesInteractor.CalendarDatesParams(firstDayIndex, 42)
            interactor.submit(params)
        }
    }

    /**
     * Turns index i of monthData into the cell for Julian day firstDayIndex + i. For example,
     * index 3 becomes firstDayIndex + 3.
     */
    private fun toCellData(
        monthData: List<CellCalendarData>,
        scheduleTeam: Pair<Schedule, String>,
        selectedDates: Iterable<Int>,
        indicationMode: IndicationMode,
        payingDaysMap: Map<Int, List<PaymentDay>>,
    ): Map<Int, CellData> {
        val indications = buildIndications(indicationMode, firstDayIndex, scheduleTeam)

        // Throws IllegalArgumentException and ends the flow if the interactor returns other than
        // 42 dates.
        require(indications.size == monthData.size) { "Indication list should contain the same count of elements as dates" }
        // LinkedHashMap keeps insertion order, so iterating the map follows the grid from its
        // first visible day.
        val datesMap = LinkedHashMap<Int, CellData>(42)
        // The destructuring is positional, so it depends on the component order of
        // CellCalendarData.
        monthData.mapIndexed { index, (dayNumber, special, isToday, textColor) ->
            val dayIndex = firstDayIndex + index
            val shift = scheduleTeam.first.getShift(
                scheduleTeam.second,
                dayIndex
            )
            // A day without a shift gets the preferences' empty-shift color, with hasNote and
            // isIndividual false. isPayment is true only when that day has a non-empty list of
            // payment days.
            CellData(
                cellJulianDay = dayIndex,
                dateText = dayNumber,
                isSelected = selectedDates.contains(dayIndex),
                shift?.color
                    ?: preferences.emptyShiftColor,
                indicatorText = indications[index],
                textColor,
                special,
                isWeekEnd = isToday,
                hasNote = !shift?.note.isNullOrBlank(),
                isIndividual = shift?.type == ShiftType.INDIVIDUAL,
                isPayment = payingDaysMap[dayIndex]?.isNotEmpty() ?: false
            )
        }.associateByTo(datesMap) { it.cellJulianDay }
        return datesMap
    }

    private fun buildIndications(
        indicationMode: IndicationMode,
        firstDayIndex: Int,
        scheduleTeam: Pair<Schedule, String>,
    ): List<String> {
        // Covers the same 42 days as monthData, which is what the size check relies on.
        return (firstDayIndex until firstDayIndex + 42).map { dayIndex ->
            val (schedule, team) = scheduleTeam
            // A new indicator is created for every day, always from the same mode.
            indicationModeResolver.get().create(indicationMode)
                .getIndicatorText(dayIndex, team, schedule)
        }
    }

    private fun readMonth(state: SavedStateHandle): Int {
        // Throws IllegalArgumentException when "month" was not put in the saved state.
        return requireNotNull(state.get<Int>("month"))
    }

    private fun readYear(state: SavedStateHandle): Int {
        // Throws IllegalArgumentException when "year" was not put in the saved state.
        return requireNotNull(state.get<Int>("year"))
    }


    /**
     * This is read both inside the init coroutine and inside cellListData, and both get the same
     * lazily created instance.
     */
    private val calendarDatesInteractor: ObserveCalendarDatesInteractor by lazy {
        observeCalendarDatesInteractorProvider.get()
    }
}
