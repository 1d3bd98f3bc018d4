/*
 * Opens the SQLite database and builds every table through DaoMaster on first creation; onUpgrade
 * is left to subclasses.
 */
package ua.talrelix.social.vkbackup.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Shared with DaoMaster's constructor; raising it makes SQLiteOpenHelper call onUpgrade on
     * databases created at a lower version.
     */
    static final int SCHEMA_VERSION = 6;

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // 6 is the database schema version
        super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With false, a table that already exists makes CREATE TABLE fail rather than be skipped.
        DaoMaster.createAllTables(db, false);
    }

}
