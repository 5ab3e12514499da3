/*
 * Maps BooKDb entities to the BOO_KDB table through greenDAO. The static methods create or drop
 * the table, the bindValues overloads write an entity into an insert or update statement, and
 * readKey and readEntity rebuild it from a cursor row. Column positions come from the Properties
 * ordinals, so the SQL in createTable, the bind indexes (ordinal + 1) and the cursor offsets must
 * stay in step.
 */
package com.tellato.readingbook.dbUser;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BooKDbDao extends AbstractDao<BooKDb, Long> {
    public static final String TABLENAME = "BOO_KDB";
    private DaoSession daoSession;

    /**
     * Ordinals fix the column order: 0 _id, 1 BID, 2 BOOK_NAME.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Bid = new Property(1, int.class, "bid", false, "BID");
        public static final Property BookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
    }

    public BooKDbDao(DaoConfig config) {
        super(config);
    }

    public BooKDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("\"BOO_KDB\" (");
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row.
        sb.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append("\"BID\" INTEGER NOT NULL ,");
        sb.append("\"BOOK_NAME\" TEXT);");
        db.execSQL(sb.toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"BOO_KDB\"");
        db.execSQL(sb.toString());
    }

    protected final void bindValues(DatabaseStatement stmt, BooKDb entity) {
        // The statement is reused across entities, so it is cleared first; skipped slots are then
        // NULL and do not keep the previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBid());
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
    }

    /**
     * Same bindings as the overload above, but written for a raw Android statement.
     */
    protected final void bindValues(SQLiteStatement stmt, BooKDb entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBid());
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
    }

    protected final void attachEntity(BooKDb entity) {
        super.attachEntity(entity);
        // Gives every attached entity a reference to the session that owns this DAO.
        entity.__setDaoSession(this.daoSession);
    }

    /**
     * offset is where this entity's columns start in the cursor row, which lets one row carry
     * several entities.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public BooKDb readEntity(Cursor cursor, int offset) {
        // BID is read without a null check because its column is NOT NULL.
        return new BooKDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), cursor.getInt(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    public void readEntity(Cursor cursor, BooKDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.getInt(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    protected final Long updateKeyAfterInsert(BooKDb entity, long rowId) {
        // Copies the new row id into the entity so that later updates and deletes can find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(BooKDb entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    public boolean hasKey(BooKDb entity) {
        return entity.getId() != null;
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }
}
