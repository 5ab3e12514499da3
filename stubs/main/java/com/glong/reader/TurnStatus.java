// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader;

/** Result of a page or chapter turn. */
public enum TurnStatus {
    LOAD_SUCCESS, DOWNLOADING, LOAD_FAILURE, NO_PREV_CHAPTER, NO_NEXT_CHAPTER
}
