/*
 * Maps User objects to the USER table for greenDAO, using the same layout as the photo DAOs: ten
 * columns whose property ordinal is the cursor index and one less than the bind index. Inserts
 * leave _id to SQLite and copy the new row id back into the entity. Reads build a User
 * positionally from columns 0 to 9, turning SQL NULL into null fields.
 */
package ua.talrelix.social.vkbackup.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Properties of entity User, one per column. greenDAO reads this class by reflection.
     */
    public static class Properties {
        /**
         * Property names here start lowercase, so queries reference UserDao.Properties.userId and
         * so on; only id is the primary key, and userId is an ordinary column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property firstName = new Property(2, String.class, "firstName", false, "FIRST_NAME");
        public final static Property lastName = new Property(3, String.class, "lastName", false, "LAST_NAME");
        public final static Property photo50 = new Property(4, String.class, "photo50", false, "PHOTO50");
        public final static Property photo100 = new Property(5, String.class, "photo100", false, "PHOTO100");
        public final static Property photo200 = new Property(6, String.class, "photo200", false, "PHOTO200");
        public final static Property birthDate = new Property(7, String.class, "birthDate", false, "BIRTH_DATE");
        public final static Property sex = new Property(8, Integer.class, "sex", false, "SEX");
        /**
         * Stored as INTEGER 1 or 0; nothing in this DAO limits how many rows carry true.
         */
        public final static Property isCurrentUser = new Property(9, Boolean.class, "isCurrentUser", false, "IS_CURRENT_USER");
    }

    public static final String TABLENAME = "USER";

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID has no UNIQUE constraint or index, so saving two users with the same userId and
        // a null _id creates two rows.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER," + // 1: userId
                "'FIRST_NAME' TEXT," + // 2: firstName
                "'LAST_NAME' TEXT," + // 3: lastName
                "'PHOTO50' TEXT," + // 4: photo50
                "'PHOTO100' TEXT," + // 5: photo100
                "'PHOTO200' TEXT," + // 6: photo200
                "'BIRTH_DATE' TEXT," + // 7: birthDate
                "'SEX' INTEGER," + // 8: sex
                "'IS_CURRENT_USER' INTEGER);"); // 9: isCurrentUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS 'USER'";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the insert/update statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User obj) {
        User entity = (User) obj;
        // Cleared first so a null field, say a missing lastName, binds NULL instead of the value
        // left from the statement's previous use.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which on insert lets SQLite assign the next row
        // id.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.userId;
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String firstName = entity.firstName;
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
 
        String lastName = entity.lastName;
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
 
        String photo50 = entity.photo50;
        if (photo50 != null) {
            stmt.bindString(5, photo50);
        }
 
        String photo100 = entity.photo100;
        if (photo100 != null) {
            stmt.bindString(6, photo100);
        }
 
        String photo200 = entity.photo200;
        if (photo200 != null) {
            stmt.bindString(7, photo200);
        }
 
        // birthDate is bound as text unchanged; no parsing or format check happens here.
        String birthDate = entity.birthDate;
        if (birthDate != null) {
            stmt.bindString(8, birthDate);
        }
 
        // sex is stored as whatever integer the entity holds; no range is enforced.
        Integer sex = entity.sex;
        if (sex != null) {
            stmt.bindLong(9, sex);
        }
 
        // true binds 1, false binds 0 and null leaves the column NULL, giving three distinct
        // stored states.
        Boolean isCurrentUser = entity.isCurrentUser;
        if (isCurrentUser != null) {
            stmt.bindLong(10, isCurrentUser ? 1L: 0L);
        }
    }

    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(User obj, long rowId) {
        ((User) obj).id = rowId;
        // The assigned row id becomes both the entity's id and the key greenDAO uses for its
        // identity scope.
        return rowId;
    }

    /** Reads the key from the first column. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Reads column 0 directly without the offset, so _id must be the cursor's first column.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /** Reads a whole entity from the cursor's current row. */
    @Override
    public final User readEntity(Cursor cursor, int offset) {
        // Values go to the User constructor in column order, ten in all; isCurrentUser reads true
        // for any non-zero short, such as 1, and stays null for SQL NULL.
        User entity = new User( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getLong(1), // userId
            cursor.isNull(2) ? null : cursor.getString(2), // firstName
            cursor.isNull(3) ? null : cursor.getString(3), // lastName
            cursor.isNull(4) ? null : cursor.getString(4), // photo50
            cursor.isNull(5) ? null : cursor.getString(5), // photo100
            cursor.isNull(6) ? null : cursor.getString(6), // photo200
            cursor.isNull(7) ? null : cursor.getString(7), // birthDate
            cursor.isNull(8) ? null : cursor.getInt(8), // sex
            cursor.isNull(9) ? null : cursor.getShort(9) != 0 // isCurrentUser
        );
        return entity;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Long getKey(User obj) {
        User entity = (User) obj;
        // A null entity gives null, and so does an entity whose id is unset.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** Not used: no caller refreshes an entity. */
    @Override
    protected final void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshing a User in place therefore throws instead of reloading it.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO it may write generated row ids back into User entities through
        // updateKeyAfterInsert.
        return true;
    }
}
