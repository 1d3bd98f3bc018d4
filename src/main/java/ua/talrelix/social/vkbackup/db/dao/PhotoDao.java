/*
 * Maps Photo objects to the PHOTO table for greenDAO. Properties, createTable, bindValues and
 * readEntity all describe the same 21 columns in one order: a property's ordinal is its column
 * position and its cursor index when reading, and one less than its bind index when writing. The
 * key is the INTEGER PRIMARY KEY _id, taken from the row id after insert. Changing a column means
 * editing all four in step.
 */
package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PHOTO".
*/
public class PhotoDao extends AbstractDao<Photo, Long> {

    /**
     * Properties of entity Photo, one per column. greenDAO reads this class by reflection.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
         * column name; only Id is marked as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * photoId is a plain column separate from the _id row key; nothing in the table definition
         * makes it unique.
         */
        public final static Property PhotoId = new Property(1, Long.class, "photoId", false, "PHOTO_ID");
        public final static Property AlbumId = new Property(2, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property OwnerId = new Property(3, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property Width = new Property(4, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, Integer.class, "height", false, "HEIGHT");
        public final static Property Text = new Property(6, String.class, "text", false, "TEXT");
        public final static Property Date = new Property(7, Long.class, "date", false, "DATE");
        public final static Property Photo75 = new Property(8, String.class, "photo75", false, "PHOTO75");
        public final static Property Photo130 = new Property(9, String.class, "photo130", false, "PHOTO130");
        public final static Property Photo604 = new Property(10, String.class, "photo604", false, "PHOTO604");
        public final static Property Photo807 = new Property(11, String.class, "photo807", false, "PHOTO807");
        public final static Property Photo1280 = new Property(12, String.class, "photo1280", false, "PHOTO1280");
        public final static Property Photo2560 = new Property(13, String.class, "photo2560", false, "PHOTO2560");
        /**
         * Boolean properties are stored as INTEGER 1 or 0; see bindValues and readEntity.
         */
        public final static Property UserLikes = new Property(14, Boolean.class, "userLikes", false, "USER_LIKES");
        public final static Property CanComment = new Property(15, Boolean.class, "canComment", false, "CAN_COMMENT");
        public final static Property Likes = new Property(16, Integer.class, "likes", false, "LIKES");
        public final static Property Comments = new Property(17, Integer.class, "comments", false, "COMMENTS");
        public final static Property Tags = new Property(18, Integer.class, "tags", false, "TAGS");
        public final static Property AccessKey = new Property(19, String.class, "access_key", false, "ACCESS_KEY");
        public final static Property FilePath = new Property(20, String.class, "filePath", false, "FILE_PATH");
    }

    /**
     * Renaming the table means editing this constant and the literals in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "PHOTO";

    /**
     * The config is the cloned DaoConfig prepared by DaoSession, which carries this DAO's identity
     * scope.
     */
    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Prefixing IF NOT EXISTS turns a repeat call into a no-op; without it SQLite rejects
        // creating a table that exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite accepts the single-quoted names as identifiers here; _id INTEGER PRIMARY KEY
        // makes _id an alias of the row id, so an insert with no id gets a fresh value.
        db.execSQL("CREATE TABLE " + constraint + "'PHOTO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PHOTO_ID' INTEGER," + // 1: photoId
                "'ALBUM_ID' INTEGER," + // 2: albumId
                "'OWNER_ID' INTEGER," + // 3: ownerId
                "'WIDTH' INTEGER," + // 4: width
                "'HEIGHT' INTEGER," + // 5: height
                "'TEXT' TEXT," + // 6: text
                "'DATE' INTEGER," + // 7: date
                "'PHOTO75' TEXT," + // 8: photo75
                "'PHOTO130' TEXT," + // 9: photo130
                "'PHOTO604' TEXT," + // 10: photo604
                "'PHOTO807' TEXT," + // 11: photo807
                "'PHOTO1280' TEXT," + // 12: photo1280
                "'PHOTO2560' TEXT," + // 13: photo2560
                "'USER_LIKES' INTEGER," + // 14: userLikes
                "'CAN_COMMENT' INTEGER," + // 15: canComment
                "'LIKES' INTEGER," + // 16: likes
                "'COMMENTS' INTEGER," + // 17: comments
                "'TAGS' INTEGER," + // 18: tags
                "'ACCESS_KEY' TEXT," + // 19: access_key
                "'FILE_PATH' TEXT);"); // 20: filePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS lets this run on a database that never had the table.
        String sql = "DROP TABLE IF EXISTS 'PHOTO'";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the insert/update statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Photo obj) {
        Photo entity = (Photo) obj;
        // Clearing first matters because greenDAO reuses compiled statements: a null field must
        // leave its slot NULL, not the previous entity's value.
        stmt.clearBindings();
 
        // Bind index is column ordinal plus one because SQLite parameters start at 1; a null id
        // stays unbound, so insert lets SQLite choose the row id.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long photoId = entity.photoId;
        if (photoId != null) {
            stmt.bindLong(2, photoId);
        }
 
        Long albumId = entity.albumId;
        if (albumId != null) {
            stmt.bindLong(3, albumId);
        }
 
        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(4, ownerId);
        }
 
