/*
 * Copies the whole downloaded catalogue of the current book into the local store as one
 * ChapterDbItem per chapter, each starting with is_buy 0. It then reloads the book's rows. It
 * reads and writes ReadActivity fields directly, so chapterList and bid must be set before run is
 * called.
 */
package com.tellato.readingbook;

import com.tellato.readingbook.dbUser.ChapterDbItem;

class StoreAllChaptersTask implements Runnable {
    final ReadActivity activity;

    StoreAllChaptersTask(ReadActivity activity) {
        this.activity = activity;
    }

    public void run() {
        for (int i = 0; i < activity.chapterList.size(); i++) {
            ChapterDbItem child = new ChapterDbItem();
            child.setBookId((long) activity.bid);
            child.setChapterId(activity.chapterList.get(i).getId());
            child.setName(activity.chapterList.get(i).getName());
            child.setCoin(activity.chapterList.get(i).getCoin());
            child.setNum(activity.chapterList.get(i).getNum());
            child.setIs_buy(0);
            activity.mGreenDaoManager.insertChildrenData(child);
        }
        // The reader marks chapters bought in this list, so it must hold the rows just stored.
        activity.chapterDbItems = activity.mGreenDaoManager.queryChildrenDataAccordField(activity.bid);
    }
}
