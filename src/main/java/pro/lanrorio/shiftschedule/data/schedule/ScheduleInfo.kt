package pro.lanrorio.shiftschedule.data.schedule

/**
 * Lightweight model with schedule data
 */
data class ScheduleInfo(
    var id: String? = null,
    val name: String = "",
    val updateTime: Long = 0
)
