/*
 * Holds a book's name, author, spic and chapter_num, all as strings. chapter_num must be parsed
 * before it is used as a number, and Integer.parseInt throws if the text is not numeric.
 */
package com.tellato.readingbook.entry.nowbook;

public class Book {
    private String name;
    private String author;
    private String spic;
    private String chapter_num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSpic() {
        return spic;
    }

    public void setSpic(String spic) {
        this.spic = spic;
    }

    public String getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(String chapter_num) {
        this.chapter_num = chapter_num;
    }
}
