/*
 * Moves the schema from version 7 to 8 by creating the ScheduleEntity table, keyed by firebaseId,
 * with every column NOT NULL.
 */
package pro.lanrorio.shiftschedule.localstorage;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration7To8 extends Migration {
    public Migration7To8() {
        super(7, 8);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // IF NOT EXISTS lets the step run without error when the table is already there.
        String sql = "CREATE TABLE IF NOT EXISTS `ScheduleEntity` (" +
                "`firebaseId` TEXT NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`updateTime` INTEGER NOT NULL, " +
                "`pattern` TEXT NOT NULL, " +
                "`teams` TEXT NOT NULL, " +
                "PRIMARY KEY(`firebaseId`))";
        database.execSQL(sql);
    }
}
