/*
 * Sets up the greenDAO schema for the eight entity tables. createAllTables issues each DAO's
 * CREATE TABLE, and the constructor registers the same eight DAO classes so the base class builds
 * a config for each in daoConfigMap. Sessions are built from that map, so a DAO added to
 * createAllTables must also be registered here, or DaoSession cannot find its config.
 */
package ua.talrelix.social.vkbackup.db.dao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import android.database.sqlite.SQLiteDatabase;

public final class DaoMaster extends AbstractDaoMaster {

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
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
        super(db, DatabaseOpenHelper.SCHEMA_VERSION);
        registerDaoClass(PhotoSizeDao.class);
        registerDaoClass(PhotoDao.class);
        registerDaoClass(PhotoAlbumDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(DownloadEntityDao.class);
        registerDaoClass(AudioDao.class);
        registerDaoClass(AudioAlbumDao.class);
        registerDaoClass(AudioLyricsDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so repeated loads of one key within a session
        // return the same object.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
