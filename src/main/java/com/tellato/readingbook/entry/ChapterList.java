/*
 * Bean holding a single list of ChapterItemBean in chapter_list; the getter returns null until the
 * setter is called.
 */
package com.tellato.readingbook.entry;

import java.util.List;

/**
 * 阅读界面当前这本书籍的所有章节内容，包括章节名，章节的id
 */
public class ChapterList {
    private List<ChapterItemBean> chapter_list;

    public void setChapter_list(List<ChapterItemBean> chapter_list) {
        this.chapter_list = chapter_list;
    }

    public List<ChapterItemBean> getChapter_list() {
        return chapter_list;
    }
}
