package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps AudioAlbum to table AUDIO_ALBUM. Column order, cursor indexes and bind positions must stay
 * aligned.
 */
public class AudioAlbumDao extends a.a.a.a_2 {

    public static final String TABLENAME = "AUDIO_ALBUM";

    public AudioAlbumDao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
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
    public final Object c(Cursor cursor) {
        // Indexes 0 to 3 follow the createTable column order. A NULL column leaves its field null.
        AudioAlbum entity = new AudioAlbum( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getInt(1), // albumId
                cursor.isNull(2) ? null : cursor.getLong(2), // ownerId
                cursor.isNull(3) ? null : cursor.getString(3) // title
        );
        return entity;
    }

    @Override
    public final Object d(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    protected final Object a(Object entity, long rowId) {
        ((AudioAlbum) entity).id = rowId;
        return rowId;
    }

    @Override
    public final Object d(Object object) {
        AudioAlbum entity = (AudioAlbum) object;
        // A null entity gives a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    protected final void a(SQLiteStatement stmt, Object object) {
        AudioAlbum entity = (AudioAlbum) object;
        // Cleared first, so a null field binds NULL rather than a value left from an earlier use.
        stmt.clearBindings();

        // Bind positions are 1-based, one past the cursor index: id at 1, title at 4.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer albumId = entity.albumId;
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
}
