/*
 * Builds a flow that emits at most one value, true, and then completes; it never emits false.
 * Until both checks pass it repeats them while the coroutine is active, sleeping Params.delay
 * between passes. Errors from the team query are swallowed, but an exception from the schedules
 * query is not caught and ends the flow with that error.
 */
package app.data.provider

import android.content.ContentResolver
import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import kotlin.time.Duration.Companion.seconds

/**
 * Polls the old version's provider every [Params.delay] ms and emits true once it has schedules,
 * answers the team query and the import prompt was not dismissed.
 */
class ObserveOldVersionPresence(
    private val contentResolver: ContentResolver,
    private val appPreferences: AppPreferences
) : ObservableInteractor<ObserveOldVersionPresence.Params, Boolean>() {

    /**
     * The default is 10 seconds, which is 10000 ms.
     */
    data class Params(val delay: Long = 10.seconds.inWholeMilliseconds)

    override fun buildFlow(params: Params): Flow<Boolean> = flow {
        while (currentCoroutineContext().isActive) {
            val resultUri = ScheduleUris.schedulesUri()
            val teamCountUri = ScheduleUris.teamStartDateUri(0)
            // Only whether a non-null cursor came back matters; the cursor is closed at once and
            // any thrown exception counts as false.
            val teamCountRequestCompleted = runCatching { contentResolver.query(teamCountUri, null, null, null, null)?.use { true } ?: false }
                .getOrDefault(false)
            val count = contentResolver.query(resultUri, null, null, null, null)?.use {
                // The preference is read only when the query returned a cursor, and a dismissed
                // prompt makes the check fail even when rows exist.
                it.count > 0 && !(appPreferences.oldSchedulesImportDoNotShow)
            } ?: false
            if (count && teamCountRequestCompleted) {
                emit(true)
                // Leaving the loop after the single emit lets the flow complete.
                break
            }
            delay(params.delay)
        }
    }

}
