/*
 * Checks adding a book to the user's shelf from the reader, and what the shelf state on the server
 * does to leaving the reader. readFirstChapter opens a user's book at its first chapter and waits
 * for the heading, as the chapter answer also says whether the book is on the shelf. onShelf looks
 * for the book id in the server's shelf array for that user.
 */
package com.tellato.readingbook.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.readingbook.support.AppTestBase;
import com.tellato.readingbook.support.Reader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Adding to the shelf from the first page, the shelf dialog and the leave dialog. */
public class ReaderShelfTest extends AppTestBase {

    private ReadActivity readFirstChapter(int uid, int bid) {
        ReadActivity reader = openReader(uid, bid, 0);
        // The chapter's answer names it and tells whether the book is on the shelf.
        assertTrue(settle(() -> !text(reader, R.id.chapter_name).isEmpty()));
        return reader;
    }

    private boolean onShelf(String uid, int bid) {
        // A text match on the JSON shelf array.
        return server.userState(uid).getAsJsonArray("shelf").toString().contains(String.valueOf(bid));
    }

    @Test
    public void firstPageButtonAddsAndTheShelfDialogShowsTheRefusal() {
        ReadActivity reader = readFirstChapter(1, 3);
        View shelfAdd = reader.findViewById(R.id.shelfadd);
        assertTrue(shelfAdd.isShown());
        long t = SystemClock.uptimeMillis();
        // The button is driven by a raw ACTION_DOWN at (5, 5) inside it, and the add succeeds on
        // that alone.
        shelfAdd.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(settle(() -> "加入书架成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, shelfAdd.getVisibility());
        assertTrue(onShelf("1", 3));
        // The next chapter's first page keeps it hidden.
        reader.findViewById(R.id.text_next_chapter).performClick();
        assertTrue(settle(() -> text(reader, R.id.chapter_name).equals("第2章 回信")));
        // The button stays hidden on the next chapter's first page because the book is now on the
        // shelf.
        assertFalse(shelfAdd.isShown());

        reader.findViewById(R.id.goshelf).performClick();
        Dialog shelfDialog = Reader.field(reader, "shelfDialog");
        assertTrue(shelfDialog.isShowing());
        shelfDialog.findViewById(R.id.cleancache_sure).performClick();
        // Confirming the shelf dialog for a book already added gives the already-on-shelf toast.
        assertTrue(settle(() -> "已在书架".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void leavingABookNotOnTheShelfAsksFirst() {
        ReadActivity reader = readFirstChapter(1, 3);
        reader.onBackPressed();
        Dialog leave = Reader.field(reader, "backShelfDialog");
        assertTrue(leave.isShowing());
        // Book 3 is not on user 1's shelf, so back shows a dialog instead of finishing.
        assertFalse(reader.isFinishing());
        leave.findViewById(R.id.add_sure).performClick();
        assertTrue(reader.isFinishing());
        // Confirming adds the book and closes the reader; the server add is waited for because it
        // may finish after the close.
        assertTrue(settle(() -> onShelf("1", 3)));
    }

    @Test
    public void leavingABookOnTheShelfCloses() {
        ReadActivity reader = readFirstChapter(1, 2);
        reader.onBackPressed();
        // Book 2 is already on user 1's shelf, so back closes the reader with no dialog.
        assertTrue(reader.isFinishing());
    }
}
