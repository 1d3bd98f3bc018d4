package ua.talrelix.social.vkbackup.db.dao;

public class PhotoAlbumDao$Properties {
    /**
     * Ordinals 0 to 12 must match the PhotoAlbumDao cursor indexes and column order. CanUpload is
     * declared Boolean while the column is INTEGER, and the DAO converts between them. Created and
     * Updated are Long, and Size is Integer.
     */
    public final static a.a.a.f Id = new a.a.a.f(0, Long.class, "id", true, "_id");
    public final static a.a.a.f AlbumId = new a.a.a.f(1, Long.class, "albumId", false, "ALBUM_ID");
    public final static a.a.a.f ThumbId = new a.a.a.f(2, Long.class, "thumbId", false, "THUMB_ID");
    public final static a.a.a.f OwnerId = new a.a.a.f(3, Long.class, "ownerId", false, "OWNER_ID");
    public final static a.a.a.f Title = new a.a.a.f(4, String.class, "title", false, "TITLE");
    public final static a.a.a.f Description = new a.a.a.f(5, String.class, "description", false, "DESCRIPTION");
    public final static a.a.a.f Created = new a.a.a.f(6, Long.class, "created", false, "CREATED");
    public final static a.a.a.f Updated = new a.a.a.f(7, Long.class, "updated", false, "UPDATED");
    public final static a.a.a.f Size = new a.a.a.f(8, Integer.class, "size", false, "SIZE");
    public final static a.a.a.f CanUpload = new a.a.a.f(9, Boolean.class, "canUpload", false, "CAN_UPLOAD");
    public final static a.a.a.f PrivacyView = new a.a.a.f(10, Integer.class, "privacyView", false, "PRIVACY_VIEW");
    public final static a.a.a.f PrivacyComment = new a.a.a.f(11, Integer.class, "privacyComment", false, "PRIVACY_COMMENT");
    public final static a.a.a.f ThumbSrc = new a.a.a.f(12, String.class, "thumbSrc", false, "THUMB_SRC");
}
