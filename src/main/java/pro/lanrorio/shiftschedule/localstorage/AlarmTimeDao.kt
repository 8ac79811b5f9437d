/*
 * Room access to alarm rows: flows that emit again when the AlarmTime table changes, inserts that
 * replace on conflict, and deletes. Time filters compare the time column, in epoch milliseconds,
 * with SQLite's current seconds times 1000.
 */
package pro.lanrorio.shiftschedule.localstorage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime

@Dao
interface AlarmTimeDao {
    @Transaction
    @Query("SELECT * FROM AlarmTime ORDER BY time DESC")
    fun observeAll(): Flow<List<AlarmTime>>

    /**
     * Missed or not-set alarms from one hour ago onward, since 3600000 ms is one hour: at now =
     * 1,700,000,000,000 ms the cutoff is 1,699,996,400,000. Only the two latest are returned.
     */
    @Query(
        """ 
        SELECT * FROM AlarmTime 
        WHERE (state = "${AlarmTime.STATE_MISSED}" 
        OR state = "${AlarmTime.STATE_NOT_SET}")
        AND time >= (STRFTIME('%s', 'now') * 1000) - 3600000
        ORDER BY time DESC LIMIT 2"""
    )
    fun observeMissed(): Flow<List<AlarmTime>>

    /**
     * Emits null when no alarm lies at or after now; equal times are ordered by scheduleId.
     */
    @Transaction
    @Query("SELECT * FROM AlarmTime WHERE time >= (strftime('%s', 'now') * 1000) ORDER BY time ASC, scheduleId LIMIT 1")
    fun observeNearestAlarm(): Flow<AlarmTime?>

    /**
     * REPLACE removes any existing row with the same primary key before inserting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(alarmTimeList: List<AlarmTime>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(alarmTime: AlarmTime): Long

    @Delete
    suspend fun deleteAlarmTime(alarmTimeList: List<AlarmTime>): Int

    /**
     * Rows exactly at beforeTimestamp are kept.
     */
    @Query("DELETE FROM AlarmTime WHERE time < :beforeTimestamp")
    suspend fun deleteExpiredAlarms(beforeTimestamp: Long)

    @Query("SELECT * FROM AlarmTime WHERE state != '${AlarmTime.STATE_PLAYING}'")
    suspend fun getAllNotPlaying(): List<AlarmTime>
}
