package app.ui.daterange

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.provider.GetOldScheduleList
import app.data.provider.GetOldScheduleList.GetOldScheduleListParams
import app.data.provider.OldScheduleInfo
import app.data.provider.ScheduleType
import app.uimessage.ObservableLoadingCounter
import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Exposes the old schedules selected by id, split into periodic and non-periodic ones.
 *
 * @param savedStateHandle The handle used for retrieving schedule ids from arguments.
 * @param getOldScheduleList The use case used to load the old schedule list.
 */
class SelectDateViewModel(
  savedStateHandle: SavedStateHandle,
  getOldScheduleList: GetOldScheduleList,
) : ViewModel() {

  /**
   * A missing "ids" argument becomes an empty list, so nothing is selected and both lists stay
   * empty.
   */
  private val ids: List<Int> = savedStateHandle.get<List<Int>>("ids").orEmpty()

  private val loadingCounter = ObservableLoadingCounter()
  /**
   * Each ticker value starts one load, and the first load runs as soon as the flow is collected. A
   * StateFlow drops a value equal to its current one, so setting the same number again would not
   * reload.
   */
  private val ticker = MutableStateFlow(Random.nextLong())

  /** UI state combining the loading flag with the loaded schedules. */
  val state = combine(
    loadingCounter.loading,
    SelectDateFlow(
      ticker = ticker,
      viewModel = this,
      getOldScheduleList = getOldScheduleList,
    )
  ) { loading, oldSchedulesResult ->
    val oldSchedules = oldSchedulesResult.getOrDefault(emptyList())
    // Duplicate ids do not duplicate schedules. The result keeps the order of the loaded list, not
    // the order of ids.
    val selected = oldSchedules.filter { ids.contains(it.id) }
    // Each selected schedule goes into at most one list, by its type.
    val periodic = selected.filter { it.type == ScheduleType.PERIODIC }
    val nonPeriodic = selected.filter { it.type == ScheduleType.NON_PERIODIC }

    // When loading fails, both lists are empty and errorMessage holds the failure's message, which
    // may itself be null.
    SelectDateViewState(
      isLoading = loading,
      errorMessage = oldSchedulesResult.exceptionOrNull()?.message,
      periodicIds = periodic,
      nonPeriodicIds = nonPeriodic,
    )
  }
    .stateIn(
      scope = viewModelScope,
      started = SharingStarted.WhileSubscribed(5000L),
      initialValue = SelectDateViewState(),
    )

  /**
   * Private flow emitting the [Result] of loading the old schedule list for every ticker value.
   * Loading is performed by [getOldScheduleList] UseCase.
   */
  private class SelectDateFlow(
    private val ticker: Flow<Long>,
    private val viewModel: SelectDateViewModel,
    private val getOldScheduleList: GetOldScheduleList,
  ) : Flow<Result<List<OldScheduleInfo>>> {

    // Stopping and restarting collection (WhileSubscribed ends it 5000 ms after the last
    // subscriber leaves) re-collects the ticker, which replays its current value and loads again.
    override suspend fun collect(collector: FlowCollector<Result<List<OldScheduleInfo>>>) =
      ticker.collect(SelectDateFlowCollector(collector, viewModel, getOldScheduleList))

    /**
     * Flow collector for getting the result of the [getOldScheduleList] operation.
     *
     * @param collector collector for emitting [Result]s.
     * @param viewModel ViewModel for incrementing/decrementing loadingCounter.
     * @param getOldScheduleList use case for loading the list.
     */
    private class SelectDateFlowCollector(
      private val collector: FlowCollector<Result<List<OldScheduleInfo>>>,
      private val viewModel: SelectDateViewModel,
      private val getOldScheduleList: GetOldScheduleList,
    ) : FlowCollector<Long> {
      override suspend fun emit(value: Long) {
        // The counter wraps the call so isLoading is true while the load runs. The result is
        // emitted only after the decrement.
        viewModel.loadingCounter.increment()
        val result = getOldScheduleList.execute(GetOldScheduleListParams)
        viewModel.loadingCounter.decrement()

        collector.emit(result)
      }
    }
  }
}
