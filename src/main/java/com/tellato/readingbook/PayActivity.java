/*
 * Runs the recharge screen, where the user picks a price tier, may apply a coupon, and pays
 * through WeChat or Alipay. onCreate reads the session values from the launching Intent, binds the
 * views, then loads tiers from /pay/index and contact details from /system/config. The recharge
 * button calls getRecLogin, which either stores a flag and closes the screen or goes on to getPay,
 * whose /pay/order reply starts the WeChat or Alipay SDK. Alipay reports back through mHandler and
 * WeChat through the WXPayListenter callbacks. The selected tier (payWeiList), the coupon
 * (useableItem) and the pay mode (weixinandali) are shared by all of these steps.
 */
package com.tellato.readingbook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tellato.fragment.CouponFragment;
import com.tellato.payweixin.adapter.CommonItemDecoration;
import com.tellato.payweixin.adapter.PayWeiListAdapter;
import com.tellato.payweixin.model.PayWeiBean;
import com.tellato.payweixin.model.PayWeiList;
import com.tellato.payweixin.model.pay.PayModel;
import com.tellato.payweixin.model.pay.Wx_info;
import com.tellato.readingbook.entry.base.BaseModel;
import com.tellato.readingbook.entry.config.ConfigBean;
import com.tellato.readingbook.entry.coupon.EasyMessage;
import com.tellato.readingbook.entry.coupon.OnMessageListener;
import com.tellato.readingbook.entry.coupon.Useable;
import com.tellato.readingbook.util.PayResult;
import com.tellato.readingbook.util.SharePrefUtil;
import com.tellato.wxapi.WXEntryActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * Implements WXPayListenter so WXEntryActivity can report the WeChat payment outcome here. It
 * implements OnMessageListener so that the coupon chosen in the coupon sheet arrives through
 * EasyMessage.
 */
public class PayActivity extends AppCompatActivity implements WXEntryActivity.WXPayListenter, OnMessageListener {

    /**
     * Currently selected tier. It stays null until a tier list with an is_default item loads or
     * the user taps a tier, and the recharge button refuses to proceed while it is null.
     */
    PayWeiList payWeiList;
    PayWeiListAdapter payWeiListAdapter;
    /**
     * Tiers from the last /pay/index reply; the item click handler indexes into this list by
     * adapter position, so the two must stay in step.
     */
    List<PayWeiList> payWeiLists;
    private RecyclerView wei_recyclerView;
    private RelativeLayout item_rl;
    private String ver;
    private int uid;
    private String token;
    private int bid;
    private String verCode;
    private String BaseUrl;
    private int curChannelId; //渠道id
    private int last_num; //续买章节
    private String clientVer;
    private TextView kefuphone;

    private LinearLayout weix_ll;
    private LinearLayout alipay_ll;
    /**
     * Payment mode: 1 for WeChat, 2 for Alipay. It is sent as pay_type to /pay/order and decides
     * which SDK is started when the order reply arrives.
     */
    private int weixinandali = 1;
    private int selectIndex = -1;
    private TextView wxName;
    private TextView qqName,qqName1;
    private TextView userid;
    TextView coupon_zkpay;
    TextView hj_text;

    /**
     * Message.what tag for Alipay results, telling mHandler that obj holds the result map built in
     * jumpToAliPay.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Request code used by requestPermission and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    public static final int REQUEST_CALL_PERMISSION = 10111;
    /**
     * Created in initView; wxCanPay and jumpToWXPay both depend on it, so neither may run before
     * initView.
     */
    private IWXAPI iwxapi;
    private LinearLayout isSelectCoupon; //优惠券Item

