package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PHOTO_SIZE".
*/
public class PhotoSizeDao extends AbstractDao<PhotoSize, Long> {

    /**
     * Properties of entity PhotoSize, one per column. greenDAO reads this class by reflection.
     */
    public static class Properties {
        /**
         * The first argument is the column position and the last is the column
         * name. Only id is passed true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Src = new Property(1, String.class, "src", false, "SRC");
        public final static Property Width = new Property(2, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(3, Integer.class, "height", false, "HEIGHT");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property PhotoId = new Property(5, Long.class, "photoId", false, "PHOTO_ID");
        public final static Property AlbumId = new Property(6, Long.class, "albumId", false, "ALBUM_ID");
    }

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "PHOTO_SIZE";

    public PhotoSizeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With false, creation fails if PHOTO_SIZE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column position n is cursor index n and bind index n + 1; for example, TYPE is read at 4
        // and bound at 5. PHOTO_ID and ALBUM_ID are plain integers with no foreign key constraint.
        db.execSQL("CREATE TABLE " + constraint + "'PHOTO_SIZE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SRC' TEXT," + // 1: src
                "'WIDTH' INTEGER," + // 2: width
                "'HEIGHT' INTEGER," + // 3: height
                "'TYPE' INTEGER," + // 4: type
                "'PHOTO_ID' INTEGER," + // 5: photoId
                "'ALBUM_ID' INTEGER);"); // 6: albumId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS 'PHOTO_SIZE'";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the insert/update statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoSize obj) {
        PhotoSize entity = (PhotoSize) obj;
        // Clearing first keeps a previous row's values out of fields that are null now.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves _id NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String src = entity.src;
        if (src != null) {
            stmt.bindString(2, src);
        }
 
        Integer width = entity.width;
        if (width != null) {
            stmt.bindLong(3, width);
        }
 
        Integer height = entity.height;
        if (height != null) {
            stmt.bindLong(4, height);
        }
 
        Integer type = entity.type;
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Long photoId = entity.photoId;
        if (photoId != null) {
            stmt.bindLong(6, photoId);
        }
 
        Long albumId = entity.albumId;
        if (albumId != null) {
            stmt.bindLong(7, albumId);
        }
    }

    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(PhotoSize obj, long rowId) {
        ((PhotoSize) obj).id = rowId;
        // The assigned row id becomes the entity's id and is also the return value.
        return rowId;
    }

    /** Reads the key from the first column. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /** Reads a whole entity from the cursor's current row. */
    @Override
    public final PhotoSize readEntity(Cursor cursor, int offset) {
        // Argument order must match the PhotoSize constructor and the column order above.
        PhotoSize entity = new PhotoSize( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // src
            cursor.isNull(2) ? null : cursor.getInt(2), // width
            cursor.isNull(3) ? null : cursor.getInt(3), // height
            cursor.isNull(4) ? null : cursor.getInt(4), // type
            cursor.isNull(5) ? null : cursor.getLong(5), // photoId
            cursor.isNull(6) ? null : cursor.getLong(6) // albumId
        );
        return entity;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Long getKey(PhotoSize obj) {
        // A null result also comes from an entity whose id is still null.
        PhotoSize entity = (PhotoSize) obj;
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** Not used: no caller refreshes an entity. */
    @Override
    protected final void readEntity(Cursor cursor, PhotoSize entity, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
