/*
 * Turns schedules read from the old provider into Schedule objects, working on the default
 * dispatcher. For each id it reads the schedule info, then the shift pattern, then the teams with
 * their shifts for a period chosen from the schedule type, and builds one Schedule from these. Any
 * exception stops the whole batch, is logged, and comes back as a failed Result, so callers get
 * either every schedule or none.
 */
package app.data.provider

import android.content.ContentResolver
import app.common2.AppDispatchers
import app.domain.usecase.ResultInteractor
import logging.Logger
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class ConvertOldSchedulesInteractor(
    private val contentResolver: ContentResolver,
    private val shiftMapper: ShiftMapper,
    private val shiftListExtractor: ShiftListExtractor,
    private val appCoroutineDispatchers: AppDispatchers,
    private val oneScheduleInfoExtractor: OldScheduleExtractor,
    private val teamsWithShiftsExtractor: TeamsWithShiftsExtractor,
    private val logger: Logger,
    private val shiftFactory: ShiftFactory,
) : ResultInteractor<ConvertOldSchedulesInteractor.ConvertParams, Result<List<Schedule>>>() {

    /**
     * beginDate and endDate are read only for NON_PERIODIC schedules, and both must then be
     * non-null; for an all-periodic batch they may stay null.
     */
    class ConvertParams(
        val ids: List<Int>,
        val beginDate: Int?,
        val endDate: Int?,
    )

    override suspend fun doWork(params: ConvertParams): Result<List<Schedule>> = withContext(appCoroutineDispatchers.defaultDispatcher) {
        logger.debug("ConvertOldSchedulesInteractor")
        runCatching {
            val convertedSchedules = mutableListOf<Schedule>()
            // Output order follows ids, so the n-th schedule returned belongs to ids[n].
            params.ids.forEach { id ->
                val tempScheduleInfo = requireNotNull(oneScheduleInfoExtractor.getSchedule(id))
                logger.debug("scheduleInfo $tempScheduleInfo")
                // Only a periodic schedule looks up a stored pattern; if it has none, and for
                // non-periodic schedules, the pattern becomes a one-element list holding the empty
                // shift.
                val pattern = if (tempScheduleInfo.type == ScheduleType.PERIODIC) {
                    shiftListExtractor.getPattern(ScheduleUris.patternUri(id.toLong()))
                        ?: listOf(shiftFactory.emptyShift)
                } else
                    listOf(shiftFactory.emptyShift)
                logger.debug("pattern $pattern")
                val period = when (tempScheduleInfo.type) {
                    ScheduleType.PERIODIC -> Period2.Periodical
                    // A null date makes requireNotNull throw IllegalArgumentException, which
                    // runCatching turns into a failed Result for the whole call.
                    ScheduleType.NON_PERIODIC -> Period2.NonPeriodical(
                        requireNotNull(params.beginDate),
                        requireNotNull(params.endDate)
                    )
                }
                // Null teams for any id also fails the whole batch rather than skipping that
                // schedule.
                val teams = requireNotNull(
                    teamsWithShiftsExtractor.getTeamsWithShifts(
                        scheduleId = id.toLong(),
                        mode = period,
                    )
                )
                logger.debug("teams $teams")
                val schedule = Schedule(
                    name = tempScheduleInfo.name,
                    pattern = pattern,
                    teams = teams,
                )
                convertedSchedules += schedule
            }
            convertedSchedules
        }.onFailure { logger.error(it, "Failed to convert old schedules") }
    }
}
