/*
 * Checks what happens at a locked chapter: the subscribe sheet, buying with the auto-buy choice,
 * going to recharge and discount packages. The reader's private dialogs and data are reached by
 * reflection through Reader.field, and dialog text through the window's decor view. Each purchase
 * is checked on the server's per-user state. reachLocked brings user 1 from 第3章 to the locked 第4章,
 * either by the next-chapter button or by the catalogue, so the sheet is reached both ways.
 */
package com.tellato.readingbook.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tellato.readingbook.PayActivity;
import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.readingbook.support.PayTestBase;
import com.tellato.readingbook.support.Reader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Locked chapters, the subscribe sheet, buying, recharge, discount packages. */
public class ReaderSubscribeTest extends PayTestBase {

    private static BottomSheetDialog packages(ReadActivity reader) {
        // The discount package sheet is a private field of the reader.
        return Reader.field(reader, "bottomSeekDialog");
    }

    private static String text(BottomSheetDialog dialog, int id) {
        // Dialog views are not in the activity's tree, so their text is looked up under the
        // dialog's own decor view.
        return Reader.text(dialog.getWindow().getDecorView(), id);
    }

    private ReadActivity lockedSheet(int uid) {
        // Opens the given user on book 1 at index 3, the locked 第4章, then waits until its preview
        // (id 10004) is cached.
        ReadActivity reader = lockedSheet(uid, 1, 3);
        assertTrue(settle(() -> Reader.cached(reader, "10004") != null));
        return reader;
    }

