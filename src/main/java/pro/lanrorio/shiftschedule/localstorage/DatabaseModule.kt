/*
 * Hilt providers that make a Room builder for the application context and a fixed database file
 * name, attach converter instances and the 8 to 9 migration, build the database, and hand out both
 * DAOs from it.
 */
package pro.lanrorio.shiftschedule.localstorage

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.json.PaymentDayConverter
import app.json.ShiftConverter
import app.json.TeamConverter
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import pro.lanrorio.shiftschedule.localstorage.AppDatabase.Migration8To9

@Module
class DatabaseModule {
    @Provides
    fun providesBuilder(
        @ApplicationContext context: Context
    ): RoomDatabase.Builder<AppDatabase> = Room.databaseBuilder(
        context,
        AppDatabase::class.java,
        "shiftschedule-database",
    )

    /**
     * Each converter is injected under its own qualifier annotation, so a binding must exist for
     * every qualifier.
     */
    @Provides
    fun providesDatabase(
        builder: RoomDatabase.Builder<AppDatabase>,
        @ShiftDataConverter shiftListConverter: ShiftConverter,
        @TeamDataConverter teamListConverter: TeamConverter,
        @PaymentDayDataConverter paydayListConverter: PaymentDayConverter,
    ): AppDatabase = builder
        .addTypeConverter(shiftListConverter)
        .addTypeConverter(teamListConverter)
        .addTypeConverter(paydayListConverter)
        .addMigrations(*listOf(Migration8To9()).toTypedArray())
        .build()

    @Provides
    fun providesSchedulesDao(database: AppDatabase): SchedulesDao = database.schedulesDao

    @Provides
    fun providesAlarmTimeDao(database: AppDatabase): AlarmTimeDao = database.alarmTimeDao
}
