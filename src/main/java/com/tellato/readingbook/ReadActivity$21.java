package com.tellato.readingbook;

import com.tellato.readingbook.dbUser.ChapterDbItem;
import com.tellato.readingbook.entry.ChapterItemBean;

/**
 * Copies every chapter from chapterList into the database, bound to the current bid.
 */
class ReadActivity$21 implements Runnable {
    final /* synthetic */ ReadActivity this$0;

    ReadActivity$21(ReadActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Nothing here checks for rows that already exist, so running it twice for the same book
     * stores each chapter twice.
     */
    public void run() {
        for (int i = 0; i < this.this$0.chapterList.size(); i++) {
            ChapterDbItem child = new ChapterDbItem();
            child.setBookId((long) this.this$0.bid);
            child.setChapterId(((ChapterItemBean) this.this$0.chapterList.get(i)).getId());
            child.setName(((ChapterItemBean) this.this$0.chapterList.get(i)).getName());
            child.setCoin(((ChapterItemBean) this.this$0.chapterList.get(i)).getCoin());
            child.setNum(((ChapterItemBean) this.this$0.chapterList.get(i)).getNum());
            // New rows always start as not bought, whatever that state was before.
            child.setIs_buy(0);
            this.this$0.mGreenDaoManager.insertChildrenData(child);
        }
        // The reader marks chapters bought in this list, so it must hold the rows just stored.
        this.this$0.chapterDbItems = this.this$0.mGreenDaoManager.queryChildrenDataAccordField(this.this$0.bid);
    }
}
