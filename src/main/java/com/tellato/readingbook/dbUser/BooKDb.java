package com.tellato.readingbook.dbUser;

import java.util.List;

/**
 * A book stored on this device; its chapters are the ChapterDbItem rows whose bookId is this
 * book's bid.
 */
public class BooKDb {
    /**
     * Row key, distinct from bid, which is the value chapter rows store as bookId.
     */
    private Long id;
    private int bid;
    private String bookName;
    private List<ChapterDbItem> chapterDbItemList;
    /**
     * Transient, so the session is left out of serialization.
     */
    private transient DaoSession daoSession;

    public BooKDb() {
    }

    public BooKDb(Long id, int bid, String bookName) {
        this.id = id;
        this.bid = bid;
        this.bookName = bookName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /** Loads the book's chapters once (to-many relation), then keeps them. */
    public List<ChapterDbItem> getChapterDbItemList() {
        // Without a session (the entity was never attached), this returns null rather than
        // querying.
        if (chapterDbItemList == null && daoSession != null) {
            // The query runs outside the lock. If two threads race, the first list assigned wins
            // and the other is dropped.
            List<ChapterDbItem> list = daoSession.getChapterDbItemDao()._queryBooKDb_ChapterDbItemList((long) bid);
            synchronized (this) {
                if (chapterDbItemList == null) {
                    chapterDbItemList = list;
                }
            }
        }
        return chapterDbItemList;
    }

    /** Called by BooKDbDao when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