    @Test
    public void coveredBalanceShowsSubscribeSheetWithPreview() {
        ReadActivity reader = lockedSheet(1);
        BottomSheetDialog sheet = sheet(reader);
        assertEquals("第4章 远行", text(sheet, R.id.book_chapter_name));
        // User 1 sees a price of 30 against 500 coins and 200 coupons, which covers the chapter,
        // so the button subscribes.
        assertEquals("30", text(sheet, R.id.book_price));
        assertEquals("500", text(sheet, R.id.user_bookrmb));
        assertEquals("200", text(sheet, R.id.user_bookcoupon));
        assertEquals("立刻订阅", text(sheet, R.id.button_pay));
        assertEquals("最低8.5折", text(sheet, R.id.discount));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.linear_vis).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.novippayLinear).getVisibility());
        String preview = Reader.cached(reader, "10004");
        // The preview length of 103 is 100 characters plus the three-dot ending.
        assertEquals(103, preview.length());
        assertTrue(preview.endsWith("..."));
    }

    @Test
    public void vipSeesVipPriceBesideTheNormalOne() {
        // User 3 on book 2 at index 6 gets the VIP price of 20, with the normal price of 25 shown
        // in brackets.
        ReadActivity reader = lockedSheet(3, 2, 6);
        assertEquals("20", text(sheet(reader), R.id.book_price));
        assertEquals("(25)书币", text(sheet(reader), R.id.novippay));
    }

    @Test
    public void removedChapterShowsTheServersMessage() {
        // Index 11 of book 2 answers with a removed message, which is shown as a toast.
        openReader(1, 2, 11);
        assertTrue(settle(() -> "本章已下架".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void shortBalanceAsksToRecharge() {
        ReadActivity reader = lockedSheet(2);
        assertEquals("去充值", text(sheet(reader), R.id.button_pay));
        // User 2's balance is short, so the button offers recharge and the balance row is hidden.
        assertEquals(View.INVISIBLE, sheet(reader).findViewById(R.id.linear_vis).getVisibility());
        sheet(reader).findViewById(R.id.button_pay).performClick();
        PayActivity pay = launched(PayActivity.class);
        assertNotNull(pay);
        // The recharge screen gets the book id, here 1.
        assertEquals(1, pay.getIntent().getIntExtra("bid", 0));
    }

    /** The reader on 第3章, then the locked 第4章 (num 3) reached by 下一章 or by the catalogue. */
    private ReadActivity reachLocked(boolean byCatalogue) {
        ReadActivity reader = openReader(1, 1, 2);
        assertTrue(settle(() -> text(reader, R.id.chapter_name).equals("第3章 雨夜")));
        if (byCatalogue) {
            // Catalogue row 3 is 第4章, the same chapter the next-chapter button reaches.
            Reader.row(reader.findViewById(R.id.recyclerView), 3).performClick();
        } else {
            reader.findViewById(R.id.text_next_chapter).performClick();
        }
        // Waits for both the sheet and the chapter's preview, so the two ways of arriving end in
        // the same state.
        assertTrue(settle(() -> sheet(reader).isShowing() && Reader.cached(reader, "10004") != null));
        return reader;
    }

    @Test
    public void subscribeNowBuysWithTheAutoBuyChoiceAndShowsTheText() {
        ReadActivity reader = reachLocked(false);
        // Ticking this before paying is what sends the auto-buy choice with the purchase.
        sheet(reader).findViewById(R.id.agree_xieyi_click).performClick();
        sheet(reader).findViewById(R.id.button_pay).performClick();
        assertTrue(settle(() -> onBoughtChapter(reader)));
        // After the purchase a second of idle time lets the reader move onto index 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, Reader.chapter(reader));
        assertTrue(server.userState("1").getAsJsonObject("bought").getAsJsonArray("1").toString().contains("3"));
        // The server keeps user 1's auto-buy for book 1 as 1.
        assertEquals(1, server.userState("1").getAsJsonObject("auto_buy").get("1").getAsInt());
    }

    @Test
    public void discountPackagePickedOnTheSeekBarIsBought() {
        ReadActivity reader = reachLocked(true);
        // The packages (/chapter/discount) are asked for after the sheet shows.
        assertTrue(settle(() -> Reader.field(reader, "discountData") != null));
        sheet(reader).findViewById(R.id.discountLinear).performClick();
        BottomSheetDialog packages = packages(reader);
        assertTrue(packages.isShowing());
        assertEquals("9.5折", text(packages, R.id.pay_szk));
        // The default package is 9.5折 for the next 10 chapters.
        assertEquals("后10章", text(packages, R.id.pay_szkchapternum));
        ((SeekBar) packages.findViewById(R.id.seek)).setProgress(50);
        // Progress 50 picks a larger package at 9.0折 costing 1350 coins, over user 1's balance of
        // 500, so the button asks for a recharge.
        assertEquals("9.0折", text(packages, R.id.pay_szk));
        assertEquals("1350书币", text(packages, R.id.pay_szkchaptecoin));
        assertEquals("余额不足，去充值", text(packages, R.id.button_paypl));
        ((SeekBar) packages.findViewById(R.id.seek)).setProgress(10);
        // Progress 10 picks a package the balance covers, so the button subscribes again.
        assertEquals("立刻订阅", text(packages, R.id.button_paypl));
        packages.findViewById(R.id.button_paypl).performClick();
        assertTrue(settle(() -> !packages.isShowing() && onBoughtChapter(reader)));
        // The package bought ten chapters of book 1.
        assertEquals(10, server.userState("1").getAsJsonObject("bought").getAsJsonArray("1").size());
    }

    @Test
    public void closingTheSheetGoesBackToTheLastReadChapter() {
        ReadActivity reader = openReader(1, 1, 2);
        assertTrue(settle(() -> text(reader, R.id.chapter_name).equals("第3章 雨夜")));
        reader.findViewById(R.id.text_next_chapter).performClick();
        assertTrue(settle(() -> sheet(reader).isShowing()));
        sheet(reader).findViewById(R.id.book_close_ln).performClick();
        // Closing the sheet hides it at once, and the reader then returns to 第3章, the last chapter
        // read.
        assertFalse(sheet(reader).isShowing());
        assertTrue(settle(() -> text(reader, R.id.chapter_name).equals("第3章 雨夜")));
    }
}
