package pro.lanrorio.shiftschedule.alarm.manage

import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem

// Passes on only the next-alarm-time entries of each app status list.
internal class NextAlarmTimeFilter(
    private val collector: FlowCollector<List<AppStatusItem.NextAlarmTime>>
) : FlowCollector<List<AppStatusItem>> {

    /**
     * A list with no such entries is still emitted, as an empty list.
     */
    override suspend fun emit(value: List<AppStatusItem>) {
        collector.emit(value.filterIsInstance<AppStatusItem.NextAlarmTime>())
    }
}
