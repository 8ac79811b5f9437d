/*
 * Exposes the minimal required app version as a stream of numbers.
 */
package pro.lanrorio.shiftschedule.repository.versionrequired

import kotlinx.coroutines.flow.Flow

interface VersionRequiredRepository {
    fun minimalRequiredVersion(): Flow<Long>
}
