/*
 * Supplies the preferences DataStore named by PREFS_NAME and its two keys: the shift list stored
 * as a string, and the timestamp of that list.
 */
package pro.lanrorio.shiftschedule.repository.predefinedshifts

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

internal object PredefinedShiftsStore {

    /**
     * preferencesDataStore keeps one instance per process for this name, so every getDataStore
     * call shares it.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = PREFS_NAME
    )
    private const val PREFS_NAME = "PredefinedShifts"
    internal fun getDataStore(context: Context) = context.dataStore

    internal val PREDEFINED_SHIFT_LIST = stringPreferencesKey("predefinedShiftList")
    internal val PREDEFINED_SHIFT_TIMESTAMP = longPreferencesKey("timestamp")
}
