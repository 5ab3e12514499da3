/*
 * Pairs a group name with the chapters in it. A tap on a group in the reader puts name into the
 * header text and hands chapter_list to the catalogue list.
 */
package com.tellato.readingbook.entry.nowbook;

import java.util.List;
import com.tellato.readingbook.entry.ChapterItemBean;

/** A catalogue group of chapters, named like "1-100". */
public class ChapterSplitNum {
    private String name;
    private List<ChapterItemBean> chapter_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChapterItemBean> getChapter_list() {
        return chapter_list;
    }

    public void setChapter_list(List<ChapterItemBean> chapter_list) {
        this.chapter_list = chapter_list;
    }
}
