/*
 * Drives the recharge screen under Robolectric with the PayTestBase helpers: payFromRecharge and
 * payFromDiscount open it from the reader, tiers returns its tier list and text reads a view's
 * text. Tiers and channel switches load from the fake server. A picked tier and a chosen coupon
 * set the total, the contact rows copy or dial, and the pay button places an order on the server
 * before passing on to a payment app.
 */
package com.tellato.readingbook.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.tellato.fragment.CouponFragment;
import com.tellato.payweixin.adapter.PayWeiListAdapter;
import com.tellato.readingbook.PayActivity;
import com.tellato.readingbook.R;
import com.tellato.readingbook.support.PayTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.DartSide;

/** The recharge screen, opened from the reader. */
public class PayActivityTest extends PayTestBase {

    @Test
    public void tiersAndSwitchedOnChannelsShowAndAPickedTierShowsItsTotal() {
        PayActivity pay = payFromRecharge(2);
        assertEquals("用户ID：2", text(pay, R.id.userid));
        assertEquals(5, tiers(pay).getChildCount());
        assertEquals("19.90元", ((TextView) tiers(pay).getChildAt(0).findViewById(R.id.pay_item_amount)).getText().toString());
        // Tier index 2 starts selected, so the total starts at that tier's 50.00.
        assertEquals(2, ((PayWeiListAdapter) tiers(pay).getAdapter()).mposition);
        assertEquals("合计：￥50.00元", text(pay, R.id.hj_text));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.weix_ll).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.alipay_ll).getVisibility());

        // Clicking the first tier moves the selection and works the total out again from its
        // 19.90.
        tiers(pay).getChildAt(0).performClick();
        assertEquals("合计：￥19.90元", text(pay, R.id.hj_text));
        assertEquals(0, ((PayWeiListAdapter) tiers(pay).getAdapter()).mposition);
    }

    @Test
    public void contactsAreCopiedOrDialled() {
        PayActivity pay = payFromRecharge(2);
        ClipboardManager clipboard = (ClipboardManager) pay.getSystemService(Context.CLIPBOARD_SERVICE);
        pay.findViewById(R.id.gongzh).performClick();
        // Each contact row copies its own value to the clipboard, and the qqName label shows the
        // same number that the kefu row copies.
        assertEquals("tellato_kf", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("800012345", text(pay, R.id.qqName));
        pay.findViewById(R.id.kefu).performClick();
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        pay.findViewById(R.id.kefu1).performClick();
        assertEquals("800067890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The phone row does not place a call; it starts a dial intent with a tel: URI.
        pay.findViewById(R.id.kefuphone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void couponSheetListsBothTabsAndAChosenCouponLowersTheTotal() {
        PayActivity pay = payFromDiscount(1);
        CouponFragment sheet = couponSheet(pay);
        SlidingTabLayout tabs = sheet.getDialog().findViewById(R.id.tabs);
        // Each tab title carries the size of its list: two usable coupons and one unusable.
        assertEquals("可用优惠券（2）", tabs.getTitleView(0).getText().toString());
        assertEquals("不可用优惠券（1）", tabs.getTitleView(1).getText().toString());
        int[] at = new int[2];
        View ok = page(sheet, 0).findViewById(R.id.button_paypl);
        ok.getLocationInWindow(at); // 确定 on screen as the sheet opens
        // The button has to end within the root view's height, meaning it is fully visible without
        // scrolling.
        assertTrue(at[1] + ok.getHeight() <= ok.getRootView().getHeight());
        View unusable = ((RecyclerView) page(sheet, 1).findViewById(R.id.conpou_listview)).getChildAt(0);
        // The unusable tab has no confirm button, and its rows hide the image and grey out the
        // amount.
        assertEquals(View.GONE, page(sheet, 1).findViewById(R.id.button_paypl).getVisibility());
        assertEquals(View.GONE, unusable.findViewById(R.id.imagevip).getVisibility());
        assertEquals(ContextCompat.getColor(pay, R.color.s_dddddd), ((TextView) unusable.findViewById(R.id.money_text)).getCurrentTextColor());

        // Confirming before a coupon is picked only shows a toast and leaves the sheet open.
        page(sheet, 0).findViewById(R.id.button_paypl).performClick();
        assertEquals("请选择优惠券!", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) page(sheet, 0).findViewById(R.id.conpou_listview)).getChildAt(1).performClick();
        page(sheet, 0).findViewById(R.id.button_paypl).performClick();
        // The sheet closes after a confirm; settle waits until its dialog is gone.
        assertTrue(settle(() -> sheet.getDialog() == null));
        // The second usable coupon takes 10 off the preselected tier: 50.00 − 10 = 40.00.
        assertEquals("-￥10", text(pay, R.id.coupon_zkpay));
        assertEquals("合计：￥40.00元", text(pay, R.id.hj_text));

        // Picking another tier drops the coupon: the label returns to its prompt and the total
        // becomes the full 100.00 of the fourth tier.
        tiers(pay).getChildAt(3).performClick();
        assertEquals("请选择优惠券", text(pay, R.id.coupon_zkpay));
        assertEquals("合计：￥100.00元", text(pay, R.id.hj_text));
    }

    @Test
    public void couponSheetOpenAsTheScreenIsRecreatedIsRestoredAndStillChoosesACoupon() {
        PayActivity pay = payFromDiscount(1);
        couponSheet(pay);
        // Recreates the activity, then finds the sheet again under the "dialog" tag in the new
        // instance.
        PayActivity again = (PayActivity) DartSide.CONTROLLERS.get(pay).recreate().get();
        CouponFragment sheet = couponTabs((CouponFragment) again.getSupportFragmentManager().findFragmentByTag("dialog"));
        // The tiers have to reload in the new instance first, or no total could be worked out for
        // the coupon.
        assertTrue(settle(() -> tiers(again).getChildCount() > 0));
        // Index 1 is the same 10-off coupon, so the total is 40.00 again.
        chooseCoupon(sheet, 1);
        assertEquals("-￥10", text(again, R.id.coupon_zkpay));
        assertEquals("合计：￥40.00元", text(again, R.id.hj_text));
    }

    @Test
    public void payingOrdersTierChannelAndCouponThenHandsOverToWeChatOrAlipay() {
        PayActivity pay = payFromDiscount(1);
        // Coupon index 0 is coupon 101. The order's amount of 4500 is in cents, so 50.00 less 5.00
        // gives 45.00.
        chooseCoupon(pay, 0);
        pay.findViewById(R.id.btn_chongzhi).performClick();
        // Without a WeChat client in the test, every order ends with this toast, so seeing it
        // means the order answer was handled.
        assertTrue(settle(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject order = server.orders().get(0);
        // For the recharge order, type is 1 (the VIP order in VipActivityTest has 2), file_id 3 is
        // the third tier that starts selected, and pay_type 1 is WeChat.
        assertEquals(1, order.get("type").getAsInt());
        assertEquals(3, order.get("file_id").getAsInt());
        assertEquals(1, order.get("pay_type").getAsInt());
        assertEquals(101, order.get("package_coupon_id").getAsInt());
        assertEquals(4500, order.get("amount").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
        for (int i = 0; i < 5; i++) { // every tier orders, tier 5 too
            tiers(pay).getChildAt(i).performClick();
            pay.findViewById(R.id.btn_chongzhi).performClick();
            int placed = i + 2; // each answer handled: its "请安装微信客户端" shown
            assertTrue(settle(() -> ShadowToast.shownToastCount() == placed));
            // Tier index i orders file_id i+1, and orders follow the first one, so tiers 1 to 5
            // sit at orders[1] to orders[5].
            assertEquals(i + 1, server.orders().get(i + 1).get("file_id").getAsInt());
        }

        // After switching to Alipay, the order carries pay_type 2, and the payment that follows
        // ends in the failure toast here.
        pay.findViewById(R.id.alipay_ll).performClick();
        pay.findViewById(R.id.btn_chongzhi).performClick();
        assertTrue(settle(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // This is the seventh order, after the coupon order and the five tier orders.
        assertEquals(2, server.orders().get(6).get("pay_type").getAsInt());

        // The adapter object is kept so that a new one, set when the screen reloads after paying,
        // can be told apart.
        Object shown = tiers(pay).getAdapter();
        paidWhileCovered(pay);
        assertTrue(settle(() -> tiers(pay).getAdapter() != shown));
    }
}
