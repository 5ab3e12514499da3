package com.tellato.readingbook;

import com.tellato.readingbook.dbUser.ChapterDbItem;

/**
 * Appends the chapters of chapterList that come after the stored ones, then re-reads the book's
 * rows.
 */
class StoreNewChaptersTask implements Runnable {
    final ReadActivity activity;

    StoreNewChaptersTask(ReadActivity activity) {
        this.activity = activity;
    }

    /**
     * Assumes the first chapterDbItems.size() entries of chapterList are the ones already stored,
     * in the same order. If the database holds as many rows as the list or more, nothing is
     * inserted.
     */
    public void run() {
        // Store only the chapters that are not in the database yet
        for (int i = activity.chapterDbItems.size(); i < activity.chapterList.size(); i++) {
            // With 120 stored rows and 150 listed chapters, this runs for indexes 120 to 149.
            ChapterDbItem child = new ChapterDbItem();
            child.setBookId((long) activity.bid);
            child.setChapterId(activity.chapterList.get(i).getId());
            child.setName(activity.chapterList.get(i).getName());
            child.setCoin(activity.chapterList.get(i).getCoin());
            child.setNum(activity.chapterList.get(i).getNum());
            // New rows start as not bought, as in StoreAllChaptersTask.
            child.setIs_buy(0);
            activity.mGreenDaoManager.insertChildrenData(child);
        }
        // The reader marks chapters bought in this list, so it must hold the rows just stored.
        activity.chapterDbItems = activity.mGreenDaoManager.queryChildrenDataAccordField(activity.bid);
    }
}
