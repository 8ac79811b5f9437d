/*
 * Room access to the Schedules table: a flow of all rows, an insert that skips conflicts, lookup
 * by combined Firebase id, update and delete.
 */
package pro.lanrorio.shiftschedule.localstorage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import schedule.ScheduleEntity

@Dao
abstract class SchedulesDao {
    @Transaction
    @Query("SELECT * FROM Schedules")
    abstract fun observeSchedules(): Flow<List<ScheduleEntity>>

    /**
     * With IGNORE a conflicting row is not written and the returned row id is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertSchedule(schedule: ScheduleEntity): Long

    /**
     * Matches the organizer id directly followed by the schedule id: "org1" and "sch9" match
     * "org1sch9". If either column is NULL the concatenation is NULL and the row never matches.
     */
    @Transaction
    @Query("SELECT * FROM Schedules WHERE (firebaseOrganizerId || firebaseScheduleId) = :id LIMIT 1")
    abstract suspend fun getScheduleByFirebaseId(id: String): ScheduleEntity?

    @Update(entity = ScheduleEntity::class, onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun updateSchedule(schedule: ScheduleEntity): Int

    @Delete
    abstract suspend fun deleteSchedule(schedule: ScheduleEntity): Int
}
