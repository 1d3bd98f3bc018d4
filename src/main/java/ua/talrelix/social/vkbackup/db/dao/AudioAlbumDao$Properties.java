package ua.talrelix.social.vkbackup.db.dao;

public class AudioAlbumDao$Properties {
    /**
     * Ordinals match the AudioAlbumDao cursor indexes. Only Id is flagged true, as the "_id" key.
     */
    public final static a.a.a.f Id = new a.a.a.f(0, Long.class, "id", true, "_id");
    public final static a.a.a.f AlbumId = new a.a.a.f(1, Integer.class, "albumId", false, "ALBUM_ID");
    public final static a.a.a.f OwnerId = new a.a.a.f(2, Long.class, "ownerId", false, "OWNER_ID");
    public final static a.a.a.f Title = new a.a.a.f(3, String.class, "title", false, "TITLE");
}
