package com.tellato.readingbook.entry;

import com.tellato.readingbook.entry.nowbook.Book;

/**
 * Pairs a Book with a chapter-list link string; getBook and setBook read and write the book_info
 * field, so the accessor names differ from the field name.
 */
public class DataCache {
    private Book book_info;
    private String chapter_list_link;

    public Book getBook() {
        return book_info;
    }

    public void setBook(Book book) {
        this.book_info = book;
    }

    public void setChapter_list_link(String chapter_list_link) {
        this.chapter_list_link = chapter_list_link;
    }

    public String getChapter_list_link() {
        return chapter_list_link;
    }
}
