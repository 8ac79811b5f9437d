/*
 * Declares the preferences DataStore that holds comparison settings and the two string keys stored
 * in it; on first access, DataStore runs the migration, which copies the SharedPreferences file of
 * the same name into the store.
 */
package pro.lanrorio.shiftschedule.repository.compareprefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

private const val COMPARE_PREFS_NAME = "ComparePrefs"

/**
 * A top-level delegate, so each process gets a single store instance for this name.
 */
internal val Context.compareDataStore: DataStore<Preferences>
        by preferencesDataStore(
            name = COMPARE_PREFS_NAME,
            produceMigrations = { context ->
                listOf(
                    SharedPreferencesMigration(
                        context,
                        COMPARE_PREFS_NAME
                    )
                )

            })

internal val ALLOWED_SCHEDULE_TEAMS_NAME = stringPreferencesKey("scheduleTeams")
internal val EXCLUDED_TEAM_NAMES = stringPreferencesKey("excludedTeamNames")
