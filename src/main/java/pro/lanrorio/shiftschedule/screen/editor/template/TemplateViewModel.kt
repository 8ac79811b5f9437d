/*
 * Exposes the repository's schedule templates to observers as LiveData, emitting Loading first,
 * then either the loaded list or a mapped error.
 */
package pro.lanrorio.shiftschedule.screen.editor.template

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

import app.common2.AppDispatchers
import core.Resource

import errors.ErrorMapper

import pro.lanrorio.shiftschedule.data.Schedule

import repository.TemplateRepository

class TemplateViewModel(
    templateRepository: TemplateRepository,
    appCoroutineDispatchers: AppDispatchers
) : ViewModel() {

    val schedules: LiveData<Resource<List<Schedule>>> = flow<Resource<List<Schedule>>> {
        emit(Resource.Loading)
        try {
            // The repository call runs on the io dispatcher, off the thread collecting the flow.
            val schedules = withContext(appCoroutineDispatchers.io) {
                templateRepository.loadTemplates()
            }
            emit(Resource.Success(schedules))
        } catch (e: Throwable) {
            // Any exception from loading becomes an Error value instead of terminating the flow.
            emit(Resource.Error(ErrorMapper.map(e)))
        }
    }.asLiveData()
}
