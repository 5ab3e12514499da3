package com.tellato.readingbook;

import com.tellato.readingbook.dbUser.ChapterDbItem;
import com.tellato.readingbook.entry.ChapterItemBean;

class ReadActivity$22 implements Runnable {
    final /* synthetic */ ReadActivity this$0;

    ReadActivity$22(ReadActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Assumes the first chapterDbItems.size() entries of chapterList are the ones already stored,
     * in the same order. If the database holds as many rows as the list or more, nothing is
     * inserted.
     */
    public void run() {
        // Store only the chapters that are not in the database yet
        for (int i = this.this$0.chapterDbItems.size(); i < this.this$0.chapterList.size(); i++) {
            ChapterDbItem child = new ChapterDbItem();
            child.setBookId((long) this.this$0.bid);
            child.setChapterId(((ChapterItemBean) this.this$0.chapterList.get(i)).getId());
            child.setName(((ChapterItemBean) this.this$0.chapterList.get(i)).getName());
            child.setCoin(((ChapterItemBean) this.this$0.chapterList.get(i)).getCoin());
            child.setNum(((ChapterItemBean) this.this$0.chapterList.get(i)).getNum());
            child.setIs_buy(0);
            this.this$0.mGreenDaoManager.insertChildrenData(child);
        }
        // The reader marks chapters bought in this list, so it must hold the rows just stored.
        this.this$0.chapterDbItems = this.this$0.mGreenDaoManager.queryChildrenDataAccordField(this.this$0.bid);
    }
}
