/*
 * Keeps two compare settings as JSON strings in a preferences DataStore reached through the
 * context: allowed schedule teams as a list of string pairs, and excluded team names as a map from
 * string to string lists. Observers decode each DataStore snapshot with Jackson, so each emission
 * carries freshly parsed values. Updates decode the stored value, apply the caller's transform and
 * write the re-encoded JSON within one edit.
 */
package pro.lanrorio.shiftschedule.repository.compareprefs

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.common2.AppDispatchers
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DataStoreComparePrefsRepository(
    private val scope: CoroutineScope,
    private val mapper: ObjectMapper,
    private val context: Context,
    private val dispatchers: AppDispatchers
) : ComparePreferences {

    private fun asAllowedList(json: String): List<Pair<String, String>> {
        return mapper.readValue(json, AllowedTeamsTypeReference())
    }

    private fun asExcludedList(json: String): Map<String, List<String>> {
        return mapper.readValue(json, ExcludedNamesTypeReference())
    }

    private fun getExcludedTeamNames(prefs: Preferences): Map<String, List<String>> =
        prefs[EXCLUDED_TEAM_NAMES]?.let(::asExcludedList) ?: mapOf()

    /**
     * Falling back to "[]" decodes to an empty list, matching the empty-map default used for
     * excluded names.
     */
    private fun getScheduleTeams(prefs: Preferences): List<Pair<String, String>> =
        asAllowedList(prefs[ALLOWED_SCHEDULE_TEAMS_NAME] ?: "[]")

    override fun clear() {
        // Launched in the injected scope, so clear returns before the data is removed and callers
        // cannot await it.
        scope.launch(dispatchers.defaultDispatcher) {
            context.compareDataStore.edit {
                it.clear()
            }
        }
    }

    override fun observeAllowedScheduleTeam(): Flow<List<Pair<String, String>>> =
        context.compareDataStore.data.map(::getScheduleTeams)

    override fun observeExcludedTeamNames(): Flow<Map<String, List<String>>> =
        context.compareDataStore.data.map(::getExcludedTeamNames)

    override suspend fun updateAllowedScheduleTeams(
        transform: (List<Pair<String, String>>) -> List<Pair<String, String>>
    ) {
        // Decoding, transform and encoding run inside edit, so the transform sees the latest
        // stored value and concurrent edits to this store do not overwrite each other.
        context.compareDataStore.edit { settings ->
            settings[ALLOWED_SCHEDULE_TEAMS_NAME] = withContext(dispatchers.defaultDispatcher) {
                mapper.writeValueAsString(
                    transform(
                        getScheduleTeams(settings)
                    )
                )
            }
        }
    }

    override suspend fun updateExcludedTeamNames(transform: (Map<String, List<String>>) -> Map<String, List<String>>) {
        context.compareDataStore.edit { settings ->
            settings[EXCLUDED_TEAM_NAMES] = withContext(dispatchers.defaultDispatcher) {
                mapper.writeValueAsString(
                    transform(
                        getExcludedTeamNames(settings)
                    )
                )
            }
        }
    }

    /**
     * Subclassing TypeReference keeps the generic element types visible to Jackson at runtime.
     */
    private class AllowedTeamsTypeReference : TypeReference<List<Pair<String, String>>>()
    private class ExcludedNamesTypeReference : TypeReference<Map<String, List<String>>>()
}
