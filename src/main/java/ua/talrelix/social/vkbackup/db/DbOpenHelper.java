/*
 * Opens the VKBackupDB SQLite database for DatabaseHolder, with cursors built by
 * SQLiteCursorFactory, and migrates older schemas. A downgrade changes nothing. An upgrade picks
 * its step from the old version number, and any failure during it is logged rather than thrown.
 */
package ua.talrelix.social.vkbackup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ua.talrelix.social.vkbackup.db.dao.AudioAlbumDao;
import ua.talrelix.social.vkbackup.db.dao.AudioDao;
import ua.talrelix.social.vkbackup.db.dao.AudioLyricsDao;
import ua.talrelix.social.vkbackup.db.dao.DatabaseOpenHelper;
import ua.talrelix.social.vkbackup.db.dao.DownloadEntityDao;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;
import ua.talrelix.social.vkbackup.db.dao.PhotoDao;
import ua.talrelix.social.vkbackup.db.dao.PhotoSizeDao;
import ua.talrelix.social.vkbackup.db.dao.UserDao;

final class DbOpenHelper extends DatabaseOpenHelper {

    public DbOpenHelper(Context context) {
        super(context, "VKBackupDB", new SQLiteCursorFactory((byte) 0));
    }

    @Override
    public final void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // downgrades are ignored
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        try {
            // Below version 4 the whole schema is rebuilt: all eight entity tables are dropped
            // with their rows, and onCreate is then called on the emptied database.
            if (oldVersion < 4) {
                PhotoSizeDao.dropTable(db);
                PhotoDao.dropTable(db);
                PhotoAlbumDao.dropTable(db);
                UserDao.dropTable(db);
                DownloadEntityDao.dropTable(db);
                AudioDao.dropTable(db);
                AudioAlbumDao.dropTable(db);
                AudioLyricsDao.dropTable(db);
                onCreate(db);
            }
            // The three tests on oldVersion exclude each other, so at most one step runs; an
            // upgrade from 5, for example, only drops ALBUM.
            if (oldVersion == 4) {
                // need to add all photos to media DB
                new Thread(new PhotoScanTask()).start();
            }
            if (oldVersion == 5) {
                db.execSQL("DROP TABLE IF EXISTS " + "ALBUM");
            }
        } catch (Throwable e) {
            // onUpgrade returns normally after a failure, so the open goes on with whatever state
            // the failed step left.
            Log.e(getClass().getName(), "Something went wrong on DB update", e);
        }
    }
}
