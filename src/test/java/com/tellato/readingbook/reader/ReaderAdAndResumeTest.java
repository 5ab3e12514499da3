package com.tellato.readingbook.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tellato.readingbook.PayActivity;
import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.readingbook.support.AppTestBase;
import com.tellato.readingbook.support.Reader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.host.DartSide;

/** Job 16: the end-page ad; job 17: coming back after paying re-checks the chapter. */
public class ReaderAdAndResumeTest extends AppTestBase {

    /** Reads the book's first chapter, then taps its end-page ad. */
    private ReadActivity tapAd(int bid) {
        ReadActivity reader = openReader(1, bid, 0);
        assertTrue(settle(() -> !Reader.text(reader.getWindow().getDecorView(), R.id.chapter_name).isEmpty()));
        long t = SystemClock.uptimeMillis();
        reader.findViewById(R.id.imagead).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        return reader;
    }

    private Object dartAnswer(String method) {
        return dart.call(method, null).value;
    }

    private Intent next;

    private boolean started() {
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null;
    }

    @Test
    public void channelAdFollowsEachRoute() {
        int[][] valueByBook = {{4, 5}, {5, 3}, {7, 2}, {8, 1}}; // home, task, user_shelf, bind_phone
        for (int[] bookValue : valueByBook) {
            ReadActivity reader = tapAd(bookValue[0]);
            assertTrue(settle(reader::isFinishing));
            assertEquals(bookValue[1], dartAnswer("valueToPage"));
        }
        assertEquals(6, dartAnswer("getAndroidCurChannelId"));

        tapAd(1); // recharge
        assertTrue(settle(this::started));
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, dartAnswer("getAndroidCurChannelId"));

        tapAd(6); // chapter: another book at its chapter
        assertTrue(settle(this::started));
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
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
        ReadActivity reader = openReader(1, 1, 3);
        BottomSheetDialog sheet = Reader.field(reader, "bottomSheetDialog");
        assertTrue(settle(sheet::isShowing));
        DartSide.CONTROLLERS.get(reader).pause().stop();

        // Meanwhile the chapter is paid for (here straight on the server, as the user).
        HttpURLConnection buy = (HttpURLConnection) new URL(server.baseUrl() + "/chapter/show?bid=1&num=3&force_read=1").openConnection();
        buy.setRequestProperty("uid", "1");
        assertEquals(200, buy.getResponseCode());

        DartSide.CONTROLLERS.get(reader).restart().start().resume();
        assertTrue(settle(() -> !sheet.isShowing() && Reader.cached(reader, "10004") != null
                && !Reader.cached(reader, "10004").endsWith("...")));
    }
}
