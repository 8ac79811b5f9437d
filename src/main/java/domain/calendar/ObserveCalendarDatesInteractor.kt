/*
 * Wraps one repository lookup of calendar cells in a flow for the interactor base class. Each
 * collection logs, switches to the IO dispatcher, fetches count cells starting at begin, and emits
 * that single list.
 */
package domain.calendar

import app.common2.AppDispatchers
import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import logging.Logger
import javax.inject.Inject
import javax.inject.Provider
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.repository.dates.CalendarDatesRepository

class ObserveCalendarDatesInteractor @Inject constructor(
    private val calendarDatesRepository: Provider<CalendarDatesRepository>,
    private val dispatchers: AppDispatchers,
    private val logger:Logger
) : ObservableInteractor<ObserveCalendarDatesInteractor.CalendarDatesParams, List<CellCalendarData>>() {

    override fun buildFlow(params: CalendarDatesParams) = flow {
        logger.log("createObservable")
        emit(value= withContext(dispatchers.io){
            logger.log("withContext")
            // The repository is resolved through its Provider here, inside the IO context, on each
            // collection rather than at construction.
            calendarDatesRepository.get().getCalendarDates(
                params.begin,
                params.count
            )
        })

    }

    class CalendarDatesParams(val begin: Int, val count: Int)
}
