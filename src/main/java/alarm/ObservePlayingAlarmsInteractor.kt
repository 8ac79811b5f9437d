/*
 * Builds a flow over the stored alarms that reports the newest playing alarm and then stays open
 * while any alarm is still playing. The DAO's observed list is subscribed to twice, first to pick
 * the alarm and then to wait. Each emitted alarm is logged.
 */
package alarm

import app.domain.usecase.FlowUseCase
import logging.Logger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

class ObservePlayingAlarmsInteractor(
    private val dao: AlarmTimeDao,
    private val logger: Logger,
) : FlowUseCase<Unit, AlarmTime>() {

    // Emits the latest playing alarm once, then completes when no alarm is playing anymore.
    override fun buildFlow(params: Unit) = flow {
        // Picks the playing alarm with the largest alarmTimeMs, so 7:00 wins over 6:30;
        // filterNotNull drops lists with no playing alarm, so first() suspends until one appears.
        val playingAlarms = dao.observeAll().map { list ->
            list.filter { it.state == AlarmTimeState.PLAYING }.maxByOrNull { it.alarmTimeMs }
        }.filterNotNull()
        emit(playingAlarms.first())
        // collect() discards the lists, and takeWhile ends the flow at the first list with no
        // playing alarm, which lets the outer flow complete.
        dao.observeAll().map { list ->
            list.filter { it.state == AlarmTimeState.PLAYING }
        }.takeWhile {
            it.isNotEmpty()
        }.collect()
        logger.e("Alarm => playing alarm flow completed")
    }.onEach {
        logger.e("Alarm => playing alarm: ${it.formatAlarmTime()}")
    }

}
