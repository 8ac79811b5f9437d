/*
 * Contract for observing and changing whether the local user is in use.
 */
package pro.lanrorio.shiftschedule.data

import kotlinx.coroutines.flow.Flow

interface LocalUserStore {

    val useLocalUser: Flow<Boolean>

    suspend fun useAnonymous(use: Boolean)

}
