/*
 * Maps AudioEntity objects to the eleven-column AUDIO table for greenDAO. readEntity and
 * bindValues walk the columns in the order createTable declares them, so a column added to one
 * must go in at the same position in the others and in Properties. An insert's SQLite row id
 * becomes the entity's id, which getKey then returns as its key.
 */
package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AudioDao extends AbstractDao<AudioEntity, Long> {

    /**
     * Properties of entity AudioEntity, one per column. greenDAO reads this class by reflection.
     */
    public static class Properties {
        /**
         * Property ordinal n is column index n in readEntity and bind parameter n+1 in bindValues;
         * for example Duration, ordinal 5, is read with getInt(5) and bound at parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AudioId = new Property(1, Integer.class, "audioId", false, "AUDIO_ID");
        public final static Property OwnerId = new Property(2, Integer.class, "ownerId", false, "OWNER_ID");
        public final static Property Artist = new Property(3, String.class, "artist", false, "ARTIST");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Duration = new Property(5, Integer.class, "duration", false, "DURATION");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property LyricsId = new Property(7, Integer.class, "lyricsId", false, "LYRICS_ID");
        public final static Property AlbumId = new Property(8, Integer.class, "albumId", false, "ALBUM_ID");
        public final static Property Genre = new Property(9, Integer.class, "genre", false, "GENRE");
        public final static Property AccessKey = new Property(10, String.class, "accessKey", false, "ACCESS_KEY");
    }

    /**
     * Table name for greenDAO queries; it matches the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AUDIO";

    public AudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS, which leaves an existing AUDIO table and its
        // rows untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'AUDIO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AUDIO_ID' INTEGER," + // 1: audioId
                "'OWNER_ID' INTEGER," + // 2: ownerId
                "'ARTIST' TEXT," + // 3: artist
                "'TITLE' TEXT," + // 4: title
                "'DURATION' INTEGER," + // 5: duration
                "'URL' TEXT," + // 6: url
                "'LYRICS_ID' INTEGER," + // 7: lyricsId
                "'ALBUM_ID' INTEGER," + // 8: albumId
                "'GENRE' INTEGER," + // 9: genre
                "'ACCESS_KEY' TEXT);"); // 10: accessKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing on a database where AUDIO was never created.
        db.execSQL("DROP TABLE IF EXISTS 'AUDIO'");
    }

    @Override
    public final AudioEntity readEntity(Cursor cursor, int offset) {
        // Each column is read by its fixed index, and isNull is checked first so that a NULL
        // column gives a null field instead of a number.
        AudioEntity entity = new AudioEntity( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getInt(1), // audioId
                cursor.isNull(2) ? null : cursor.getInt(2), // ownerId
                cursor.isNull(3) ? null : cursor.getString(3), // artist
                cursor.isNull(4) ? null : cursor.getString(4), // title
                cursor.isNull(5) ? null : cursor.getInt(5), // duration
                cursor.isNull(6) ? null : cursor.getString(6), // url
                cursor.isNull(7) ? null : cursor.getInt(7), // lyricsId
                cursor.isNull(8) ? null : cursor.getInt(8), // albumId
                cursor.isNull(9) ? null : cursor.getInt(9), // genre
                cursor.isNull(10) ? null : cursor.getString(10) // accessKey
        );
        return entity;
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at index 0, or null when the row has none.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * SQLite fills _id, an INTEGER PRIMARY KEY and so the rowid, when the insert left it NULL;
     * copying rowId back makes the entity's id match its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(AudioEntity entity, long rowId) {
        ((AudioEntity) entity).id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(AudioEntity object) {
        AudioEntity entity = (AudioEntity) object;
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        return entity != null ? entity.id : null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioEntity object) {
        AudioEntity entity = (AudioEntity) object;
        // clearBindings runs before anything is bound because the statement is reused: a field
        // that is null now, say url, must leave parameter 7 as SQL NULL rather than the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // Parameters are 1-based, so parameter n receives column n-1, and Integer fields widen
            // to long for bindLong.
            stmt.bindLong(1, id);
        }

        Integer audioId = entity.audioId;
        if (audioId != null) {
            stmt.bindLong(2, audioId);
        }

        Integer ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(3, ownerId);
        }

        String artist = entity.artist;
        if (artist != null) {
            stmt.bindString(4, artist);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(5, title);
        }

        Integer duration = entity.duration;
        if (duration != null) {
            stmt.bindLong(6, duration);
        }

        String url = entity.url;
        if (url != null) {
            stmt.bindString(7, url);
        }

        Integer lyricsId = entity.lyricsId;
        if (lyricsId != null) {
            stmt.bindLong(8, lyricsId);
        }

        Integer albumId = entity.albumId;
        if (albumId != null) {
            stmt.bindLong(9, albumId);
        }

        Integer genre = entity.genre;
        if (genre != null) {
            stmt.bindLong(10, genre);
        }

        String accessKey = entity.accessKey;
        if (accessKey != null) {
            stmt.bindString(11, accessKey);
        }
    }

    /** Not used: no caller refreshes an entity. */
    @Override
    protected final void readEntity(Cursor cursor, AudioEntity entity, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing AUDIO rows from changed entities.
        return true;
    }
}
