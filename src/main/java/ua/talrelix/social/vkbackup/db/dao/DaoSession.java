package ua.talrelix.social.vkbackup.db.dao;

import a.a.a.c_2;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public final class DaoSession extends c_2 {

    private final a.a.a.b.a_2 photoSizeConfig;
    private final a.a.a.b.a_2 photoConfig;
    private final a.a.a.b.a_2 photoAlbumConfig;
    private final a.a.a.b.a_2 userConfig;
    private final a.a.a.b.a_2 downloadEntityConfig;
    private final a.a.a.b.a_2 audioConfig;
    private final a.a.a.b.a_2 audioAlbumConfig;
    private final a.a.a.b.a_2 audioLyricsConfig;

    public final PhotoSizeDao photoSizeDao;
    public final PhotoDao photoDao;
    public final PhotoAlbumDao photoAlbumDao;
    public final UserDao userDao;
    public final DownloadEntityDao downloadEntityDao;
    public final AudioDao audioDao;
    public final AudioAlbumDao audioAlbumDao;
    private final AudioLyricsDao audioLyricsDao;

    /**
     * daoConfigMap must hold an entry for every DAO class below. A missing entry makes get return
     * null, and the call after the cast then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, a.a.a.a.d identityScopeType, Map daoConfigMap) {
        super(db);

        photoSizeConfig = ((a.a.a.b.a_2)(
                daoConfigMap.get(PhotoSizeDao.class))).a();
        photoSizeConfig.a(identityScopeType);

        photoConfig = ((a.a.a.b.a_2)(
                daoConfigMap.get(PhotoDao.class))).a();
        photoConfig.a(identityScopeType);

        photoAlbumConfig = ((a.a.a.b.a_2)(
                daoConfigMap.get(PhotoAlbumDao.class))).a();
        photoAlbumConfig.a(identityScopeType);

        userConfig = ((a.a.a.b.a_2)(
                daoConfigMap.get(UserDao.class))).a();
        userConfig.a(identityScopeType);

        downloadEntityConfig = ((a.a.a.b.a_2)(
                daoConfigMap.get(DownloadEntityDao.class))).a();
        downloadEntityConfig.a(identityScopeType);

        audioConfig = ((a.a.a.b.a_2)(
            daoConfigMap.get(AudioDao.class))).a();
        audioConfig.a(identityScopeType);

        audioAlbumConfig = ((a.a.a.b.a_2)(
                daoConfigMap.get(AudioAlbumDao.class))).a();
        audioAlbumConfig.a(identityScopeType);

        audioLyricsConfig = ((a.a.a.b.a_2)(
                daoConfigMap.get(AudioLyricsDao.class))).a();
        audioLyricsConfig.a(identityScopeType);

        // Each DAO is built only after all eight configs are prepared, and each receives this
        // session.
        photoSizeDao = new PhotoSizeDao(photoSizeConfig, this);
        photoDao = new PhotoDao(photoConfig, this);
        photoAlbumDao = new PhotoAlbumDao(photoAlbumConfig, this);
        userDao = new UserDao(userConfig, this);
        downloadEntityDao = new DownloadEntityDao(downloadEntityConfig, this);
        audioDao = new AudioDao(audioConfig, this);
        audioAlbumDao = new AudioAlbumDao(audioAlbumConfig, this);
        audioLyricsDao = new AudioLyricsDao(audioLyricsConfig, this);

        // Each entity class is paired with its DAO. The AudioDao entity class is AudioEntity.
        a(PhotoSize.class, photoSizeDao);
        a(Photo.class, photoDao);
        a(PhotoAlbum.class, photoAlbumDao);
        a(User.class, userDao);
        a(DownloadEntity.class, downloadEntityDao);
        a(AudioEntity.class, audioDao);
        a(AudioAlbum.class, audioAlbumDao);
        a(AudioLyrics.class, audioLyricsDao);
    }
    
}
