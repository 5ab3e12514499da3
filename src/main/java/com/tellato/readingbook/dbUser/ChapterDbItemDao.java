/*
 * Maps ChapterDbItem rows (chapter id, owning book id, name, coin, num, link and a purchase flag)
 * to the CHAPTER_DB_ITEM table through greenDAO. The schema, the Properties ordinals, the bind
 * indexes and the cursor offsets all follow one column order, so a column must be changed in all
 * of them together. It also has a cached, parameterised query that lists every chapter with a
 * given BOOK_ID. The query is built once and then copied per thread, so concurrent callers can set
 * their own book id.
 */
package com.tellato.readingbook.dbUser;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChapterDbItemDao extends AbstractDao<ChapterDbItem, Long> {
    public static final String TABLENAME = "CHAPTER_DB_ITEM";
    /**
     * Built lazily on first use and guarded by this DAO's monitor; afterwards only per-thread
     * copies are used.
     */
    private Query<ChapterDbItem> booKDb_ChapterDbItemListQuery;

    /**
     * Column order set by ordinal: 0 _id, 1 CHAPTER_ID, 2 BOOK_ID, 3 NAME, 4 COIN, 5 NUM, 6 LINK,
     * 7 IS_BUY.
     */
    public static class Properties {
        public static final Property BookId = new Property(2, Long.class, "bookId", false, "BOOK_ID");
        public static final Property ChapterId = new Property(1, String.class, "chapterId", false, "CHAPTER_ID");
        public static final Property Coin = new Property(4, String.class, "coin", false, "COIN");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Is_buy = new Property(7, int.class, "is_buy", false, "IS_BUY");
        public static final Property Link = new Property(6, String.class, "link", false, "LINK");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        public static final Property Num = new Property(5, String.class, "num", false, "NUM");
    }

    public ChapterDbItemDao(DaoConfig config) {
        super(config);
    }

    public ChapterDbItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("\"CHAPTER_DB_ITEM\" (");
        // There is no AUTOINCREMENT, so _id is a plain rowid alias: a null id gets a new key, and
        // SQLite may reuse the key of a deleted row.
        sb.append("\"_id\" INTEGER PRIMARY KEY ,");
        sb.append("\"CHAPTER_ID\" TEXT,");
        sb.append("\"BOOK_ID\" INTEGER,");
        sb.append("\"NAME\" TEXT,");
        sb.append("\"COIN\" TEXT,");
        sb.append("\"NUM\" TEXT,");
        sb.append("\"LINK\" TEXT,");
        // IS_BUY is the only NOT NULL column besides the key, which matches its int property being
        // bound unconditionally.
        sb.append("\"IS_BUY\" INTEGER NOT NULL );");
        db.execSQL(sb.toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"CHAPTER_DB_ITEM\"");
        db.execSQL(sb.toString());
    }

    protected final void bindValues(DatabaseStatement stmt, ChapterDbItem entity) {
        // The statement is reused between calls; clearing it stops a null field from inheriting
        // the previous chapter's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
        Long bookId = entity.getBookId();
        // bookId is a nullable Long, so a chapter can be stored without an owning book.
        if (bookId != null) {
            stmt.bindLong(3, bookId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(5, coin);
        }
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(6, num);
        }
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(7, link);
        }
        // is_buy is a primitive int, so it is always bound; a flag that was never set is written
        // as 0.
        stmt.bindLong(8, entity.getIs_buy());
    }

    /**
     * Same bindings as the greenDAO-statement overload above, for a raw Android statement.
     */
    protected final void bindValues(SQLiteStatement stmt, ChapterDbItem entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
        Long bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(3, bookId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(5, coin);
        }
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(6, num);
        }
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(7, link);
        }
        stmt.bindLong(8, entity.getIs_buy());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public ChapterDbItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals. Only IS_BUY is read without a null check,
        // because its column is NOT NULL.
        return new ChapterDbItem(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.getInt(offset + 7));
    }

    public void readEntity(Cursor cursor, ChapterDbItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_buy(cursor.getInt(offset + 7));
    }

    protected final Long updateKeyAfterInsert(ChapterDbItem entity, long rowId) {
        // Puts the generated rowid into the entity, so an entity inserted with a null id learns
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(ChapterDbItem entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    public boolean hasKey(ChapterDbItem entity) {
        return entity.getId() != null;
    }

    /**
     * Returns the chapters whose BOOK_ID equals bookId. For bookId 7 this runs WHERE BOOK_ID = 7.
     * A null bookId compares with SQL "=", which is never true for NULL, so it returns an empty
     * list.
     */
    public List<ChapterDbItem> _queryBooKDb_ChapterDbItemList(Long bookId) {
        synchronized (this) {
            if (this.booKDb_ChapterDbItemListQuery == null) {
                QueryBuilder<ChapterDbItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real value is set on each call.
                queryBuilder.where(Properties.BookId.eq(null));
                this.booKDb_ChapterDbItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not race
        // with other threads using the shared query.
        Query<ChapterDbItem> query = this.booKDb_ChapterDbItemListQuery.forCurrentThread();
        query.setParameter(0, bookId);
        return query.list();
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }
}
