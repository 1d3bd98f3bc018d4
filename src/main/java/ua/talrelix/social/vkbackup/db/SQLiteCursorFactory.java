/*
 * A cursor factory that builds a plain SQLiteCursor for every query; DbOpenHelper passes one to
 * its open helper.
 */
package ua.talrelix.social.vkbackup.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class SQLiteCursorFactory implements SQLiteDatabase.CursorFactory {
    private SQLiteCursorFactory() {
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    SQLiteCursorFactory(byte unused) {
        this();
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db,
                                  SQLiteCursorDriver masterQuery, String editTable,
                                  SQLiteQuery query) {
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
