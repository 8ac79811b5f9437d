/*
 * Loads schedule templates once on the IO dispatcher and exposes the result as LiveData of
 * UiState: Loading comes first, then either Content with the list or Error with the exception
 * converted by toAppException.
 */
package schedulelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.common2.AppDispatchers
import app.common2.UiState
import app.error.toAppException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import app.data.schedule.TemplateLoader

class TemplateViewModel(
    templateRepository: TemplateLoader,
    appCoroutineDispatchers: AppDispatchers,
) : ViewModel() {

    val schedules: LiveData<UiState<List<Schedule>>> = flow {
        emit(UiState.Loading)
        // Any Throwable from loading becomes an Error state instead of ending the flow with an
        // exception.
        try {
            val content = withContext(appCoroutineDispatchers.io) {
                templateRepository.loadTemplates()
            }
            emit(UiState.Content(content))
        } catch (e: Throwable) {
            emit(UiState.Error(e.toAppException()))
        }
    }.asLiveData()
}
