/*
 * Holds one of two fixed SQL statements chosen by kind. 0 gives a delete from SystemIdInfo by
 * work_spec_id and generation. Any other value gives an update of workspec output by id. Callers
 * must bind the two parameters in the order the placeholders appear.
 */
package work.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WorkSpecStatement extends SharedSQLiteStatement {
    public final int kind;

    public WorkSpecStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String b() {
        switch (kind) {
            case 0:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            default:
                return "UPDATE workspec SET output=? WHERE id=?";
        }
    }
}
