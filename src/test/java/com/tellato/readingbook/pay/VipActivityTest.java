/*
 * Opens the VIP screen from a locked chapter in the reader and checks the screen against the
 * server's VIP data. The tests cover following a package pick, placing orders only while the
 * agreement is ticked, claiming gifts, stopping the scroll watch when the screen is destroyed, and
 * opening the agreement pages. list finds one of the screen's RecyclerViews by id; the other
 * helpers come from PayTestBase.
 */
package com.tellato.readingbook.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tellato.VipActivity;
import com.tellato.adpater.VipListAdapter;
import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.readingbook.WebActivity;
import com.tellato.readingbook.support.PayTestBase;
import com.tellato.readingbook.support.Reader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.host.DartSide;

/** The VIP screen, opened from the reader's VIP row, and the agreement pages. */
public class VipActivityTest extends PayTestBase {

    private static RecyclerView list(VipActivity vip, int id) {
        return vip.findViewById(id);
    }

    @Test
    public void vipScreenShowsUserPackagesGiftsRightsAndChannelsAndFollowsAPick() {
        VipActivity vip = vip(lockedSheet(1, 1, 3));
        assertEquals("13800138000", text(vip, R.id.vipuser_name));
        assertEquals("ID：1", text(vip, R.id.vipuser_id));
        assertEquals("现在开通VIP", text(vip, R.id.user_opentext));
        assertEquals("开通VIP享受更多特权", text(vip, R.id.user_opentime));
        assertEquals("开通会员", text(vip, R.id.bottombtn_text));
        // For a user who is not VIP, openvip stays hidden, and both channel rows show because both
        // switches are on.
        assertEquals(View.GONE, vip.findViewById(R.id.openvip).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_wex_ll).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_alipay_ll).getVisibility());
        // The auto-renew text from the payload appears in the screen, starting with its heading.
        assertTrue(text(vip, R.id.vipshuooming).startsWith("自动续费说明"));
        assertEquals(3, list(vip, R.id.vip_recyclerView).getChildCount());
        assertEquals("每日礼包：50书币", Reader.text(list(vip, R.id.viphuiyuan_recyclerView).getChildAt(0), R.id.viplb_desc));
        assertEquals("免广告", Reader.text(list(vip, R.id.vipbottom_recyclerView).getChildAt(1), R.id.vipqy_name));
        // Package 1 starts selected, and the bottom bar shows its price of 50 and its saving of
        // 40.
        assertEquals(1, ((VipListAdapter) list(vip, R.id.vip_recyclerView).getAdapter()).mposition);
        assertEquals("50", text(vip, R.id.bottom_discountprice));
        assertEquals("已减40元", text(vip, R.id.vipbottom_price));

        // Picking package 0 changes both figures, to 19.9 and a saving of 10.1.
        list(vip, R.id.vip_recyclerView).getChildAt(0).performClick();
        assertEquals(0, ((VipListAdapter) list(vip, R.id.vip_recyclerView).getAdapter()).mposition);
        assertEquals("19.9", text(vip, R.id.bottom_discountprice));
        assertEquals("已减10.1元", text(vip, R.id.vipbottom_price));
    }

    @Test
    public void openingVipOrdersTheChosenPackageOnlyWithTheAgreementTicked() {
        VipActivity vip = vip(lockedSheet(1, 1, 3));
        // The agreement starts ticked, so this button orders at once: type 2 for VIP, file_id 2
        // for the selected package, and 5000 cents for 50.
        vip.findViewById(R.id.button_dingyuebtn).performClick();
        assertTrue(settle(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject order = server.orders().get(0);
        assertEquals(2, order.get("type").getAsInt());
        assertEquals(2, order.get("file_id").getAsInt());
        assertEquals(1, order.get("pay_type").getAsInt());
        assertEquals(5000, order.get("amount").getAsInt());

        // Clicking the agreement row unticks it, so the bottom button refuses with a toast and no
        // second order is placed.
        vip.findViewById(R.id.vip_shuoming_linear).performClick();
        vip.findViewById(R.id.bottom_btn).performClick();
        assertEquals("请同意VIP会员协议!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.orders().size());
        Object shown = list(vip, R.id.vip_recyclerView).getAdapter();
        // The payment is marked done while the screen is covered, and the screen reloads, with a
        // new adapter, only once it is back in front.
        paidWhileCovered(vip);
        DartSide.CONTROLLERS.get(vip).restart().resume(); // back from WeChat
        assertTrue(settle(() -> list(vip, R.id.vip_recyclerView).getAdapter() != shown));
    }

    @Test
    public void vipClaimsAGiftAndTheScreenReloads() {
        // This user is VIP, so claiming the first gift succeeds and the list reloads with the
        // claimed button text.
        VipActivity vip = vip(lockedSheet(3, 2, 6));
        assertEquals("已为你开通VIP", text(vip, R.id.user_opentext));
        RecyclerView gifts = list(vip, R.id.viphuiyuan_recyclerView);
        gifts.getChildAt(0).performClick();
        assertTrue(settle(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())
                && gifts.getChildAt(0) != null && "已领取".equals(Reader.text(gifts.getChildAt(0), R.id.viplb_btntext))));
        // After the claim, the server holds 350 coins for user 3.
        assertEquals(350, server.userState("3").get("coins").getAsInt());
    }

    @Test
    public void theScrollWatchStartedByATouchEndsWithTheScreen() {
        VipActivity vip = vip(lockedSheet(1, 1, 3));
        View toolbar = vip.findViewById(R.id.tool_bar);
        // The background is cleared so that only the watch can set it again.
        toolbar.setBackground(null);
        long t = SystemClock.uptimeMillis();
        // A touch ending on the scroll view starts the watch, and 20 ms of looper time let it run.
        vip.findViewById(R.id.vip_scrollview).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNotNull(toolbar.getBackground()); // the watch colours the toolbar at the top
        // Destroying the screen has to stop the watch: once the background is cleared again and 20
        // ms pass, it stays null.
        DartSide.CONTROLLERS.get(vip).pause().stop().destroy();
        toolbar.setBackground(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNull(toolbar.getBackground());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        ReadActivity reader = lockedSheet(1, 1, 3);
        // The VIP agreement row opens WebActivity with its title and the VIP note page.
        vip(reader).findViewById(R.id.rel_vipxy).performClick();
        WebActivity vipTerms = launched(WebActivity.class);
        assertEquals("VIP会员服务协议", text(vipTerms, R.id.web_title));
        assertEquals("https://api.vipreader.example/note/vip",
                shadowOf((WebView) vipTerms.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The reader's auto-subscribe link opens the subscribe note page, which is on the other
        // host.
        sheet(reader).findViewById(R.id.auto_subscribe).performClick();
        WebActivity autoTerms = launched(WebActivity.class);
        assertEquals("自动订阅协议", text(autoTerms, R.id.web_title));
        assertEquals("https://api.reader.example/note/subscribe",
                shadowOf((WebView) autoTerms.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
