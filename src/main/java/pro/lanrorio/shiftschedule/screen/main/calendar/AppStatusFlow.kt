/*
 * Wraps each list from the status source in an AppStatusViewState and re-emits it, one state per
 * incoming list.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState

private inline fun appStatusFlow(
    appStatusData: Flow<List<Any>>
) = flow {
    appStatusData.collect { data ->
        emit(AppStatusViewState(data))
    }
}
