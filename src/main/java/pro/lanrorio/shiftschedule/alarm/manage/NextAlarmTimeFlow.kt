/*
 * Wraps an app status flow so that collectors get only its next-alarm-time items. Each collect
 * call subscribes to the upstream once and passes every list through NextAlarmTimeFilter.
 */
package pro.lanrorio.shiftschedule.alarm.manage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem

internal class NextAlarmTimeFlow(
    private val upstream: Flow<List<AppStatusItem>>
) : Flow<List<AppStatusItem.NextAlarmTime>> {

    override suspend fun collect(collector: FlowCollector<List<AppStatusItem.NextAlarmTime>>) {
        upstream.collect(NextAlarmTimeFilter(collector))
    }
}
