/*
 * Declares the typed keys and the one Context-scoped Preferences DataStore that holds the shared
 * flags, strings and timestamp.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/**
 * Serves as both the DataStore file name and the SharedPreferences file to migrate, so the two
 * names stay equal.
 */
private const val PREFS_NAME = "CommonPreferences"

val introShownKey = booleanPreferencesKey("introShown")
val importedScheduleKey = stringPreferencesKey("importedSchedule")
val selreTiaInviteByKey = stringPreferencesKey("selreTiaInviteBy")
val storageLocalShownKey = booleanPreferencesKey("storageLocalShown")
val storageNonProShownKey = booleanPreferencesKey("storageNonProShown")
/**
 * Unlike the other keys, the stored name keeps the Key suffix, and renaming it would leave earlier
 * saved values unread.
 */
val schedulesUpdatedKey = longPreferencesKey("schedulesUpdatedKey")

// Migrates the old shared preferences file of the same name into the data store
val Context.store by preferencesDataStore(
    PREFS_NAME,
    produceMigrations = { context -> listOf(SharedPreferencesMigration(context, PREFS_NAME)) }
)
