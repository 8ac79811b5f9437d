/*
 * Enters the main dispatcher separately for each reference, in list order, and sets keepSynced and
 * logs it via Timber; the caller resumes after the last reference.
 */
package app.common2

import com.google.firebase.database.DatabaseReference
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Переключает keepSynced для каждой ссылки, вызывая его на главном потоке. */
object SyncUtils {
    suspend fun keepSynced(refs: List<DatabaseReference> , keepSynced: Boolean) {
        refs.forEach {ref ->
            withContext(Dispatchers.Main) {
                ref.keepSynced(keepSynced)
                Timber.d("$ref, keepSynced: $keepSynced")
            }
        }
    }
}
