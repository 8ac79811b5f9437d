/*
 * Schedule screen state; the defaults mean not loading, no error and no schedules.
 */
package app.schedule.select

import app.data.provider.OldScheduleInfo

data class SelectSchedulesViewState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val scheduleInfos: List<OldScheduleInfo> = emptyList(),
)
