package ua.talrelix.social.vkbackup.db.dao;

import a.a.a.b_2;

import android.database.sqlite.SQLiteDatabase;

public final class DaoMaster extends b_2 {

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The same eight DAO classes are registered in the constructor. A new table needs an entry
        // in both lists.
        PhotoSizeDao.createTable(db, ifNotExists);
        PhotoDao.createTable(db, ifNotExists);
        PhotoAlbumDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        DownloadEntityDao.createTable(db, ifNotExists);
        AudioDao.createTable(db, ifNotExists);
        AudioAlbumDao.createTable(db, ifNotExists);
        AudioLyricsDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db);
        // Each DAO class registered here must also have a createTable call above.
        a(PhotoSizeDao.class);
        a(PhotoDao.class);
        a(PhotoAlbumDao.class);
        a(UserDao.class);
        a(DownloadEntityDao.class);
        a(AudioDao.class);
        a(AudioAlbumDao.class);
        a(AudioLyricsDao.class);
    }
}
