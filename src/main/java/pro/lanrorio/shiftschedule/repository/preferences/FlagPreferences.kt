package pro.lanrorio.shiftschedule.repository.preferences

import kotlinx.coroutines.flow.Flow

interface FlagPreferences {
    /**
     * May emit null, so collectors must handle the absent value.
     */
    fun scheduleUpdated(): Flow<Long?>
    suspend fun setScheduleUpdated(currentTimeMillis: Long)
    /**
     * The no-argument overloads read and the one-argument overloads write, and the same holds for
     * selreTiaInviteBy.
     */
    suspend fun importedSchedule(): String?
    suspend fun importedSchedule(value: String)
    suspend fun selreTiaInviteBy(): String?
    suspend fun selreTiaInviteBy(value: String)
    // save info which storage level have been already shown to user
    suspend fun introShown(): Boolean
    suspend fun setIntroShown(value: Boolean)
    /**
     * The storage flags are flows so observers see later updates, and their setters suspend.
     */
    fun storageLocalShown(): Flow<Boolean>
    suspend fun setStorageLocalShown(value: Boolean)
    fun storageNonProShown(): Flow<Boolean>
    suspend fun setStorageNonProShown(value: Boolean)
}
