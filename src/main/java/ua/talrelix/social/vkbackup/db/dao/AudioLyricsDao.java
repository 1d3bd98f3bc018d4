/*
 * Maps AudioLyrics objects to the three-column AUDIO_LYRICS table for greenDAO: an _id key, an
 * integer LYRICS_ID and a TEXT column. Rows are read by fixed column index and written through a
 * cleared, reused statement, and each insert's row id is copied back into the object.
 */
package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AudioLyricsDao extends AbstractDao<AudioLyrics, Long> {

    /**
     * Properties of entity AudioLyrics, one per column. greenDAO reads this class by reflection.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property; its ordinal 0 matches the _id column read first in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LyricsId = new Property(1, Integer.class, "lyricsId", false, "LYRICS_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
    }

    public static final String TABLENAME = "AUDIO_LYRICS";

    public AudioLyricsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it a second create of the
        // table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'AUDIO_LYRICS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LYRICS_ID' INTEGER," + // 1: lyricsId
                "'TEXT' TEXT);"); // 2: text
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS 'AUDIO_LYRICS'");
    }

    @Override
    public final AudioLyrics readEntity(Cursor cursor, int offset) {
        // A NULL column yields a null field, and the indexes 0 to 2 hold only while the column
        // order stays _id, LYRICS_ID, TEXT.
        AudioLyrics entity = new AudioLyrics( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getInt(1), // lyricsId
                cursor.isNull(2) ? null : cursor.getString(2) // text
        );
        return entity;
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Stores the row id SQLite gave the insert as the entity's id, then returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(AudioLyrics entity, long rowId) {
        ((AudioLyrics) entity).id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(AudioLyrics object) {
        AudioLyrics entity = (AudioLyrics) object;
        return entity != null ? entity.id : null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioLyrics object) {
        AudioLyrics entity = (AudioLyrics) object;
        // Clearing first means a null text leaves parameter 3 as SQL NULL, not the text bound for
        // an earlier entity.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer lyricsId = entity.status;
        if (lyricsId != null) {
            stmt.bindLong(2, lyricsId);
        }

        String text = entity.text;
        if (text != null) {
            stmt.bindString(3, text);
        }
    }

    /** Not used: no caller refreshes an entity. */
    @Override
    protected final void readEntity(Cursor cursor, AudioLyrics entity, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows updates of stored lyrics rows.
        return true;
    }
}