        // Integers widen to long for bindLong and come back through getInt in readEntity.
        Integer width = entity.width;
        if (width != null) {
            stmt.bindLong(5, width);
        }
 
        Integer height = entity.height;
        if (height != null) {
            stmt.bindLong(6, height);
        }
 
        String text = entity.text;
        if (text != null) {
            stmt.bindString(7, text);
        }
 
        Long date = entity.date;
        if (date != null) {
            stmt.bindLong(8, date);
        }
 
        String photo75 = entity.photo75;
        if (photo75 != null) {
            stmt.bindString(9, photo75);
        }
 
        String photo130 = entity.photo130;
        if (photo130 != null) {
            stmt.bindString(10, photo130);
        }
 
        String photo604 = entity.photo604;
        if (photo604 != null) {
            stmt.bindString(11, photo604);
        }
 
        String photo807 = entity.photo807;
        if (photo807 != null) {
            stmt.bindString(12, photo807);
        }
 
        String photo1280 = entity.photo1280;
        if (photo1280 != null) {
            stmt.bindString(13, photo1280);
        }
 
        String photo2560 = entity.photo2560;
        if (photo2560 != null) {
            stmt.bindString(14, photo2560);
        }
 
        // true binds 1 and false binds 0; readEntity treats any non-zero value as true.
        Boolean userLikes = entity.userLikes;
        if (userLikes != null) {
            stmt.bindLong(15, userLikes ? 1L: 0L);
        }
 
        Boolean canComment = entity.canComment;
        if (canComment != null) {
            stmt.bindLong(16, canComment ? 1L: 0L);
        }
 
        Integer likes = entity.likes;
        if (likes != null) {
            stmt.bindLong(17, likes);
        }
 
        Integer comments = entity.comments;
        if (comments != null) {
            stmt.bindLong(18, comments);
        }
 
        Integer tags = entity.tags;
        if (tags != null) {
            stmt.bindLong(19, tags);
        }
 
        String access_key = entity.accessKey;
        if (access_key != null) {
            stmt.bindString(20, access_key);
        }
 
        // Last column, ordinal 20, so bind index 21; greenDAO builds its statements from the
        // Properties list, so a new property needs a binding here at the next index.
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(21, filePath);
        }
    }

    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(Photo obj, long rowId) {
        ((Photo) obj).id = rowId;
        // The row id SQLite assigned becomes the entity's id and the key greenDAO uses to attach
        // the entity to the identity scope.
        return rowId;
    }

    /** Reads the key from the first column. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Uses absolute index 0 without adding offset, so the id column must be first in the
        // cursor.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /** Reads a whole entity from the cursor's current row. */
    @Override
    public final Photo readEntity(Cursor cursor, int offset) {
        // Arguments are positional: the Photo constructor must take the 21 values in column order,
        // and each NULL column becomes a null field rather than 0 or false. Booleans read back as
        // getShort(n) != 0, so a stored 1 gives true.
        Photo entity = new Photo( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getLong(1), // photoId
            cursor.isNull(2) ? null : cursor.getLong(2), // albumId
            cursor.isNull(3) ? null : cursor.getLong(3), // ownerId
            cursor.isNull(4) ? null : cursor.getInt(4), // width
            cursor.isNull(5) ? null : cursor.getInt(5), // height
            cursor.isNull(6) ? null : cursor.getString(6), // text
            cursor.isNull(7) ? null : cursor.getLong(7), // date
            cursor.isNull(8) ? null : cursor.getString(8), // photo75
            cursor.isNull(9) ? null : cursor.getString(9), // photo130
            cursor.isNull(10) ? null : cursor.getString(10), // photo604
            cursor.isNull(11) ? null : cursor.getString(11), // photo807
            cursor.isNull(12) ? null : cursor.getString(12), // photo1280
            cursor.isNull(13) ? null : cursor.getString(13), // photo2560
            cursor.isNull(14) ? null : cursor.getShort(14) != 0, // userLikes
            cursor.isNull(15) ? null : cursor.getShort(15) != 0, // canComment
            cursor.isNull(16) ? null : cursor.getInt(16), // likes
            cursor.isNull(17) ? null : cursor.getInt(17), // comments
            cursor.isNull(18) ? null : cursor.getInt(18), // tags
            cursor.isNull(19) ? null : cursor.getString(19), // access_key
            cursor.isNull(20) ? null : cursor.getString(20) // filePath
        );
        return entity;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Long getKey(Photo obj) {
        // A null entity yields null rather than an exception; an entity whose id is unset also
        // yields null.
        Photo entity = (Photo) obj;
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** Not used: no caller refreshes an entity. */
    @Override
    protected final void readEntity(Cursor cursor, Photo entity, int offset) {
        // Any greenDAO path that fills an existing object from a row, such as refresh, ends in
        // this exception.
        throw new UnsupportedOperationException();
    }

    /**
     * True lets greenDAO write generated row ids back into entities, bulk inserts included,
     * through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
