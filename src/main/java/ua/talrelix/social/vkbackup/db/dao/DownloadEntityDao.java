/*
 * Maps DownloadEntity objects to the DOWNLOAD_ENTITY table for greenDAO: an _id key, two TEXT
 * columns and an integer PRIORITY. createTable and dropTable manage the table, and readEntity and
 * bindValues convert between rows and objects in the same column order. Each inserted row hands
 * its SQLite row id back as the object's id.
 */
package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DownloadEntityDao extends AbstractDao<DownloadEntity, Long> {

    /**
     * Properties of entity DownloadEntity, one per column. greenDAO reads this class by reflection.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the columns of createTable and match the indexes read in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceUrl = new Property(1, String.class, "sourceUrl", false, "SOURCE_URL");
        public final static Property DestinationPath = new Property(2, String.class, "destinationPath", false, "DESTINATION_PATH");
        public final static Property Priority = new Property(3, Integer.class, "priority", false, "PRIORITY");
    }

    public static final String TABLENAME = "DOWNLOAD_ENTITY";

    public DownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes the create a no-op when DOWNLOAD_ENTITY already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SOURCE_URL' TEXT," + // 1: sourceUrl
                "'DESTINATION_PATH' TEXT," + // 2: destinationPath
                "'PRIORITY' INTEGER);"); // 3: priority
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // Drops the table with its rows; IF EXISTS avoids an error when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS 'DOWNLOAD_ENTITY'");
    }

    @Override
    public final DownloadEntity readEntity(Cursor cursor, int offset) {
        // Columns 0 to 3 are read by fixed index; for example, a row whose PRIORITY is NULL gives
        // a null priority instead of calling getInt.
        DownloadEntity entity = new DownloadEntity( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // sourceUrl
                cursor.isNull(2) ? null : cursor.getString(2), // destinationPath
                cursor.isNull(3) ? null : cursor.getInt(3) // priority
        );
        return entity;
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * The row id SQLite assigned to the INTEGER PRIMARY KEY _id is stored as the entity's id and
     * returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadEntity entity, long rowId) {
        ((DownloadEntity) entity).id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(DownloadEntity object) {
        DownloadEntity entity = (DownloadEntity) object;
        // null for a null entity or for one whose id is unset.
        return entity != null ? entity.id : null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadEntity object) {
        DownloadEntity entity = (DownloadEntity) object;
        // The reused statement is cleared so that every field skipped below binds as SQL NULL.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // Bound only when set; an unbound _id lets SQLite pick the next row id on insert.
            stmt.bindLong(1, id);
        }

        String sourceUrl = entity.url;
        if (sourceUrl != null) {
            stmt.bindString(2, sourceUrl);
        }

        String destinationPath = entity.destinationPath;
        if (destinationPath != null) {
            stmt.bindString(3, destinationPath);
        }

        Integer priority = entity.priority;
        if (priority != null) {
            stmt.bindLong(4, priority);
        }
    }

    /** Not used: no caller refreshes an entity. */
    @Override
    protected final void readEntity(Cursor cursor, DownloadEntity entity, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
