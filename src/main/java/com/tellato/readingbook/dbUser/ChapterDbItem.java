/*
 * Row type of the stored chapter table. Each downloaded catalogue chapter becomes one row carrying
 * its server id, book, name, coin and index. StoreAllChaptersTask and StoreNewChaptersTask insert
 * rows with is_buy 0 and no link, and BooKDb's chapter list gathers the rows whose bookId matches
 * its bid.
 */
package com.tellato.readingbook.dbUser;

/**
 * A stored chapter of a book (bookId is the book's bid); is_buy is 1 once the chapter was read
 * in full.
 */
public class ChapterDbItem {
    private Long id;
    /**
     * The server's id for the chapter, separate from the local row key id.
     */
    private String chapterId;
    /**
     * This is a Long while BooKDb's bid is an int, so the storing tasks cast bid to long before
     * setting it.
     */
    private Long bookId;
    private String name;
    private String coin;
    /**
     * Copied from ChapterItemBean.num, the chapter's zero-based index in its book.
     */
    private String num;
    private String link;
    private int is_buy;

    public ChapterDbItem() {
    }

    public ChapterDbItem(Long id, String chapterId, Long bookId, String name, String coin, String num, String link, int is_buy) {
        this.id = id;
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.name = name;
        this.coin = coin;
        this.num = num;
        this.link = link;
        this.is_buy = is_buy;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }
}
