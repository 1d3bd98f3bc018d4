/*
 * Lazily builds one shared greenDAO DaoSession: the first caller opens the VKBackupDB database
 * through DbOpenHelper, creates any missing tables and stores the session in a static field. Every
 * later call returns that same session.
 */
package ua.talrelix.social.vkbackup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import ua.talrelix.social.vkbackup.db.dao.DaoMaster;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;

public final class DatabaseHolder {
    private static final Object LOCK = new Object();
    private static DaoSession session = null;

    public static DaoSession getSession(final Context context) {
        if (session == null) {
            synchronized (LOCK) {
                if (session == null) {
                    final SQLiteDatabase db = new DbOpenHelper(context).getWritableDatabase();
                    DaoMaster.createAllTables(db, true);
                    DaoMaster daoMaster = new DaoMaster(db);
                    // The Session identity scope caches loaded entities by key, so repeated loads
                    // of one row return the same object.
                    session = daoMaster.newSession(IdentityScopeType.Session);
                }
            }
        }
        return session;
    }
}
