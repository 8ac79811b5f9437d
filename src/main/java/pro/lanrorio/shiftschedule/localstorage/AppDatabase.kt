/*
 * Declares the Room database that holds schedules and alarm times at schema version 10, with type
 * converters for shift, team and payment day values. Versions 7 to 8 and 9 to 10 upgrade
 * automatically, while 8 to 9 uses the hand-written migration nested here, which DatabaseModule
 * adds to the builder. The DAOs are abstract properties that Room's generated class implements.
 */
package pro.lanrorio.shiftschedule.localstorage

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.json.PaymentDayConverter
import app.json.ShiftConverter
import app.json.TeamConverter
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import schedule.ScheduleEntity

/**
 * The auto-migrations come through AppDatabase_Impl.getAutoMigrations; any other version bump needs
 * a Migration registered in DatabaseModule.
 */
@Database(
    entities = [ScheduleEntity::class, AlarmTime::class],
    autoMigrations = [AutoMigration(from = 7, to = 8), AutoMigration(from = 9, to = 10)],
    version = 10
)
@TypeConverters(
    value = [
        ShiftConverter::class,
        TeamConverter::class,
        PaymentDayConverter::class,
    ]
)
abstract class AppDatabase : RoomDatabase() {
    abstract val alarmTimeDao: AlarmTimeDao
    abstract val schedulesDao: SchedulesDao

    /**
     * Drops and recreates AlarmTime instead of copying it, so every stored alarm row is lost on
     * this upgrade. The created columns, nullability and composite primary key must match the
     * AlarmTime entity, because Room checks the table against the entity after migrating and fails
     * to open the database on a mismatch.
     */
    internal class Migration8To9 : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE AlarmTime")

            database.execSQL("CREATE TABLE IF NOT EXISTS `AlarmTime` (`alarm_time_ms` INTEGER NOT NULL, `originalTimeMs` INTEGER NOT NULL," +
                    "`scheduleId` TEXT NOT NULL, " +
                    "`scheduleName` TEXT NOT NULL, " +
                    "`teamName` TEXT NOT NULL, " +
                    "`state` TEXT NOT NULL, " +
                    "`snoozedCount` INTEGER NOT NULL, " +
                    "`missedCount` INTEGER NOT NULL, " +
                    "`index` INTEGER NOT NULL, " +
                    "`setWithExternalAlarm` INTEGER, " +
                    "`time` INTEGER NOT NULL, " +
                    "`description` TEXT NOT NULL, " +
                    "`enabled` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`originalTimeMs`, `scheduleId`, `teamName`, `index`))")
        }

    }
}
