/*
 * Checks the ad on a chapter's last page, and that the reader re-checks a locked chapter when it
 * comes back from recharging. tapAd opens the reader, turns pages until the ad is drawn, then taps
 * the ad's centre. The outcome is then read in one of two ways. When the reader closes, values the
 * reader handed to the Dart side are read back through dartAnswer. When it starts another screen,
 * started() stores that intent in next so the asserts can inspect it. The resume test drives the
 * lifecycle by hand: stop the reader, credit coins on the server, destroy the pay screen, then
 * restart and resume the reader.
 */
package com.tellato.readingbook.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.tellato.readingbook.PayActivity;
import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.readingbook.support.PayTestBase;
import com.tellato.readingbook.support.Reader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import stubs.host.DartSide;

/** The end-page ad; coming back after paying re-checks the chapter. */
public class ReaderAdAndResumeTest extends PayTestBase {

    /** Reads the book's first chapter to its last page by taps, where the ad shows, then taps the ad. */
    private ReadActivity tapAd(int bid) {
        // The arguments are the user id, the book id and the zero-based chapter to open, so this
        // opens user 1 on the book's first chapter.
        ReadActivity reader = openReader(1, bid, 0);
        assertTrue(settle(() -> !text(reader, R.id.chapter_name).isEmpty()));
        // Page taps only turn pages once the guide overlay is gone, so it is dismissed before the
        // tap loop.
        reader.findViewById(R.id.isYingdao).performClick();
        View page = reader.findViewById(R.id.extend_reader);
        ImageView ad = reader.findViewById(R.id.imagead);
        // Each poll taps the right tenth of the page once while the ad is hidden, which turns a
        // page per poll until the last page shows the ad. A non-zero width and a loaded drawable
        // are required so that the tap below lands on a laid-out image.
        assertTrue(settle(() -> {
            if (!ad.isShown()) {
                Reader.tap(reader, page.getWidth() * 0.9f, page.getHeight() / 2f);
            }
            return ad.isShown() && ad.getWidth() > 0 && ad.getDrawable() != null;
        }));
        // getLocationInWindow fills this with the window x and y of the ad's top-left corner; half
        // the width and height are added to tap its centre.
        int[] at = new int[2];
        ad.getLocationInWindow(at);
        Reader.tap(reader, at[0] + ad.getWidth() / 2f, at[1] + ad.getHeight() / 2f);
        return reader;
    }

    /**
     * Calls a method on the Dart-side channel with no arguments and returns what it answers, which
     * is the value the reader last sent for that method.
     */
    private Object dartAnswer(String method) {
        return dart.call(method, null).value;
    }

    /**
     * Written by started() and read by the asserts that follow a successful settle.
     */
    private Intent next;

    private boolean started() {
        // getNextStartedActivity takes the queued intent and returns null until the reader starts
        // a screen, so settle polls this until a launch happens.
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null;
    }

    @Test
    public void channelAdFollowsEachRoute() {
        // Each pair is a book id and the value the reader should hand over when that book's ad is
        // tapped.
        int[][] valueByBook = {{4, 5}, {5, 3}, {7, 2}, {8, 1}}; // home, task, user_shelf, bind_phone
        for (int[] bookValue : valueByBook) {
            ReadActivity reader = tapAd(bookValue[0]);
            // These four routes close the reader rather than start a screen.
            assertTrue(settle(reader::isFinishing));
            assertEquals(bookValue[1], dartAnswer("valueToPage"));
        }
        assertEquals(6, dartAnswer("getAndroidCurChannelId"));

        tapAd(1); // recharge
        // The recharge route opens PayActivity instead of closing the reader.
        assertTrue(settle(this::started));
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, dartAnswer("getAndroidCurChannelId"));

        tapAd(6); // chapter: another book at its chapter
        assertTrue(settle(this::started));
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        // Book 6's ad points at book 2 at chapter index 3, and this is passed on as extras to a
        // new reader.
        assertEquals(2, next.getIntExtra("bid", 0));
        assertEquals(3, next.getIntExtra("last_num", 0));
        assertEquals("青石巷", next.getStringExtra("bookName"));
    }

    @Test
    public void taskAdStoresTheRelatedIdAndCloses() {
        ReadActivity reader = tapAd(2);
        assertTrue(reader.isFinishing());
        assertEquals(4, dartAnswer("valueToPage"));
        assertEquals(8, dartAnswer("getRelateId"));
    }

    @Test
    public void comingBackAfterPayingRechecksTheChapter() throws Exception {
        // The user chose auto-buy for this book earlier (here straight on the server, as the user).
        HttpURLConnection autoBuy = (HttpURLConnection) new URL(server.baseUrl()
                + "/chapter/show?bid=1&num=2&force_read=1&auto_buy_status=1").openConnection();
        // The server takes the user from this header, so auto-buy is recorded for user 2.
        autoBuy.setRequestProperty("uid", "2");
        assertEquals(200, autoBuy.getResponseCode());

        // 下一章 reaches 第4章, which 20 coins don't cover: 去充值 opens the recharge screen over the reader.
        ReadActivity reader = openReader(2, 1, 2);
        // Opening user 2 at index 2 lands on 第3章, the chapter just before the one they cannot
        // afford.
        assertTrue(settle(() -> text(reader, R.id.chapter_name).equals("第3章 雨夜")));
        reader.findViewById(R.id.text_next_chapter).performClick();
        assertTrue(settle(() -> sheet(reader).isShowing()));
        sheet(reader).findViewById(R.id.button_pay).performClick();
        PayActivity pay = launched(PayActivity.class);
        // The pay screen now covers the reader, so the reader is paused and stopped as it would be
        // on a device.
        DartSide.CONTROLLERS.get(reader).pause().stop();

        // The recharge is paid (billing is not rebuilt: the stand-in credits it), then back.
        server.addCoins("2", 1000);
        // Coins are credited before leaving the pay screen, so the reader's re-check on resume
        // already sees the new balance.
        pay.findViewById(R.id.back_img).performClick();
        DartSide.CONTROLLERS.get(pay).pause().stop().destroy();
        // restart, start, resume is the order Android uses when a stopped activity comes back, and
        // it is what makes the reader re-check the chapter.
        DartSide.CONTROLLERS.get(reader).restart().start().resume();
        assertTrue(settle(() -> onBoughtChapter(reader)));
        // A second of idle time lets the switch to the bought chapter finish, so the reader is at
        // index 3 (第4章).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, Reader.chapter(reader));
    }
}
