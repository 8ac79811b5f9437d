package app.ui.daterange

import app.data.provider.OldScheduleInfo

/**
 * UI state of the date selection screen.
 */
data class SelectDateViewState(
  val isLoading: Boolean = false,
  val errorMessage: String? = null,
  val periodicIds: List<OldScheduleInfo> = emptyList(),
  val nonPeriodicIds: List<OldScheduleInfo> = emptyList(),
)
