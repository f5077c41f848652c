/*
 * Base for one schema migration step; each subclass records the version range it covers and
 * applies its changes in migrate.
 */
package app.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SupportSQLiteDatabase supportSQLiteDatabase);
}