    /**
     * Built during construction on the main thread, so the no-argument Handler binds to the main
     * looper and the Alipay result posted from the worker thread is handled where toasts and view
     * updates are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    /**
                     * 对于支付结果,请商户依赖服务端的异步通知结果.同步通知结果,仅作为是否跳转到成功页面提示(可忽略)
                     */
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" counts as success. Every other status,
                    // including a user cancel, goes to paymentFailed, so the Alipay path never
                    // reaches paymentCanceled.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paymentSucceed();
                    } else {
                        paymentFailed();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initView, because both look up views by id
        // in it.
        setContentView(R.layout.flutter_container);
        initToolbar();
        initView();

    }


    /**
     * Order matters here: the Intent extras must be read before getPayWei, getConfig and the
     * coupon sheet use BaseUrl, token and uid, and the views must be bound before those async
     * replies write into them.
     */
    private void initView() {
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayActivity.this.finish();
            }
        });
        // Registers under "useable" so the coupon sheet's choice reaches onMessage; onDestroy
        // removes the registration.
        EasyMessage.registerMessageListener("useable", this);
        //微信支付API
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //参数初始化
        try {
            // Missing int extras fall back to 0 and missing string extras come back null, so no
            // exception is expected from these reads.
            ver = this.getIntent().getStringExtra("ver");
            token = this.getIntent().getStringExtra("token");
            uid = this.getIntent().getIntExtra("uid", 0);
            verCode = this.getIntent().getStringExtra("verCode");
            bid = this.getIntent().getIntExtra("bid", 0);
            last_num = this.getIntent().getIntExtra("last_num", 0);
            BaseUrl = this.getIntent().getStringExtra("baseUrl");
            curChannelId = this.getIntent().getIntExtra("curChannelId", 0);
            clientVer = this.getIntent().getStringExtra("clientVer");
        } catch (Exception e) {
            e.printStackTrace();
        }



        wxName = findViewById(R.id.wxName);
        qqName = findViewById(R.id.qqName);
        qqName1 = findViewById(R.id.qqName1);
        coupon_zkpay = findViewById(R.id.coupon_zkpay);
        hj_text = findViewById(R.id.hj_text);
        wei_recyclerView = findViewById(R.id.wei_recyclerView);
        // A two-column grid whose vertical scrolling is switched off, so the tier grid does not
        // scroll on its own.
        wei_recyclerView.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        wei_recyclerView.addItemDecoration(new CommonItemDecoration(12, 0, 12, 30));
        weix_ll = findViewById(R.id.weix_ll);
        alipay_ll = findViewById(R.id.alipay_ll);
        userid = findViewById(R.id.userid);
        userid.setText("用户ID：" + uid);
        // The starting highlight matches the field's initial value of 1 (WeChat).
        if (weixinandali == 1) {
            weix_ll.setBackground(getResources().getDrawable(R.drawable.selector_ture_color));
            alipay_ll.setBackground(getResources().getDrawable(R.drawable.selector_false_color));
        }
        weix_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks WeChat as the chosen mode and paints its panel selected and the Alipay
                // panel unselected; getPay reads the mode later.
                weixinandali = 1;
                if (weixinandali == 1) {
                    weix_ll.setBackground(getResources().getDrawable(R.drawable.selector_ture_color));
                    alipay_ll.setBackground(getResources().getDrawable(R.drawable.selector_false_color));
                } else {
                    weix_ll.setBackground(getResources().getDrawable(R.drawable.selector_ture_color));
                    alipay_ll.setBackground(getResources().getDrawable(R.drawable.selector_false_color));
                }
            }
        });

        alipay_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks Alipay as the chosen mode and swaps the highlight so the Alipay panel
                // shows as selected.
                weixinandali = 2;
                if (weixinandali == 1) {
                    weix_ll.setBackground(getResources().getDrawable(R.drawable.selector_ture_color));
                    alipay_ll.setBackground(getResources().getDrawable(R.drawable.selector_false_color));
                } else {
                    weix_ll.setBackground(getResources().getDrawable(R.drawable.selector_false_color));
                    alipay_ll.setBackground(getResources().getDrawable(R.drawable.selector_ture_color));
                }

            }
        });

        findViewById(R.id.btn_chongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when no tier is selected, which can happen when the tier list has no
                // default item or has not loaded yet.
                if (payWeiList == null) {
                    Toast.makeText(PayActivity.this, "请选择要充值的档位!", Toast.LENGTH_LONG).show();
                    return;
                }
                // 未选择优惠券时传 0
                try {
                    // With no coupon chosen the id is "0"; getRecLogin parses it into the
                    // package_coupon_id parameter.
                    String couponId = useableItem == null ? "0" : useableItem.getId();
                    getRecLogin(couponId);
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }

            }
        });

        findViewById(R.id.gongzh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the WeChat contact that getConfig wrote into the view; the kefu handlers
                // below do the same for the two QQ views.
                copy(wxName.getText().toString(), PayActivity.this);
            }
        });
        findViewById(R.id.kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(qqName.getText().toString(), PayActivity.this);
            }
        });
        findViewById(R.id.kefu1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(qqName1.getText().toString(), PayActivity.this);
            }
        });
        kefuphone = findViewById(R.id.kefuphone);
        kefuphone.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Adds the "tel:" prefix that call expects before it parses the number into a dial
                // Uri.
                call("tel:" + kefuphone.getText().toString());
            }
        });

        // Both requests run asynchronously and their replies come back on the main thread in
        // either order; each one writes to different views.
        getPayWei();
        getConfig();

        isSelectCoupon = findViewById(R.id.isSelectCoupon);
        // A coupon sheet that was open when the screen was recreated is restored by the system.
        couponFragment = (CouponFragment) getSupportFragmentManager().findFragmentByTag("dialog");
        isSelectCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The sheet receives the session values and the selected tier id. With no tier
                    // selected, getId throws a NullPointerException, the catch logs it, and no
                    // sheet opens.
                    couponFragment = new CouponFragment(BaseUrl, ver, token, uid, verCode, bid, last_num, curChannelId, Integer.parseInt(payWeiList.getId()));
                    couponFragment.show(getSupportFragmentManager(), "dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The WeChat result callback stays with this screen while WeChat covers it, so the answer
        // reaches it; onDestroy clears it.
        WXEntryActivity.setmListener(this);
    }

    /**
     * The toolbar's navigation button closes the screen, the same as back_img.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds a white view, as tall as the status bar, to the top of the decor view so it covers the
     * status bar area.
     */
    private void setSystemColor() {
        ViewGroup mContentView = (ViewGroup) getWindow().getDecorView();
        View v = new View(this.getApplicationContext());
        //获取状态栏高度
        int statusBarHeight = getStatusBarHeight(this.getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        v.setLayoutParams(params);
        v.setBackgroundColor(Color.parseColor("#ffffff"));
        mContentView.addView(v);
    }

    /**
     * 获取状态栏高度方法
     */
    private int getStatusBarHeight(Context context) {
        // Stays 0 when the platform has no status_bar_height resource, which gives the covering
        // view zero height.
        int result = 0;
        Resources res = context.getResources();
        //获取status_bar_height描述符的int值
        int statusBar_height_id = res.getIdentifier("status_bar_height", "dimen", "android");
        //如果int值>0则说明，系统存在这样一个固定的值，那么我们就拿出来用就好了。
        if (statusBar_height_id > 0) {
            //将上面拿到的int值作为一个资源ID取出它的状态栏高度
            result = res.getDimensionPixelSize(statusBar_height_id);
        }
        return result;
    }

    /**
     * Reloads /pay/index after a success. That rebuilds the adapter and re-applies the default
     * tier, so the list reflects the server's state after payment.
     */
    @Override
    public void paymentSucceed() {// 支付成功
        Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
        getPayWei();

    }

    @Override
    public void paymentCanceled() {// 支付取消

        Toast.makeText(this, "支付已取消", Toast.LENGTH_LONG).show();

    }

    @Override
    public void paymentFailed() {// 支付失败

        Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
    }


    /**
     * First checks that WeChat is installed, then that its API level is at least
     * Build.PAY_SUPPORTED_SDK_INT. Each failure shows its own toast, and any exception from the
     * SDK is also treated as unable to pay.
     */
    private boolean wxCanPay() {
        try {
            if (!iwxapi.isWXAppInstalled()) {
                Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                return false;
            } else if (iwxapi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                Toast.makeText(this, "当前微信版本不支持支付", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "请安装最新微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Fetches the tier list and pay-channel switches. The response is handled on the main thread
     * because it touches views; a failure only shows a toast.
     */
    private void getPayWei() {
        RxHttp.get(BaseUrl + "/pay/index")
                .asClass(PayWeiBean.class)
                .observeOn(AndroidSchedulers.mainThread()) //切回主线程
                .subscribe(payWeiBean -> {
                    // Each payment panel is shown only when its status is 1; any other value hides
                    // it.
                    if (payWeiBean.getData().getWx_pay_status() == 1) {
                        weix_ll.setVisibility(View.VISIBLE);
                    } else {
                        weix_ll.setVisibility(View.GONE);
                    }
                    if (payWeiBean.getData().getAli_pay_status() == 1) {
                        alipay_ll.setVisibility(View.VISIBLE);
                    } else {
                        alipay_ll.setVisibility(View.GONE);
                    }
                    // An empty list leaves the previous adapter and selection unchanged.
                    if (payWeiBean != null && payWeiBean.getData().getList().size() > 0) {
                        payWeiLists = payWeiBean.getData().getList();
                        payWeiListAdapter = new PayWeiListAdapter(this, payWeiLists);

                        wei_recyclerView.setAdapter(payWeiListAdapter);
                        if (payWeiLists.size() > 0) {
                            for (int i = 0; i < payWeiLists.size(); i++) {
                                // The loop does not stop at the first match, so if several items
                                // have is_default "1", the last one becomes the selection and the
                                // total shows its title_1.
                                if (payWeiLists.get(i).getIs_default().equals("1")) {
                                    payWeiList = payWeiLists.get(i);
                                    payWeiListAdapter.mposition = i;
                                    hj_text.setText("合计：￥" + payWeiList.getTitle_1());
                                }
                            }
                        }
                        payWeiListAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                // Tapping a tier clears the coupon, because the coupon sheet is
                                // opened with the id of the tier that was selected at the time.
                                useableItem = null;
                                coupon_zkpay.setText("请选择优惠券");
                                payWeiList = payWeiLists.get(position);

                                payWeiListAdapter.mposition = position;
                                DecimalFormat df = new DecimalFormat("0.00");
                                // The amount is in cents: "1990" becomes 19.90 and is formatted as
                                // "19.90". The coupon was just cleared, so "0" is subtracted and
                                // the total reads "合计：￥19.90元".
                                String value = df.format(Integer.parseInt(payWeiList.getAmount()) / 100.0);
                                //直接修改合计
                                hj_text.setText("合计：￥" + subtractMoney(value, useableItem != null && useableItem.getAmount() != null ? useableItem.getAmount() : "0") + "元");
                                // Redraws every cell so the highlight moves from the old position
                                // to the new one.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                }, throwable -> {
                    Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                });

    }


    /**
     * Places the order. pay_type carries weixinandali, active_id is always 0, and
     * package_coupon_id is 0 when no coupon was chosen.
     */
    private void getPay(int type, int file_id, int pay_type, int bid, int num, int package_coupon_id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("file_id", file_id);
        params.put("pay_type", pay_type);
        params.put("bid", bid);
        params.put("num", num);
        params.put("package_coupon_id", package_coupon_id);
        params.put("cur_channel_id", curChannelId);
        params.put("active_id", 0);
        RxHttp.get(BaseUrl + "/pay/order")//封装的参数一次性添加,更便捷
                .addAll(params)
                .asClass(PayModel.class)
                .observeOn(AndroidSchedulers.mainThread()) //切回主线程
                .subscribe(payModel -> {
                    if (payModel != null) {
                        // On code 10000 the mode is read when the reply arrives, not when the
                        // request was sent, so the SDK started follows whichever panel is selected
                        // at that moment.
                        if (payModel.getCode() == 10000) {
                            if (weixinandali == 1) {
                                if (wxCanPay()) {
                                    jumpToWXPay(payModel.getData().getWx_info());
                                }
                            } else {
                                // The Alipay order string from the server is passed through
                                // unchanged.
                                jumpToAliPay(payModel.getData().getAli_info());
                            }


                        } else {
                            // Any other code shows the server's message; a null payModel is
                            // ignored without a toast.
                            Toast.makeText(this, payModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }


                }, throwable -> {
                    Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Copies contact details into the views by config id: contact_phone, kf_qq, kf_qq_01 and
     * kf_wx. Other ids are ignored, and on failure the views keep their layout text.
     */
    private void getConfig() {
        RxHttp.get(BaseUrl + "/system/config")
                .asClass(ConfigBean.class)
                .observeOn(AndroidSchedulers.mainThread()) //切回主线程
                .subscribe(configBean -> {

                    if (configBean.getData().getConfig().size() > 0) {
                        for (int i = 0; i < configBean.getData().getConfig().size(); i++) {
                            if (configBean.getData().getConfig().get(i).getId().equals("contact_phone")) {
                                kefuphone.setText(configBean.getData().getConfig().get(i).getContent());
                            } else if (configBean.getData().getConfig().get(i).getId().equals("kf_qq")) {
                                qqName.setText(configBean.getData().getConfig().get(i).getContent());
                            } else if (configBean.getData().getConfig().get(i).getId().equals("kf_qq_01")) {
                                qqName1.setText(configBean.getData().getConfig().get(i).getContent());
                            } else if (configBean.getData().getConfig().get(i).getId().equals("kf_wx")) {
                                wxName.setText(configBean.getData().getConfig().get(i).getContent());
                            }
                        }
                    }

                }, throwable -> {

                });
    }

    /**
     * Asks for both permissions together when either one is missing; the answer arrives in
     * onRequestPermissionsResult with PERMISSIONS_REQUEST_CODE.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * For PERMISSIONS_REQUEST_CODE, an empty result or any denial shows a toast and returns. When
     * all are granted, that case falls through to REQUEST_CALL_PERMISSION's break, so both codes
     * reach the check below; every other code returns at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                if (grantResults.length == 0) {
                    Toast.makeText(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启",Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    for (int result : grantResults) {
                        if (result == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            case REQUEST_CALL_PERMISSION:break;
            default:
                return;
        }
        // Only the first result is checked: not granted shows a toast, and otherwise the dialer
        // opens with a fixed number.
        if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
        } else {
            call("tel:10086");
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to mHandler tagged SDK_PAY_FLAG, which brings handling back to the main thread.
     */
    private void jumpToAliPay(String ali_info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(ali_info, true);
                Log.i("msp", result.toString());

                // Sent with what set to SDK_PAY_FLAG; otherwise mHandler's default branch would
                // drop it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server-signed order fields into a PayReq and hands it to WeChat on a worker
     * thread. The timestamp is turned into a string for the request. The outcome later returns
     * through WXEntryActivity to the listener set in onStart, and any exception, such as a null
     * wx_info, is only logged.
     */
    private void jumpToWXPay(Wx_info wx_info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    PayReq req = new PayReq();
                    req.appId = wx_info.getAppid();
                    req.partnerId = wx_info.getPartnerid();
                    req.prepayId = wx_info.getPrepayid();
                    req.nonceStr = wx_info.getNoncestr();
                    req.timeStamp = String.valueOf(wx_info.getTimestamp());
                    req.packageValue = wx_info.getPackageValue();
                    req.sign = wx_info.getSign();
                    iwxapi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * Trims surrounding whitespace before copying; a null content would throw before the toast.
     */
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        Toast.makeText(context, "复制成功!", Toast.LENGTH_LONG).show();

    }

    /**
     * ACTION_CALL places the call directly, which needs the CALL_PHONE permission at runtime;
     * without it startActivity throws a SecurityException.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts a request with
     * requestCode and returns false, and the answer comes later in onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * 打开拨号界面
     *
     * @param phoneNumber 以 tel: 开头的电话号码
     */
    @SuppressLint("MissingPermission")
    public void call(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse(phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Resets the configuration to defaults on every lookup, so settings such as font scale fall
     * back to their defaults on this screen. This runs for each drawable and color fetched in the
     * click handlers as well.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 优惠券
     */
    private CouponFragment couponFragment;
    /**
     * Coupon applied to the current tier; null means no coupon, which is why the recharge button
     * sends "0".
     */
    Useable useableItem;

    /**
     * Called through EasyMessage when the sheet picks a coupon. It dismisses the sheet that
     * initView opened or restored, then updates the discount label and the total.
     */
    @Override
    public void onMessage(Object item) {
        couponFragment.dismiss();
        useableItem = (Useable) item;
        // 使用优惠券 点击底下充值按钮去充值走自己的逻辑
        if (useableItem != null) {
            coupon_zkpay.setText("-￥" + useableItem.getAmount());
            coupon_zkpay.setTextColor(getResources().getColor(R.color.s_FE510A));
            // The coupon amount is parsed as whole yuan, while the tier amount is in cents. For
            // example, tier "1990" with coupon "5" gives 19.90 − 5 = 14.90, shown as "14.90元"; a
            // non-numeric amount throws NumberFormatException.
            double amont = useableItem.getAmount() == null ? 0 : Integer.parseInt(useableItem.getAmount());
            double res = Integer.parseInt(payWeiList.getAmount()) / 100.0 - amont;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String value = decimalFormat.format(res);
            //直接修改合计
            hj_text.setText("合计：￥" + value + "元");
        }
    }

    /**
     * 查询充值登录状态
     * is_recharge_login 为 1 时记录 valueToPage 并关闭页面，否则直接下单
     */
    private void getRecLogin(String couponId) {
        // No observeOn is used, so these callbacks run off the main thread. Every outcome except
        // code 10000 with is_recharge_login 1 falls through to getPay, including network errors.
        RxHttp.get(BaseUrl + "/pay/recharge_login")
                .asClass(BaseModel.class)
                .subscribe(payModel -> {
                    if (payModel.getCode() == 10000) {
                        if (payModel.getData().getIs_recharge_login() == 1) {
                            // Stores valueToPage = 1 in shared preferences before closing the
                            // screen, and no order is placed.
                            SharePrefUtil.saveInt(this, "valueToPage", 1);
                            finish();
                        } else {
                            getPay(Integer.parseInt(payWeiList.getType()), Integer.parseInt(payWeiList.getId()), weixinandali, bid, last_num, Integer.parseInt(couponId));
                        }
                    } else {
                        // 默认值走用户自己的逻辑
                        getPay(Integer.parseInt(payWeiList.getType()), Integer.parseInt(payWeiList.getId()), weixinandali, bid, last_num, Integer.parseInt(couponId));
                    }
                }, throwable -> {
                    // 默认值走用户自己的逻辑
                    getPay(Integer.parseInt(payWeiList.getType()), Integer.parseInt(payWeiList.getId()), weixinandali, bid, last_num, Integer.parseInt(couponId));
                });

    }

    /**
     * Subtracts v2 from v1 in BigDecimal, so cent values avoid double rounding.
     * For example, "19.90" - "5" = 14.90. Both strings must be numeric or the constructor throws.
     */
    final BigDecimal subtractMoney(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // The result keeps the larger scale of the two operands, so "19.90" minus "0" prints as
        // "19.90".
        return b1.subtract(b2);
    }

    @Override
    protected void onDestroy() {
        // Clears both registrations so that neither EasyMessage nor WXEntryActivity keeps calling
        // this activity after it is destroyed.
        EasyMessage.unregisterMessageListener(this);
        WXEntryActivity.setmListener(null);
        super.onDestroy();
    }
}
