/*
 * Checks the rules that the recharge and VIP screens keep, one rule per test. An order needs a
 * loaded tier and a user with a phone, and only status 9000 counts as an Alipay success. A coupon
 * total is the tier price less the coupon. EasyMessage delivers on the main looper, only to
 * listeners of a key. WeChat answer codes become paid, cancelled or failed, and a user who is not
 * VIP cannot claim a gift.
 */
package com.tellato.readingbook.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tellato.VipActivity;
import com.tellato.readingbook.PayActivity;
import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.readingbook.dialog.VipDialog;
import com.tellato.readingbook.entry.coupon.EasyMessage;
import com.tellato.readingbook.entry.coupon.OnMessageListener;
import com.tellato.readingbook.support.PayTestBase;
import com.tellato.readingbook.support.Reader;
import com.tellato.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

/** The rules the recharge and VIP screens rest on. */
public class PayRulesTest extends PayTestBase {

    @Test
    public void payingNeedsATierAndAUserWithAPhone() throws Exception {
        // For this guest, pressing pay closes the screen, stores 1 for valueToPage and sends no
        // order to the server.
        ReadActivity reader = lockedSheet(2, 1, 3);
        sheet(reader).findViewById(R.id.button_pay).performClick();
        PayActivity guest = launched(PayActivity.class);
        assertTrue(settle(() -> tiers(guest).getAdapter() != null));
        guest.findViewById(R.id.btn_chongzhi).performClick();
        assertTrue(settle(guest::isFinishing));
        assertEquals(1, dart.call("valueToPage", null).value);
        assertTrue(server.orders().isEmpty());

        // The screen's server is gone, so no tier arrives.
        sheet(reader).findViewById(R.id.button_pay).performClick();
        server.stop();
        // A new server serves the rest of the test, while the screen launched next still waits on
        // the stopped one.
        server = ApiServer.start();
        PayActivity noTiers = launched(PayActivity.class);
        noTiers.findViewById(R.id.btn_chongzhi).performClick();
        // With no tier loaded, pressing pay only shows this toast.
        assertEquals("请选择要充值的档位!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipaySucceedsOnlyWithResultStatus9000() {
        PayActivity pay = payFromRecharge(2);
        // Results are posted straight to the screen's private handler under SDK_PAY_FLAG, without
        // the SDK.
        Handler sdkAnswers = Reader.field(pay, "mHandler");
        // Both 6001 and a null map fail; only 9000 succeeds.
        String[][] cases = {{"6001", "支付失败"}, {"9000", "支付成功"}, {null, "支付失败"}};
        for (String[] c : cases) {
            Map<String, String> result = c[0] == null ? null : Map.of("resultStatus", c[0], "result", "", "memo", "");
            sdkAnswers.obtainMessage(PayActivity.SDK_PAY_FLAG, result).sendToTarget();
            // The handler runs on the main looper, so the looper is idled before the toast is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void couponTotalIsTheTierInYuanLessTheCoupon() {
        PayActivity pay = payFromDiscount(3);
        tiers(pay).getChildAt(0).performClick();
        chooseCoupon(pay, 0);
        // With this coupon of 3 off, the first tier's 19.90 less 3 gives 16.90.
        assertEquals("-￥3", text(pay, R.id.coupon_zkpay));
        assertEquals("合计：￥16.90元", text(pay, R.id.hj_text));
    }

    @Test
    public void easyMessageReachesOnlyTheListenersOfItsKeyOnTheLooper() {
        List<Object> coupons = new ArrayList<>(), others = new ArrayList<>();
        OnMessageListener couponListener = coupons::add;
        EasyMessage.registerMessageListener("useable", couponListener);
        EasyMessage.registerMessageListener("other", others::add);
        // sendMessage posts to the main looper, so nothing arrives until the looper is idled.
        EasyMessage.sendMessage("useable", "101");
        assertTrue(coupons.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("101"), coupons);
        // Only listeners of the message's key hear it.
        assertTrue(others.isEmpty());

        // After unregistering, a new message on the same key no longer reaches the listener.
        EasyMessage.unregisterMessageListener(couponListener);
        EasyMessage.sendMessage("useable", "102");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("101"), coupons);
    }

    @Test
    public void aListenerLeavingFromItsOwnMessageLeavesEveryKeyAndTheOthersAreStillTold() {
        List<Object> once = new ArrayList<>(), next = new ArrayList<>();
        OnMessageListener[] leaving = new OnMessageListener[1];
        // The array lets the lambda refer to itself, so it can unregister while it is being told.
        leaving[0] = obj -> {
            once.add(obj);
            EasyMessage.unregisterMessageListener(leaving[0]);
        };
        EasyMessage.registerMessageListener("useable", leaving[0]);
        // The same listener is registered under two keys, so a single unregister has to remove it
        // from both.
        EasyMessage.registerMessageListener("other", leaving[0]);
        EasyMessage.registerMessageListener("useable", next::add);
        EasyMessage.sendMessage("useable", "101");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("101"), once);
        // The other listener of the key is still told, so removing one listener during delivery
        // skips no one.
        assertEquals(List.of("101"), next);
        EasyMessage.sendMessage("other", "102");
        shadowOf(Looper.getMainLooper()).idle();
        // The removed listener hears nothing on the second key.
        assertEquals(List.of("101"), once);
    }

    @Test
    public void weChatPayAnswerCodesReachTheScreenAsPaidCancelledOrFailed() {
        List<String> told = new ArrayList<>();
        WXEntryActivity.setmListener(new WXEntryActivity.WXPayListenter() {
            public void paymentSucceed() { told.add("paid"); }
            public void paymentCanceled() { told.add("cancelled"); }
            public void paymentFailed() { told.add("failed"); }
        });
        // The codes 0, -2 and -1 become paid, cancelled and failed in that order, and the activity
        // finishes after each answer.
        for (int code : new int[]{0, -2, -1}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            assertTrue(weChatAnswers(resp).isFinishing());
        }
        SendAuth.Resp notPay = new SendAuth.Resp();
        // A login answer closes the activity too, but adds nothing to told.
        assertTrue(weChatAnswers(notPay).isFinishing());
        assertEquals(List.of("paid", "cancelled", "failed"), told);
    }

    @Test
    public void giftClaimByANonVipShowsTheVipDialog() {
        VipActivity vip = vip(lockedSheet(1, 1, 3));
        // Claiming the second gift as a user who is not VIP opens VipDialog and shows a toast
        // instead of claiming.
        vip.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.viphuiyuan_recyclerView).getChildAt(1).performClick();
        VipDialog dialog = Reader.field(vip, "vipDialog");
        assertTrue(settle(dialog::isShowing));
        assertEquals("开通VIP后才能领取", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.clean_sure).performClick();
        assertFalse(dialog.isShowing());
        // The server records no gift drawn for user 1.
        assertTrue(server.userState("1").getAsJsonArray("gifts_drawn").isEmpty());
    }
}
