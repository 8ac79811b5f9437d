/*
 * Checks the database migrations on files written at older schema versions. openFile builds the
 * database file by hand at a chosen version, and the caller's setup runs only when the file is
 * new. openThroughDatabaseModule then opens that same file the way the app does, with its module
 * and JSON converters, so the app's own migrations run. Each handmade file is closed before the
 * module opens it.
 */
package pro.lanrorio.shiftschedule.localstorage

import android.app.Application
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import app.json.PaymentDayConverter
import app.json.ShiftConverter
import app.json.TeamConverter
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The plain Application hosts the database, so App's initializers don't open it beside the test.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MigrationsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The name must match the file the app's module opens, or the second open would find a fresh
     * database; onUpgrade does nothing, so a raw reopen never alters the file.
     */
    private fun openFile(version: Int, create: (SupportSQLiteDatabase) -> Unit = {}): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(context)
            .name("shiftschedule-database")
            .callback(object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: SupportSQLiteDatabase) = create(db)
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            })
            .build()
        // Getting the writable database creates the file on the first call, which is when onCreate
        // runs the setup.
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    private fun openThroughDatabaseModule(): AppDatabase {
        val module = DatabaseModule()
        val mapper = ObjectMapper()
        return module.providesDatabase(
            module.providesBuilder(context),
            ShiftConverter(mapper),
            TeamConverter(mapper),
            PaymentDayConverter(mapper)
        )
    }

    @Test
    fun aVersion8DatabaseOpensAtTheCurrentSchemaKeepingSchedulesAndDroppingAlarms() {
        // The tables come from the 7-to-8 migration, then an AlarmTime table with one row is added
        // and one schedule is inserted, so the file looks like a version 8 install holding both.
        openFile(8) { db ->
            Migration7To8().migrate(db)
            db.execSQL("CREATE TABLE AlarmTime (`time` INTEGER NOT NULL, PRIMARY KEY(`time`))")
            db.execSQL("INSERT INTO AlarmTime (time) VALUES (?)", arrayOf(1L))
            db.execSQL("INSERT INTO ScheduleEntity (firebaseId, name, updateTime, pattern, teams) VALUES (?, ?, ?, ?, ?)",
                arrayOf("s1", "Plant", 5L, "[]", "[]"))
        }.close()

        val database = openThroughDatabaseModule()
        val schedule = runBlocking { database.schedulesDao.getScheduleByFirebaseId("s1") }

        assertEquals("Plant", schedule!!.name)
        // The row was inserted without payDays, so an empty list here shows the upgrade filled
        // that column.
        assertTrue(schedule.payDays.isEmpty())
        // The count needs AlarmTime to still exist, and zero rows shows its one alarm was removed.
        database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM AlarmTime").use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
        database.close()
    }

    @Test
    fun migration9To10GivesExistingSchedulesEmptyPayDays() {
        // The version 9 file gets only the 7-to-8 tables, so 9-to-10 is run on it directly below,
        // without the module.
        val db = openFile(9) { Migration7To8().migrate(it) }
        db.execSQL("INSERT INTO ScheduleEntity (firebaseId, name, updateTime, pattern, teams) VALUES (?, ?, ?, ?, ?)",
            arrayOf("s1", "Plant", 5L, "[]", "[]"))

        Migration9To10().migrate(db)

        db.query("SELECT payDays FROM ScheduleEntity WHERE firebaseId = ?", arrayOf("s1")).use {
            it.moveToFirst()
            assertEquals("[]", it.getString(0))
        }
        db.close()
    }
}
