/*
 * Maps BookNumContent entities to the BOOK_NUM_CONTENT table, which holds an id and two text
 * columns, NUM and BOOK_CONTENT. createTable and dropTable manage the schema. The bindValues
 * overloads write an entity into a statement, and readKey and readEntity turn a cursor row back
 * into an entity. No session is kept, so entities are attached without one.
 */
package com.tellato.readingbook.dbUser;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookNumContentDao extends AbstractDao<BookNumContent, Long> {
    public static final String TABLENAME = "BOOK_NUM_CONTENT";

    /**
     * The members are declared out of order, but the ordinals set the columns: 0 _id, 1 NUM, 2
     * BOOK_CONTENT. Bind indexes are one higher than these.
     */
    public static class Properties {
        public static final Property BookContent = new Property(2, String.class, "bookContent", false, "BOOK_CONTENT");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Num = new Property(1, String.class, "num", false, "NUM");
    }

    public BookNumContentDao(DaoConfig config) {
        super(config);
    }

    public BookNumContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("\"BOOK_NUM_CONTENT\" (");
        sb.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        // NUM is a text column, so values such as "12" and "012" are kept as distinct strings.
        sb.append("\"NUM\" TEXT,");
        sb.append("\"BOOK_CONTENT\" TEXT);");
        db.execSQL(sb.toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"BOOK_NUM_CONTENT\"");
        db.execSQL(sb.toString());
    }

    protected final void bindValues(DatabaseStatement stmt, BookNumContent entity) {
        // Clearing matters because greenDAO reuses the statement; without it a null NUM or
        // BOOK_CONTENT would keep the prior entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id leaves _id NULL, and AUTOINCREMENT then picks a new key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(2, num);
        }
        String bookContent = entity.getBookContent();
        if (bookContent != null) {
            stmt.bindString(3, bookContent);
        }
    }

    protected final void bindValues(SQLiteStatement stmt, BookNumContent entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(2, num);
        }
        String bookContent = entity.getBookContent();
        if (bookContent != null) {
            stmt.bindString(3, bookContent);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Both text columns may be NULL, so each is null-checked; offset lets the columns start
     * partway into a joined row.
     */
    public BookNumContent readEntity(Cursor cursor, int offset) {
        return new BookNumContent(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * Overwrites an existing instance in place instead of creating a new one, for example when an
     * entity is refreshed.
     */
    public void readEntity(Cursor cursor, BookNumContent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    protected final Long updateKeyAfterInsert(BookNumContent entity, long rowId) {
        // Stores the SQLite row id in the entity after insert, so hasKey becomes true for it.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(BookNumContent entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    public boolean hasKey(BookNumContent entity) {
        return entity.getId() != null;
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }
}
