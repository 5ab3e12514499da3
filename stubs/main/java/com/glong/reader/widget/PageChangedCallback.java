// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.widget;

import com.glong.reader.TurnStatus;

/** Asked by ReaderView when a tap or swipe turns the page. */
public interface PageChangedCallback {
    TurnStatus toPrevPage();

    TurnStatus toNextPage();
}
