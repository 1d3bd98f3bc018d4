/*
 * Checks how DatabaseHolder opens and upgrades the app's SQLite file. Each test clears the held
 * session and may first write an old database with a chosen user version at the app's database
 * path. It then calls getSession, which opens and upgrades that file. The result is checked with
 * raw queries on sqlite_master and the tables, and through the DAOs.
 */
package ua.talrelix.social.vkbackup.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.lang.reflect.Field;

import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.db.dao.DaoMaster;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Without clearing this static, getSession would return the session an earlier test opened
        // and never run the upgrade under test.
        Field session = DatabaseHolder.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        // Binds the table name as an argument. moveToFirst is true only when sqlite_master lists a
        // table with that name.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table})) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Creates the parent directory first, then sets the user version so the app's open helper
     * treats the file as that schema and upgrades from it. The caller must close the database
     * before calling getSession.
     */
    private SQLiteDatabase oldDatabase(int version) {
        File path = context.getDatabasePath("VKBackupDB");
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.setVersion(version);
        return db;
    }

    @Test
    public void freshDatabaseHasSchemaSixAndStoresEntitiesByColumn() {
        DaoSession session = DatabaseHolder.getSession(context);
        // A database that did not exist is created at version 6.
        assertEquals(6, session.getDatabase().getVersion());

        PhotoAlbum album = new PhotoAlbum(null, 11L, 1101L, 100L, "Summer", null, 5L, 6L, 3,
                true, 0, 0, "http://cover");
        session.photoAlbumDao.insert(album);
        try (Cursor cursor = session.getDatabase().rawQuery(
                "SELECT ALBUM_ID, OWNER_ID, SIZE, THUMB_SRC FROM PHOTO_ALBUM", null)) {
            cursor.moveToFirst();
            assertEquals(11, cursor.getLong(0));
            assertEquals(100, cursor.getLong(1));
            assertEquals(3, cursor.getInt(2));
            assertEquals("http://cover", cursor.getString(3));
        }
        // Reads back through a new session, so the entity is built from the stored row rather than
        // taken from the first session's cache. The asserts fix which field each stored value
        // comes back in.
        PhotoAlbum read = new DaoMaster(session.getDatabase()).newSession().photoAlbumDao
                .queryBuilder().where(PhotoAlbumDao.Properties.OwnerId.eq(100L)).unique();
        assertEquals(Long.valueOf(11), read.thumbId);
        assertEquals(Long.valueOf(1101), read.ownerId);
        assertEquals(Long.valueOf(5), read.coverId);
        assertEquals(Integer.valueOf(3), read.size);
        assertEquals(Boolean.TRUE, read.isPrivate);
        assertEquals("http://cover", read.url);
    }

    @Test
    public void upgradeFromFiveDropsAlbumAndKeepsTheRest() {
        SQLiteDatabase db = oldDatabase(5);
        db.execSQL("CREATE TABLE ALBUM (_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE 'USER' ('_id' INTEGER PRIMARY KEY, 'USER_ID' INTEGER)");
        db.execSQL("INSERT INTO USER (USER_ID) VALUES (100)");
        db.close();

        // From version 5, the upgrade drops ALBUM, creates PHOTO and keeps the one row in USER.
        DaoSession session = DatabaseHolder.getSession(context);

        assertFalse(hasTable(session.getDatabase(), "ALBUM"));
        assertTrue(hasTable(session.getDatabase(), "PHOTO"));
        assertEquals(1, session.userDao.count());
    }

    @Test
    public void upgradeFromBelowFourRebuildsTheTables() {
        SQLiteDatabase db = oldDatabase(3);
        db.execSQL("CREATE TABLE 'USER' ('_id' INTEGER PRIMARY KEY, 'USER_ID' INTEGER)");
        db.execSQL("INSERT INTO USER (USER_ID) VALUES (100)");
        db.close();

        // Below version 4, the tables are dropped and recreated, so the old user is gone and an
        // empty entity can still be inserted.
        DaoSession session = DatabaseHolder.getSession(context);

        assertEquals(0, session.userDao.count());
        session.userDao.insert(new ua.talrelix.social.vkbackup.db.dao.User());
        assertEquals(1, session.userDao.count());
    }

    @Test
    public void upgradeFromFourScansTheStoredPhotosForTheMediaStore() throws Exception {
        SQLiteDatabase db = oldDatabase(4);
        // Builds PHOTO with the DAO's own schema. false means the CREATE is not guarded by IF NOT
        // EXISTS.
        ua.talrelix.social.vkbackup.db.dao.PhotoDao.createTable(db, false);
        db.execSQL("INSERT INTO PHOTO (PHOTO_ID, FILE_PATH) VALUES (1101, '/sdcard/Pictures/a.jpg')");
        db.close();
        ua.talrelix.social.vkbackup.AppEnvironment.setAppContext(context);

        DatabaseHolder.getSession(context);

        // The path reaches the media scanner asynchronously, so the test polls the shadow's saved
        // paths for up to 20 s instead of idling the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/Pictures/a.jpg")) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
