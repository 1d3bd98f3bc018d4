package ua.talrelix.social.vkbackup.db.dao;

public class AudioDao$Properties {
    /**
     * Ordinals 0 to 10 must equal the AudioDao cursor indexes and column order. OwnerId is Integer
     * here, whereas AudioAlbumDao declares it Long.
     */
    public final static a.a.a.f Id = new a.a.a.f(0, Long.class, "id", true, "_id");
    public final static a.a.a.f AudioId = new a.a.a.f(1, Integer.class, "audioId", false, "AUDIO_ID");
    public final static a.a.a.f OwnerId = new a.a.a.f(2, Integer.class, "ownerId", false, "OWNER_ID");
    public final static a.a.a.f Artist = new a.a.a.f(3, String.class, "artist", false, "ARTIST");
    public final static a.a.a.f Title = new a.a.a.f(4, String.class, "title", false, "TITLE");
    public final static a.a.a.f Duration = new a.a.a.f(5, Integer.class, "duration", false, "DURATION");
    public final static a.a.a.f Url = new a.a.a.f(6, String.class, "url", false, "URL");
    public final static a.a.a.f LyricsId = new a.a.a.f(7, Integer.class, "lyricsId", false, "LYRICS_ID");
    public final static a.a.a.f AlbumId = new a.a.a.f(8, Integer.class, "albumId", false, "ALBUM_ID");
    public final static a.a.a.f Genre = new a.a.a.f(9, Integer.class, "genre", false, "GENRE");
    public final static a.a.a.f AccessKey = new a.a.a.f(10, String.class, "accessKey", false, "ACCESS_KEY");
}
