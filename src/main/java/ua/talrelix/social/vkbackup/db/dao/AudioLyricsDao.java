package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps AudioLyrics to table AUDIO_LYRICS: a row id, a lyricsId and the text.
 */
public class AudioLyricsDao extends a.a.a.a_2 {

    public static final String TABLENAME = "AUDIO_LYRICS";

    public AudioLyricsDao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every identifier is single-quoted, so the column named TEXT sits beside its TEXT type.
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
    public final Object c(Cursor cursor) {
        // Indexes 0 to 2 follow the createTable order. A NULL column leaves its field null.
        AudioLyrics entity = new AudioLyrics( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getInt(1), // lyricsId
                cursor.isNull(2) ? null : cursor.getString(2) // text
        );
        return entity;
    }

    @Override
    public final Object d(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    protected final Object a(Object entity, long rowId) {
        ((AudioLyrics) entity).id = rowId;
        return rowId;
    }

    @Override
    public final Object d(Object object) {
        AudioLyrics entity = (AudioLyrics) object;
        return entity != null ? entity.id : null;
    }

    @Override
    protected final void a(SQLiteStatement stmt, Object object) {
        AudioLyrics entity = (AudioLyrics) object;
        // Cleared first so null fields bind NULL, not stale values.
        stmt.clearBindings();

        // Bind position equals cursor index plus one: id 1, lyricsId 2, text 3.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer lyricsId = entity.lyricsId;
        if (lyricsId != null) {
            stmt.bindLong(2, lyricsId);
        }

        String text = entity.text;
        if (text != null) {
            stmt.bindString(3, text);
        }
    }
}
