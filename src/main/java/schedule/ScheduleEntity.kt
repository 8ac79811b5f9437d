/*
 * Plain data holder for a schedule keyed by firebaseId; only name has a default, so every other
 * field must be supplied.
 */
package schedule

import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team

data class ScheduleEntity(
    val firebaseId: String,
    val name: String = "",
    val updateTime: Long,
    val pattern: List<Shift>,
    val teams: List<Team>,
    val payDays: List<PaymentDay>
)
