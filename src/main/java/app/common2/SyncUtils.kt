package app.common2

import com.google.firebase.database.DatabaseReference
import de.a_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Переключает keepSynced для каждой ссылки, вызывая его на главном потоке. */
object SyncUtils {
    suspend fun keepSynced(refs: List<DatabaseReference> , keepSynced: Boolean) {
        refs.forEach {ref ->
            withContext(Dispatchers.Main) {
                ref.keepSynced(keepSynced)
                a_2.a.a("$ref, keepSynced: $keepSynced")
            }
        }
    }
}
