package com.tellato.readingbook.entry;

/**
 * Wraps one ChapterContent in chapter_info, which stays null until setChapter_info is called.
 */
public class ContentRootBean {
    private ChapterContent chapter_info;

    public void setChapter_info(ChapterContent chapter_info) {
        this.chapter_info = chapter_info;
    }

    public ChapterContent getChapter_info() {
        return chapter_info;
    }

}
