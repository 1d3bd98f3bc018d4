/*
 * Maps AudioAlbum objects to the AUDIO_ALBUM table for greenDAO. Static methods create and drop
 * the table. readEntity builds an object from a cursor row, and bindValues fills insert and update
 * statements in the same four-column order. The SQLite row id of each insert is written back as
 * the object's id, which also serves as its key.
 */
package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AudioAlbumDao extends AbstractDao<AudioAlbum, Long> {

    /**
     * Properties of entity AudioAlbum, one per column. greenDAO reads this class by reflection.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order of createTable and readEntity; Id alone is the primary
         * key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlbumId = new Property(1, Integer.class, "albumId", false, "ALBUM_ID");
        public final static Property OwnerId = new Property(2, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
    }

    public static final String TABLENAME = "AUDIO_ALBUM";

    public AudioAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so it does nothing when the
        // table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'AUDIO_ALBUM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ALBUM_ID' INTEGER," + // 1: albumId
                "'OWNER_ID' INTEGER," + // 2: ownerId
                "'TITLE' TEXT);"); // 3: title
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS 'AUDIO_ALBUM'");
    }

    @Override
    public final AudioAlbum readEntity(Cursor cursor, int offset) {
        // Reads columns by fixed index in schema order, turning each SQL NULL into a Java null
        // rather than a number.
        AudioAlbum entity = new AudioAlbum( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getInt(1), // albumId
                cursor.isNull(2) ? null : cursor.getLong(2), // ownerId
                cursor.isNull(3) ? null : cursor.getString(3) // title
        );
        return entity;
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * rowId is what SQLite assigned to _id, an INTEGER PRIMARY KEY and thus the rowid; storing it
     * lets later updates and deletes find this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(AudioAlbum entity, long rowId) {
        ((AudioAlbum) entity).id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(AudioAlbum object) {
        AudioAlbum entity = (AudioAlbum) object;
        return entity != null ? entity.id : null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioAlbum object) {
        AudioAlbum entity = (AudioAlbum) object;
        // The statement is reused across entities, so clearing it first makes every null field
        // below bind as SQL NULL instead of a value left by the previous entity.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer albumId = entity.count;
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }

        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(3, ownerId);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    /** Not used: no caller refreshes an entity. */
    @Override
    protected final void readEntity(Cursor cursor, AudioAlbum entity, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
