/*
 * Supplies the SQL and parameter binding for inserting a WorkNameEntity row. b returns the
 * statement and d binds an entity to it. Because the SQL uses OR IGNORE, SQLite skips a row that
 * would break a uniqueness constraint rather than failing.
 */
package work.database;

import androidx.room.RoomDatabase;
import androidx.room.h_2;

import sqlite.SqliteStatement;

public final class WorkNameInsertStatement extends h_2 {
    public WorkNameInsertStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String b() {
        return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    public final void d(SqliteStatement statement, Object o) {
        WorkNameEntity value = (WorkNameEntity) o;
        if (value.name == null) {
            // A null name is bound as SQL NULL. workSpecId below has no null check and goes
            // straight to bindString.
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.name);
        }
        statement.bindString(2, value.workSpecId);
    }
}
