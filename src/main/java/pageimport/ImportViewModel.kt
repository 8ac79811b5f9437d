/*
 * Runs a schedule conversion from saved-state arguments and exposes it as one state stream with
 * loading and error. Each value of the trigger flow drives one interactor call, wrapped in
 * increments and decrements of the shared loading counter. Each result is merged with the
 * counter's loading flag into ImportViewState.
 */
package pageimport

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.provider.ConvertOldSchedulesInteractor
import app.uimessage.ObservableLoadingCounter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlin.random.Random
import pro.lanrorio.shiftschedule.data.schedule.Schedule

internal class ImportViewModel(
	savedStateHandle: SavedStateHandle,
	convertOldSchedulesInteractor: ConvertOldSchedulesInteractor
) : ViewModel() {

	/**
	 * A missing "ids" entry becomes an empty list, while missing dates stay null and are passed on
	 * as null.
	 */
	private val ids = savedStateHandle.get<List<Int>>("ids") ?: emptyList()
	private val beginDate = savedStateHandle.get<Int>("begin_date")
	private val endDate = savedStateHandle.get<Int>("end_date")

	private val scheduleStore = ObservableLoadingCounter()

	/**
	 * Only the arrival of a value matters; the collector ignores the number itself.
	 */
	private val refreshTrigger = MutableStateFlow(Random.nextLong())

	val state: StateFlow<ImportViewState> =
		combine(
			scheduleStore.loading,
			ImportStateFlow(
				refreshTrigger,
				this,
				convertOldSchedulesInteractor
			)
				.onStart { this.emit(Result.success(emptyList())) }
		) { loading, schedules ->
			ImportViewState(
				isLoading = loading,
				errorMessage = schedules.exceptionOrNull()?.message,
				schedules = schedules.getOrNull()
			)
		}.stateIn(
			scope = viewModelScope,
			started = SharingStarted.WhileSubscribed(5000),
			initialValue = ImportViewState()
		)

	/**
	 * This adapter is written out as a class, so it reaches the view model's private counter and
	 * arguments through the viewModel reference.
	 */
	private class ImportStateFlow(
		private val source: Flow<Long>,
		private val viewModel: ImportViewModel,
		private val convertOldSchedulesInteractor: ConvertOldSchedulesInteractor
	) : Flow<Result<List<Schedule>>> {

		override suspend fun collect(collector: FlowCollector<Result<List<Schedule>>>) {
			source.collect(ImportStateMapCollector(collector, viewModel, convertOldSchedulesInteractor))
		}

		private class ImportStateMapCollector(
			private val collector: FlowCollector<Result<List<Schedule>>>,
			private val viewModel: ImportViewModel,
			private val convertOldSchedulesInteractor: ConvertOldSchedulesInteractor
		) : FlowCollector<Long> {
			override suspend fun emit(value: Long) {
				viewModel.scheduleStore.increment()
				// Conversion errors come back inside the Result, which the state turns into
				// errorMessage.
				val result = convertOldSchedulesInteractor.execute(
					ConvertOldSchedulesInteractor.ConvertParams(
						viewModel.ids,
						viewModel.beginDate,
						viewModel.endDate
					)
				)
				// The counter is decremented before the result is emitted, so it is already back
				// to its earlier value when the result goes downstream.
				viewModel.scheduleStore.decrement()
				collector.emit(result)
			}
		}
	}

}
