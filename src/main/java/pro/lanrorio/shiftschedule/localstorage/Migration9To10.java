/*
 * Moves the schema from version 9 to 10 by adding a payDays text column to ScheduleEntity.
 */
package pro.lanrorio.shiftschedule.localstorage;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration9To10 extends Migration {
    public Migration9To10() {
        super(9, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite rejects adding a NOT NULL column without a non-null default, so DEFAULT '[]' both
        // allows the change and fills the column for existing rows.
        String sql = "ALTER TABLE `ScheduleEntity` ADD COLUMN `payDays` TEXT NOT NULL DEFAULT '[]'";
        database.execSQL(sql);
    }
}
