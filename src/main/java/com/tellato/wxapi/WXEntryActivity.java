/*
 * Receives WeChat's callback intents and passes a payment answer to a single listener kept in a
 * static field. onCreate and onNewIntent both give the intent to the SDK, which calls back onReq
 * or onResp. Both of those end by finishing the activity, so it never stays on screen. A screen
 * has to register through setmListener before it starts a payment, and each later call replaces
 * the earlier listener.
 */
package com.tellato.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat starts with its answer. A pay answer reaches the screen that registered
 * itself through setmListener: errCode 0 paid, -2 cancelled, anything else failed.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * The field is static so it outlives this short-lived activity. The last listener registered
     * therefore receives every later answer until it is replaced.
     */
    private static WXPayListenter mListener;
    private IWXAPI api;

    public static void setmListener(WXPayListenter listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // If the SDK does not handle the intent, no callback will arrive, so the activity closes
        // at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that later getIntent calls return it, and it is then given
        // to the SDK like the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // The activity does not act on requests from WeChat; it only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers that are not payments, such as a login answer, and any answer that arrives with
        // no listener only close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && mListener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                mListener.paymentSucceed();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                mListener.paymentCanceled();
            } else {
                mListener.paymentFailed();
            }
        }
        finish();
    }

    /** Told the outcome of a WeChat payment. */
    public interface WXPayListenter {
        void paymentSucceed();

        void paymentCanceled();

        void paymentFailed();
    }
}
