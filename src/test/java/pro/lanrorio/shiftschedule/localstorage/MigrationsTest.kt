package pro.lanrorio.shiftschedule.localstorage

import android.app.Application
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// App is not in the build yet (README, "Left out of the build"): the plain Application hosts the database.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MigrationsTest {

    private fun openAtVersion7(): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(7) {
                override fun onCreate(db: SupportSQLiteDatabase) = Unit
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            })
            .build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    @Test
    fun schedulesSurviveTheUpgradeFrom7To10WithEmptyPayDays() {
        val db = openAtVersion7()
        Migration7To8().migrate(db)
        Migration7To8().migrate(db)
        db.execSQL("INSERT INTO ScheduleEntity (firebaseId, name, updateTime, pattern, teams) VALUES (?, ?, ?, ?, ?)",
            arrayOf("s1", "Plant", 5L, "[]", "[]"))

        Migration9To10().migrate(db)

        db.query("SELECT name, payDays FROM ScheduleEntity WHERE firebaseId = 's1'").use {
            it.moveToFirst()
            assertEquals("Plant", it.getString(0))
            assertEquals("[]", it.getString(1))
        }
    }
}
