/*
 * Exposes whether exact alarms can be scheduled as a Boolean Flow.
 */
package pro.lanrorio.shiftschedule.repository.system

import kotlinx.coroutines.flow.Flow

interface ExactAlarmRepository {

    fun canScheduleExactAlarm(): Flow<Boolean>
}
