package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps PhotoAlbum to table PHOTO_ALBUM: 13 columns from _id to THUMB_SRC.
 */
public class PhotoAlbumDao extends a.a.a.a_2 {

    public static final String TABLENAME = "PHOTO_ALBUM";

    public PhotoAlbumDao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite has no boolean type, so CAN_UPLOAD is stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "'PHOTO_ALBUM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ALBUM_ID' INTEGER," + // 1: albumId
                "'THUMB_ID' INTEGER," + // 2: thumbId
                "'OWNER_ID' INTEGER," + // 3: ownerId
                "'TITLE' TEXT," + // 4: title
                "'DESCRIPTION' TEXT," + // 5: description
                "'CREATED' INTEGER," + // 6: created
                "'UPDATED' INTEGER," + // 7: updated
                "'SIZE' INTEGER," + // 8: size
                "'CAN_UPLOAD' INTEGER," + // 9: canUpload
                "'PRIVACY_VIEW' INTEGER," + // 10: privacyView
                "'PRIVACY_COMMENT' INTEGER," + // 11: privacyComment
                "'THUMB_SRC' TEXT);"); // 12: thumbSrc
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS 'PHOTO_ALBUM'");
    }

    @Override
    public final Object c(Cursor cursor) {
        // Indexes 0 to 12 follow the createTable order. A NULL column becomes a null field, so a
        // missing canUpload stays null rather than false.
        PhotoAlbum entity = new PhotoAlbum( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getLong(1), // albumId
                cursor.isNull(2) ? null : cursor.getLong(2), // thumbId
                cursor.isNull(3) ? null : cursor.getLong(3), // ownerId
                cursor.isNull(4) ? null : cursor.getString(4), // title
                cursor.isNull(5) ? null : cursor.getString(5), // description
                cursor.isNull(6) ? null : cursor.getLong(6), // created
                cursor.isNull(7) ? null : cursor.getLong(7), // updated
                cursor.isNull(8) ? null : cursor.getInt(8), // size
                cursor.isNull(9) ? null : cursor.getShort(9) != 0, // canUpload
                cursor.isNull(10) ? null : cursor.getInt(10), // privacyView
                cursor.isNull(11) ? null : cursor.getInt(11), // privacyComment
                cursor.isNull(12) ? null : cursor.getString(12) // thumbSrc
        );
        return entity;
    }

    @Override
    public final Object d(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    protected final Object a(Object entity, long rowId) {
        ((PhotoAlbum) entity).id = rowId;
        return rowId;
    }

    @Override
    public final Object d(Object object) {
        PhotoAlbum entity = (PhotoAlbum) object;
        // A null entity gives a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    protected final void a(SQLiteStatement stmt, Object object) {
        PhotoAlbum entity = (PhotoAlbum) object;
        // Cleared first so each null field binds NULL instead of a value left from an earlier use.
        stmt.clearBindings();

        // Bind position is cursor index plus one. For example, thumbSrc is index 12 and position
        // 13.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long albumId = entity.albumId;
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }

        Long thumbId = entity.thumbId;
        if (thumbId != null) {
            stmt.bindLong(3, thumbId);
        }

        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(4, ownerId);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(5, title);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(6, description);
        }

        Long created = entity.created;
        if (created != null) {
            stmt.bindLong(7, created);
        }

        Long updated = entity.updated;
        if (updated != null) {
            stmt.bindLong(8, updated);
        }

        Integer size = entity.size;
        if (size != null) {
            stmt.bindLong(9, size);
        }

        Boolean canUpload = entity.canUpload;
        if (canUpload != null) {
            // true binds 1 and false binds 0. A null value leaves the parameter NULL, so the
            // column holds three possible states.
            stmt.bindLong(10, canUpload ? 1L : 0L);
        }

        Integer privacyView = entity.privacyView;
        if (privacyView != null) {
            stmt.bindLong(11, privacyView);
        }

        Integer privacyComment = entity.privacyComment;
        if (privacyComment != null) {
            stmt.bindLong(12, privacyComment);
        }

        String thumbSrc = entity.thumbSrc;
        if (thumbSrc != null) {
            stmt.bindString(13, thumbSrc);
        }
    }

}
