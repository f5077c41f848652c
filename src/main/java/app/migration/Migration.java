package app.migration;

import d2.b_2;

/**
 * Base for a step that moves the schema from startVersion to endVersion.
 */
public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(b_2 supportSQLiteDatabase);
}
