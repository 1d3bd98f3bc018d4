/*
 * Holds one DAO per entity table for a single session. The constructor takes the master's config
 * map and gives each DAO its own copy of its config, with an identity scope of the requested type.
 * It then builds the DAO against that copy and this session, and registers it under its entity
 * class so the session's generic entity methods can find it. Every DAO class looked up must
 * already be in the map, as DaoMaster's constructor puts them there; a missing entry makes the
 * cast value null and clone throws a NullPointerException.
 */
package ua.talrelix.social.vkbackup.db.dao;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public final class DaoSession extends AbstractDaoSession {

    private final DaoConfig photoSizeConfig;
    private final DaoConfig photoConfig;
    private final DaoConfig photoAlbumConfig;
    private final DaoConfig userConfig;
    private final DaoConfig downloadEntityConfig;
    private final DaoConfig audioConfig;
    private final DaoConfig audioAlbumConfig;
    private final DaoConfig audioLyricsConfig;

    public final PhotoSizeDao photoSizeDao;
    public final PhotoDao photoDao;
    public final PhotoAlbumDao photoAlbumDao;
    public final UserDao userDao;
    public final DownloadEntityDao downloadEntityDao;
    public final AudioDao audioDao;
    public final AudioAlbumDao audioAlbumDao;
    private final AudioLyricsDao audioLyricsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope per session; a scope set on the master's shared config
        // would be shared by every session.
        photoSizeConfig = ((DaoConfig)(
                daoConfigMap.get(PhotoSizeDao.class))).clone();
        photoSizeConfig.initIdentityScope(identityScopeType);

        photoConfig = ((DaoConfig)(
                daoConfigMap.get(PhotoDao.class))).clone();
        photoConfig.initIdentityScope(identityScopeType);

        photoAlbumConfig = ((DaoConfig)(
                daoConfigMap.get(PhotoAlbumDao.class))).clone();
        photoAlbumConfig.initIdentityScope(identityScopeType);

        userConfig = ((DaoConfig)(
                daoConfigMap.get(UserDao.class))).clone();
        userConfig.initIdentityScope(identityScopeType);

        downloadEntityConfig = ((DaoConfig)(
                daoConfigMap.get(DownloadEntityDao.class))).clone();
        downloadEntityConfig.initIdentityScope(identityScopeType);

        audioConfig = ((DaoConfig)(
            daoConfigMap.get(AudioDao.class))).clone();
        audioConfig.initIdentityScope(identityScopeType);

        audioAlbumConfig = ((DaoConfig)(
                daoConfigMap.get(AudioAlbumDao.class))).clone();
        audioAlbumConfig.initIdentityScope(identityScopeType);

        audioLyricsConfig = ((DaoConfig)(
                daoConfigMap.get(AudioLyricsDao.class))).clone();
        audioLyricsConfig.initIdentityScope(identityScopeType);

        // Configs are scoped before any DAO is built because each DAO takes its identity scope
        // from its config when constructed.
        photoSizeDao = new PhotoSizeDao(photoSizeConfig, this);
        photoDao = new PhotoDao(photoConfig, this);
        photoAlbumDao = new PhotoAlbumDao(photoAlbumConfig, this);
        userDao = new UserDao(userConfig, this);
        downloadEntityDao = new DownloadEntityDao(downloadEntityConfig, this);
        audioDao = new AudioDao(audioConfig, this);
        audioAlbumDao = new AudioAlbumDao(audioAlbumConfig, this);
        audioLyricsDao = new AudioLyricsDao(audioLyricsConfig, this);

        // Keys are entity classes, so generic calls such as the session's insert(entity) reach the
        // matching DAO by the object's class.
        registerDao(PhotoSize.class, photoSizeDao);
        registerDao(Photo.class, photoDao);
        registerDao(PhotoAlbum.class, photoAlbumDao);
        registerDao(User.class, userDao);
        registerDao(DownloadEntity.class, downloadEntityDao);
        // Audio rows are registered under AudioEntity, so AudioDao handles objects of that class.
        registerDao(AudioEntity.class, audioDao);
        registerDao(AudioAlbum.class, audioAlbumDao);
        registerDao(AudioLyrics.class, audioLyricsDao);
    }
    
}
