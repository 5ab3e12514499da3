// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.widget;

/** Reader events, delivered on the main thread. */
public interface OnReaderWatcherListener {
    void onChapterChanged(int chapterIndex, int pageIndex);

    void onPageChanged(int pageIndex);

    void onChapterDownloadStart(int chapterIndex);

    void onChapterDownloadSuccess(int chapterIndex);

    void onChapterDownloadError(int chapterIndex);
}
