package pro.lanrorio.shiftschedule.screen.main.calendar

import appstatus.AppStatusRefresher
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState

// Requests a status refresh with default arguments when collection starts
private inline suspend fun appStatusStateInit(
    collector: FlowCollector<AppStatusViewState>,
    refresher: AppStatusRefresher
) {
    // Only triggers the refresh; this function itself emits no state.
    refresher.refresh(AppStatusRefresher.Request())
}
