/*
 * Row type for the stored text of one chapter, saved under its chapter number; DaoMaster creates
 * and drops its table through BookNumContentDao.
 */
package com.tellato.readingbook.dbUser;

/**
 * Stored text of one chapter number.
 */
public class BookNumContent {
    private Long id;
    private String num;
    private String bookContent;

    public BookNumContent() {
    }

    /**
     * Sets every column at once; the empty constructor above leaves the fields null so they can be
     * filled by the setters.
     */
    public BookNumContent(Long id, String num, String bookContent) {
        this.id = id;
        this.num = num;
        this.bookContent = bookContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBookContent() {
        return bookContent;
    }

    public void setBookContent(String bookContent) {
        this.bookContent = bookContent;
    }
}
