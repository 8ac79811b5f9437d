/*
 * Immutable snapshot of the import screen: loading flag, optional error message, and nullable
 * schedule list.
 */
package pageimport

import androidx.compose.runtime.Stable
import pro.lanrorio.shiftschedule.data.schedule.Schedule

@Stable
internal data class ImportViewState (
	val isLoading: Boolean = false,
	val errorMessage: String? = null,
	val schedules: List<Schedule>? = emptyList()
)
