package com.tellato.readingbook.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tellato.VipActivity;
import com.tellato.fragment.CouponFragment;
import com.tellato.readingbook.PayActivity;
import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.wxapi.WXEntryActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.DartSide;

/** Opens the recharge and VIP screens the way the reader does, and answers as WeChat would. */
public abstract class PayTestBase extends AppTestBase {

    /**
     * The reader's private bottomSheetDialog, read by reflection; a missing field fails the test
     * with an AssertionError.
     */
    protected static BottomSheetDialog sheet(ReadActivity reader) {
        return Reader.field(reader, "bottomSheetDialog");
    }

    /** The reader on a locked chapter with its subscribe sheet up (uid 2 on book 1 gets 10006). */
    protected ReadActivity lockedSheet(int uid, int bid, int num) {
        ReadActivity reader = openReader(uid, bid, num);
        // Waits for the sheet to show; the test fails if it has not shown within the settle limit.
        assertTrue(settle(() -> sheet(reader).isShowing()));
        return reader;
    }

    /** The reader stays on book 1's 第4章 (num 3, id 10004), just bought, with its full text. */
    protected static boolean onBoughtChapter(ReadActivity reader) {
        // Chapter index 3 is the fourth chapter. A cached text ending in "..." does not count as
        // the full text. The null check comes first, so endsWith is never called on null.
        return !sheet(reader).isShowing() && Reader.chapter(reader) == 3 && Reader.cached(reader, "10004") != null
                && !Reader.cached(reader, "10004").endsWith("...");
    }

    /** "去充值" in the 10006 sheet. */
    protected PayActivity payFromRecharge(int uid) {
        // Book 1 at chapter index 3 is where the locked sheet comes up for this uid.
        sheet(lockedSheet(uid, 1, 3)).findViewById(R.id.button_pay).performClick();
        return loaded(launched(PayActivity.class));
    }

    /** "余额不足，去充值" in the discount sheet, the 50-chapter package being beyond the balance. */
    protected PayActivity payFromDiscount(int uid) {
        ReadActivity reader = lockedSheet(uid, 1, 3);
        // The discount row is tapped only once the reader holds its discount data.
        assertTrue(settle(() -> Reader.field(reader, "discountData") != null));
        sheet(reader).findViewById(R.id.discountLinear).performClick();
        // Progress 50 selects the 50-chapter package; R.id.seek must be a SeekBar or the cast
        // fails.
        BottomSheetDialog packages = Reader.field(reader, "bottomSeekDialog");
        ((SeekBar) packages.findViewById(R.id.seek)).setProgress(50);
        packages.findViewById(R.id.button_paypl).performClick();
        return loaded(launched(PayActivity.class));
    }

    private static PayActivity loaded(PayActivity pay) {
        assertNotNull(pay);
        // Ready once the tier list has rows and the service phone text is filled in, so both
        // answers have arrived.
        assertTrue(settle(() -> tiers(pay).getChildCount() > 0 && !text(pay, R.id.kefuphone).isEmpty()));
        return pay;
    }

    protected static RecyclerView tiers(PayActivity pay) {
        return pay.findViewById(R.id.wei_recyclerView);
    }

    /** Opens the coupon sheet for the chosen tier and waits for its two tabs. */
    protected static CouponFragment couponSheet(PayActivity pay) {
        pay.findViewById(R.id.isSelectCoupon).performClick();
        return couponTabs(Reader.field(pay, "couponFragment"));
    }

    /** Waits for the coupon sheet's two tabs. */
    protected static CouponFragment couponTabs(CouponFragment sheet) {
        // Both tabs must exist, and each must have a child view for every adapter item, before any
        // row can be tapped.
        assertTrue(settle(() -> sheet.getChildFragmentManager().getFragments().size() == 2 && shown(sheet, 0) && shown(sheet, 1)));
        return sheet;
    }

    private static boolean shown(CouponFragment sheet, int tab) {
        RecyclerView list = page(sheet, tab) == null ? null : page(sheet, tab).findViewById(R.id.conpou_listview);
        // An empty adapter also counts as shown (0 children for 0 items); a list without an
        // adapter would throw.
        return list != null && list.getChildCount() == list.getAdapter().getItemCount();
    }

    /** Tab 0 lists the usable coupons, tab 1 the unusable ones. */
    protected static View page(CouponFragment sheet, int tab) {
        // Gives null while a tab's page has no view yet; the tab index follows the child fragment
        // manager's order.
        return sheet.getChildFragmentManager().getFragments().get(tab).getView();
    }

    /** Taps coupon row i of the usable tab and confirms. */
    protected static void chooseCoupon(PayActivity pay, int row) {
        chooseCoupon(couponSheet(pay), row);
    }

    /**
     * getChildAt counts attached child views. couponTabs made sure every item has one, so row
     * matches the adapter position.
     */
    protected static void chooseCoupon(CouponFragment sheet, int row) {
        ((RecyclerView) page(sheet, 0).findViewById(R.id.conpou_listview)).getChildAt(row).performClick();
        page(sheet, 0).findViewById(R.id.button_paypl).performClick();
        // The choice is done once the sheet's dialog is gone.
        assertTrue(settle(() -> sheet.getDialog() == null));
    }

    /** The subscribe sheet's VIP row. */
    protected static VipActivity vip(ReadActivity reader) {
        sheet(reader).findViewById(R.id.vip_textLinear).performClick();
        VipActivity vip = launched(VipActivity.class);
        assertNotNull(vip);
        // Waits until the VIP list has at least one row.
        assertTrue(settle(() -> ((RecyclerView) vip.findViewById(R.id.vip_recyclerView)).getChildCount() > 0));
        return vip;
    }

    /** WeChat, in front of the screen (stopped), answers that the payment succeeded. */
    protected static void paidWhileCovered(Activity screen) {
        PayResp paid = new PayResp();
        // errCode 0 is the SDK's ERR_OK.
        paid.errCode = 0;
        // The screen's controller must be in DartSide.CONTROLLERS. Pausing and stopping it first
        // matches a screen that is covered when the answer comes.
        DartSide.CONTROLLERS.get(screen).pause().stop();
        // The entry activity is expected to finish itself once it has handled the answer.
        assertTrue(weChatAnswers(paid).isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * WeChat's answer as WeChat sends it: the response's bundle with WeChat's token, sent by the
     * SDK's own MMessageActV2 from the package "com.tencent.mm" (it adds the checksum
     * handleIntent checks) to its default address, the app's package + ".wxapi.WXEntryActivity";
     * then Android starts the activity the manifest declares there.
     */
    protected static WXEntryActivity weChatAnswers(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = extras;
        // Only getPackageName is overridden, so the message goes out as from "com.tencent.mm"
        // while everything else is the application's. send gives false when nothing was sent.
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        // Null if the next launched activity is not a WXEntryActivity.
        return launched(WXEntryActivity.class);
    }
}
