/*
 * Implements LocalUserStore on top of the localUserDataStore preferences file. Reads turn each
 * snapshot into the useLocalUser flag, writes set USE_LOCAL_USER, and clear removes every stored
 * key.
 */
package pro.lanrorio.shiftschedule.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LocalUserDataStore(private val context: Context) : LocalUserStore {

    /**
     * After clearing, useLocalUser emits true again, because a missing key defaults to true.
     */
    suspend fun clear() {
        context.localUserDataStore.edit { it.clear() }
    }

    override val useLocalUser: Flow<Boolean>
        get() = context.localUserDataStore.data.map { pref -> pref.useLocalUser }

    override suspend fun useAnonymous(use: Boolean) {
        context.localUserDataStore.edit { it[USE_LOCAL_USER] = use }
    }
}
