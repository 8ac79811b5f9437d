/*
 * Computes up to five upcoming alarms across schedules whose alarms are enabled in preferences.
 * For each enabled schedule and each of its teams it asks the schedule for the next alarms. It
 * keeps the first of these plus those inside the requested window, then merges them, sorts them by
 * alarm time and caps the result. The repository is resolved lazily and the clock can be injected.
 */
package alarm

import app.data.schedule.ScheduleRepository
import app.domain.usecase.ResultInteractor
import java.time.Duration
import kotlinx.coroutines.flow.first
import logging.Logger
import dagger.Lazy
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences2

class NearestAlarmsInteractor(
    private val alarmPreferencesProvider: AlarmPreferences2,
    private val scheduleRepository: Lazy<ScheduleRepository>,
    private val logger: Logger,
    private val now: () -> Long
) : ResultInteractor<NearestAlarmsInteractor.Params, List<AlarmTime>>() {

    constructor(
        alarmPreferencesProvider: AlarmPreferences2,
        scheduleRepository: Lazy<ScheduleRepository>,
        logger: Logger
    ) : this(alarmPreferencesProvider, scheduleRepository, logger, { System.currentTimeMillis() })

    /**
     * Parameters for strategy for calculating time span of schedule.
     *
     * @param durationToGetAlarmsFor - for how long from current time alarms should
     * be calculated. The first alarm of each team is returned even if it lies
     * outside of this duration.
     */
    class Params(val durationToGetAlarmsFor: Duration)

    override suspend fun doWork(params: Params): List<AlarmTime> {
        // When alarms are switched off globally, nothing is computed or logged.
        if (!alarmPreferencesProvider.enableAlarms) return emptyList()

        val enabledAlarms = alarmPreferencesProvider.enabledAlarms
        val scheduleIds = enabledAlarms.map { it.scheduleId }
        val schedules = scheduleRepository.get().getSchedules().first()
        // Despite the name this holds schedule objects, those whose id appears in some enabled
        // alarm entry, so the first lookup inside the loop always finds a match.
        val filteredScheduleIds = schedules.filter { scheduleIds.contains(it.id) }
        logger.debug("schedules with enabled alarms: $filteredScheduleIds")

        return buildList {
            filteredScheduleIds.forEach { scheduleId ->
                val teams = enabledAlarms.first { it.scheduleId == scheduleId.id }.teamNames
                teams.forEach {
                    // The clock is read for each team, so each team's window starts at its own
                    // reading; with a 24-hour duration and now at 0, alarms at 1h and 30h keep
                    // only 1h, but a first alarm at 30h is still kept as index 0.
                    val currentTime = now.invoke()
                    addAll(
                        scheduleId.getNextAlarms(currentTime, it)
                            .filterIndexed { index, calculatedTime ->
                                // if its very first, then return anyway
                                // then filter based on time span
                                index == 0 || calculatedTime.alarmTimeMs < currentTime + params.durationToGetAlarmsFor.toMillis()
                            }
                    )
                }
            }
        }
            .sortedWith(AlarmTimeComparator())
            .take(5)
            .also {
                // The earliest alarm after sorting, or null when the list is empty.
                val result = it.firstOrNull()
                logger.e("Alarm => doWork(), size: ${it.size}, next: ${result?.formatAlarmTime()}")
            }
    }


    /**
     * Orders by alarmTimeMs only; sortedWith is stable, so equal times keep their build order.
     */
    class AlarmTimeComparator : Comparator<AlarmTime> {
        override fun compare(first: AlarmTime, second: AlarmTime): Int {
            return compareValues(first.alarmTimeMs, second.alarmTimeMs)
        }
    }
}
