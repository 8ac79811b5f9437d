/*
 * Room database exposing two DAOs; Room generates the concrete implementation.
 */
package pro.lanrorio.shiftschedule.repository.localstorage

import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {

  abstract val schedulesDao: SchedulesDao
  abstract val alarmTimeDao: AlarmTimeDao

}
