/*
 * Loads one schedule's teams on the default dispatcher, mapping each row with OldTeamInfoMapper;
 * the result is null when no cursor comes back.
 */
package app.data.provider

import android.content.ContentResolver
import app.common2.AppDispatchers

class TeamsExtractor(
    private val contentResolver: ContentResolver,
    private val teamMapper: OldTeamInfoMapper,
    private val dispatchers: AppDispatchers,
) {

    suspend fun getTeams(scheduleId: Long): List<OldTeamInfo>? = contentResolver.queryAndMapList(
        dispatcher = dispatchers.defaultDispatcher,
        uri = ScheduleUris.teamsForScheduleUri(scheduleId),
    ) { cursor -> teamMapper.map(cursor) }
}
