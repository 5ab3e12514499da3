/*
 * Checks opening the reader at a chosen chapter, page turns by volume keys and taps, chapter turns
 * by buttons and the catalogue, and the edge messages. It also checks that the read position and
 * the bought mark reach the server and the local store. The helpers read the heading text, the
 * zero-based page index from the reader manager, and tap at a share of the page width.
 */
package com.tellato.readingbook.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.readingbook.dbUser.GreenDaoManager;
import com.tellato.readingbook.support.AppTestBase;
import com.tellato.readingbook.support.Reader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reading, page and chapter turns, read record, chapters marked bought. */
public class ReaderReadingTest extends AppTestBase {

    private static boolean at(ReadActivity reader, String chapter) {
        return text(reader, R.id.chapter_name).equals(chapter);
    }

    private static int page(ReadActivity reader) {
        // The page index is zero-based within the current chapter.
        return Reader.manager(reader).getReaderResolve().getPageIndex();
    }

    private static void tap(ReadActivity reader, float xShare) {
        View view = reader.findViewById(R.id.extend_reader);
        // Taps at the given share of the width, halfway down, so 0.9 hits the right side and 0.1
        // the left.
        Reader.tap(reader, view.getWidth() * xShare, view.getHeight() / 2f);
    }

    @Test
    public void firstOpenLandsOnLastNumWithCleanTextAndRecords() {
        ReadActivity reader = openReader(1, 3, 2);
        // Index 2 opens 第3章, whose text is cached under id 30003.
        assertTrue(settle(() -> at(reader, "第3章 炉边") && Reader.cached(reader, "30003") != null));
        String text = Reader.cached(reader, "30003");
        assertTrue(text.startsWith("　　第3章 炉边《雪夜书简》第3章的内容"));
        // The cached text must be free of HTML tags, entities and doubled CRLF breaks.
        assertFalse(text.contains("<p") || text.contains("&") || text.contains("\r\n\r\n"));
        assertTrue(settle(() -> server.userState("1").getAsJsonObject("record").has("3")));
        // The server records index 2 as the read position for book 3.
        assertEquals(2, server.userState("1").getAsJsonObject("record").get("3").getAsInt());
        // The third stored chapter of book 3, at list index 2, is marked bought after being read.
        assertTrue(settle(() -> GreenDaoManager.getInstance().queryChildrenDataAccordField(3).get(2).getIs_buy() == 1));
    }

    @Test
    public void pagesAndChaptersTurn() {
        ReadActivity reader = openReader(1, 3, 0);
        assertTrue(settle(() -> at(reader, "第1章 落雪") && Reader.cached(reader, "30001") != null));
        // Volume down turns back, so on the first page it only shows the no-previous-page toast.
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
        assertEquals("没有上一页啦", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.text_prev_chapter).performClick();
        assertEquals("没有上一章啦", ShadowToast.getTextOfLatestToast());

        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        // Volume up turns forward from page 0 to page 1.
        assertEquals(1, page(reader));
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(0, page(reader));
        // Taps on the right and left thirds turn pages once the guide overlay is tapped away.
        reader.findViewById(R.id.isYingdao).performClick();
        tap(reader, 0.9f);
        assertEquals(1, page(reader));
        tap(reader, 0.1f);
        assertEquals(0, page(reader));

        reader.findViewById(R.id.text_next_chapter).performClick();
        assertTrue(settle(() -> at(reader, "第2章 回信")));

        // The catalogue jumps to the chapter picked.
        Reader.row(reader.findViewById(R.id.recyclerView), 5).performClick();
        // Catalogue row 5 is 第6章, book 3's last chapter, so the next-chapter button then reports
        // that there is none.
        assertTrue(settle(() -> at(reader, "第6章 炉边")));
        reader.findViewById(R.id.text_next_chapter).performClick();
        assertEquals("没有下一章啦", ShadowToast.getTextOfLatestToast());
    }
}
