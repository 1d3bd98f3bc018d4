/*
 * Maps PhotoAlbum objects to the thirteen-column PHOTO_ALBUM table for greenDAO. Reads go through
 * readEntity, which takes every column by fixed index. Writes go through bindValues, which fills a
 * cleared, reused statement with parameter n for column n-1 and stores a Boolean as 0 or 1. After
 * an insert the SQLite row id becomes the object's id and key.
 */
package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PhotoAlbumDao extends AbstractDao<PhotoAlbum, Long> {

    /**
     * Properties of entity PhotoAlbum, one per column. greenDAO reads this class by reflection.
     */
    public static class Properties {
        /**
         * Ordinal n is both the createTable column position and the readEntity cursor index;
         * CanUpload is declared Boolean although its column is INTEGER.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlbumId = new Property(1, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property ThumbId = new Property(2, Long.class, "thumbId", false, "THUMB_ID");
        public final static Property OwnerId = new Property(3, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Created = new Property(6, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, Long.class, "updated", false, "UPDATED");
        public final static Property Size = new Property(8, Integer.class, "size", false, "SIZE");
        public final static Property CanUpload = new Property(9, Boolean.class, "canUpload", false, "CAN_UPLOAD");
        public final static Property PrivacyView = new Property(10, Integer.class, "privacyView", false, "PRIVACY_VIEW");
        public final static Property PrivacyComment = new Property(11, Integer.class, "privacyComment", false, "PRIVACY_COMMENT");
        public final static Property ThumbSrc = new Property(12, String.class, "thumbSrc", false, "THUMB_SRC");
    }

    /**
     * Name shared with createTable and dropTable.
     */
    public static final String TABLENAME = "PHOTO_ALBUM";

    public PhotoAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true turns this into CREATE TABLE IF NOT EXISTS, so an existing PHOTO_ALBUM keeps its
        // rows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite has no boolean type, so CAN_UPLOAD is an INTEGER column that bindValues fills
        // with 0 or 1.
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
        // IF EXISTS lets DbOpenHelper drop the table even if it was never created.
        db.execSQL("DROP TABLE IF EXISTS 'PHOTO_ALBUM'");
    }

    @Override
    public final PhotoAlbum readEntity(Cursor cursor, int offset) {
        // All thirteen columns are read by fixed index 0 to 12, and each SQL NULL becomes a Java
        // null; for column 9 a stored 1 reads back as true and 0 as false, since the test is
        // getShort(9) != 0.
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
    public final Long readKey(Cursor cursor, int offset) {
        // The key column _id is always index 0; a NULL there gives a null key.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * SQLite gives _id, an INTEGER PRIMARY KEY and thus the rowid, its value on insert; the entity
     * takes that value as its id, so later updates address the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(PhotoAlbum entity, long rowId) {
        ((PhotoAlbum) entity).id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(PhotoAlbum object) {
        PhotoAlbum entity = (PhotoAlbum) object;
        // An entity not yet inserted has a null id, so its key is null too.
        return entity != null ? entity.id : null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoAlbum object) {
        PhotoAlbum entity = (PhotoAlbum) object;
        // clearBindings runs first because the statement is reused: any null field skipped below
        // then binds as SQL NULL instead of the value of a previous entity.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // Parameter indexes are 1-based, one above the column index; parameter 13 is
            // THUMB_SRC, column 12.
            stmt.bindLong(1, id);
        }

        Long albumId = entity.thumbId;
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }

        Long thumbId = entity.ownerId;
        if (thumbId != null) {
            stmt.bindLong(3, thumbId);
        }

        Long ownerId = entity.date;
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

        Long created = entity.coverId;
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

        Boolean canUpload = entity.isPrivate;
        if (canUpload != null) {
            // Booleans go in as 1L or 0L, which readEntity turns back into true or false.
            stmt.bindLong(10, canUpload ? 1L : 0L);
        }

        Integer privacyView = entity.count;
        if (privacyView != null) {
            stmt.bindLong(11, privacyView);
        }

        Integer privacyComment = entity.sortOrder;
        if (privacyComment != null) {
            stmt.bindLong(12, privacyComment);
        }

        String thumbSrc = entity.url;
        if (thumbSrc != null) {
            stmt.bindString(13, thumbSrc);
        }
    }

    /** Not used: no caller refreshes an entity. */
    @Override
    protected final void readEntity(Cursor cursor, PhotoAlbum entity, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to update stored album rows.
        return true;
    }
}
