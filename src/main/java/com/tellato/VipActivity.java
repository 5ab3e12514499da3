/*
 * Runs the VIP membership purchase screen. It loads the member's profile, packages, gifts, rights
 * text and allowed payment methods from BaseUrl + "/vip/index", then fills the header and three
 * grids. The chosen package (packageVipFile), the chosen method (weixinandali) and the agreement
 * flag (isty) are shared by the click handlers. A buy tap goes through getRecLogin and then
 * getPay, which creates a server order and hands it to the WeChat or Alipay SDK. Results come back
 * through the WXPayListenter callbacks or through mHandler. The page reloads on each resume, after
 * a successful Alipay payment and after a gift claim.
 */
package com.tellato;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tellato.adpater.VipBottomListAdapter;
import com.tellato.adpater.VipHyListAdapter;
import com.tellato.adpater.VipListAdapter;
import com.tellato.payweixin.adapter.CommonItemDecoration;
import com.tellato.payweixin.model.pay.PayModel;
import com.tellato.payweixin.model.pay.Wx_info;
import com.tellato.readingbook.R;
import com.tellato.readingbook.WebActivity;
import com.tellato.readingbook.dialog.VipDialog;
import com.tellato.readingbook.entry.base.BaseModel;
import com.tellato.readingbook.entry.vip.JsonVipBean;
import com.tellato.readingbook.entry.vip.Package_vip_files;
import com.tellato.readingbook.entry.vip.Pay_type_status;
import com.tellato.readingbook.entry.vip.UserInfo;
import com.tellato.readingbook.entry.vip.Vip_gift;
import com.tellato.readingbook.entry.vip.Vip_rights_list;
import com.tellato.readingbook.util.PayResult;
import com.tellato.readingbook.util.SharePrefUtil;
import com.tellato.wxapi.WXEntryActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * WXPayListenter receives the WeChat payment outcome once onStart registers this activity. The
 * OnClickListener side serves the VipDialog buttons, because initView passes this activity to the
 * dialog as its listener.
 */
public class VipActivity extends AppCompatActivity implements WXEntryActivity.WXPayListenter, View.OnClickListener {
    /**
     * Request code passed by requestPermission. onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    /**
     * The Alipay worker thread puts this value in Message.what so that mHandler can recognise the
     * payment result.
     */
    public static final int SDK_PAY_FLAG = 1;
    private static final String webUrlone = "https://api.vipreader.example/note/vip";

    /**
     * Agreement state. It starts true, so both buy buttons work without touching the agreement
     * row. While it is true the row shows vip_topisfalse, and while it is false the row shows
     * vip_topistrue.
     */
    private boolean isty = true;
    /**
     * Copies userInfo.getIs_vip() == 1 after each successful load.
     */
    private boolean issz = false;
    /**
     * Taken from the "baseUrl" intent extra. Each request in this class appends its own path to
     * it.
     */
    private String BaseUrl;

    private ImageView imagehead;
    private ImageView back_img;
    private IWXAPI iwxapi;

    private String nickName;

    private ScrollView vip_scrollview;
    private List<Vip_rights_list> vip_rights_list;
    private LinearLayout vip_bg;
    private ImageView vip_istruety;
    private TextView vipshuooming;
    private TextView vipkaitong;


    private TextView user_opentext;
    private TextView user_opentime;


    private TextView vipuser_name;
    private TextView vipuser_id;
    private RecyclerView vip_recyclerView;
    private RecyclerView viphuiyuan_recyclerView;
    private RecyclerView vipbottom_recyclerView;

    VipListAdapter vipListAdapter;
    private VipHyListAdapter vipHyListAdapter;
    private VipBottomListAdapter vipBottomListAdapter;

    /**
     * Replaced on each load. Item clicks index into it with the adapter position, so it must stay
     * the same list the grid adapter was built from.
     */
    List<Package_vip_files> package_vip_files;

    private Pay_type_status pay_type_status;
    private UserInfo userInfo;
    List<Vip_gift> vip_gift;
    private String vip_auto_renew;
    private LinearLayout iosLoading;
    /**
     * The package that will be ordered. It is set to the last default-flagged entry on load and to
     * the tapped cell on click, and getRecLogin parses its id.
     */
    Package_vip_files packageVipFile;
    private Toolbar tool_bar;
    private ImageView gifImageView;
    private RelativeLayout rel_vipxy;
    /**
     * From the "curChannelId" extra (0 when absent). It is sent as cur_channel_id with every
     * order.
     */
    private int curChannelId;
    private LinearLayout wxandali_linear;

    /**
     * Passed to the gift and rights adapters along with their lists.
     */
    private String imageUrl;
    private String clientVer;
    private LinearLayout bottom_btn;


    private RelativeLayout bottom_bg;
    TextView bottom_discountprice;
    TextView vipbottom_price;

    private ImageView vip_huiyuanbg;
    private LinearLayout vip_shuoming_linear;
    private LinearLayout openvip;
    private VipDialog vipDialog;
    private Button button_dingyuebtn;
    private ImageView wx_image;
    private RelativeLayout vip_wex_ll;
    private RelativeLayout vip_alipay_ll;
    private TextView bottombtn_text;
    private ImageView ali_image;
    /**
     * Payment method: 1 selects WeChat, and getPay sends every other value to Alipay. It is seeded
     * from the server's default_type and then changed by tapping the two method rows.
     */
    private int weixinandali;
    private int last_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are applied before super.onCreate and before the layout is inflated.
        setSystemBarTransparent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_container);
        // initView ends by starting the first data load. onResume runs right after onCreate and
        // issues the same request again.
        initView();
    }

    private void initView() {
        // This single WeChat API instance serves both the install and version checks in wxCanPay
        // and the pay request in jumpToWXPay.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        imagehead = findViewById(R.id.imagehead);
        vipuser_name = findViewById(R.id.vipuser_name);
        vipuser_id = findViewById(R.id.vipuser_id);
        user_opentext = findViewById(R.id.user_opentext);
        user_opentime = findViewById(R.id.user_opentime);
        vip_bg = findViewById(R.id.vip_bg);
        vipkaitong = findViewById(R.id.vipkaitong);
        vip_scrollview = findViewById(R.id.vip_scrollview);
        vip_recyclerView = findViewById(R.id.vip_recyclerView);
        tool_bar = findViewById(R.id.tool_bar);
        rel_vipxy = findViewById(R.id.rel_vipxy);
        iosLoading = findViewById(R.id.iosLoading);
        gifImageView = findViewById(R.id.gifImageView);
        vip_huiyuanbg = findViewById(R.id.vip_huiyuanbg);
        vip_shuoming_linear = findViewById(R.id.vip_shuoming_linear);
        openvip = findViewById(R.id.openvip);
        // The dialog receives this activity as its click listener, so its buttons end up in
        // onClick at the bottom of the class.
        vipDialog = new VipDialog(this, this);
        vip_huiyuanbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 6 under "valueToPage" before closing. getRecLogin stores 1 under the same
                // key on its own exit path.
                SharePrefUtil.saveInt(VipActivity.this, "valueToPage", 6);
                finish();
            }
        });

        Glide.with(this).load(R.drawable.bookgif).into(gifImageView);
        rel_vipxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VipActivity.this, WebActivity.class);
                // Opens the membership agreement in WebActivity, using the fixed URL and a title
                // extra.
                intent.putExtra("webUrl", webUrlone);
                intent.putExtra("title", "VIP会员服务协议");
                startActivity(intent);
            }
        });
        // Touch handling on the scroll view starts a polling loop that styles the page by scroll
        // position. Once scrolled below the top, the toolbar gets the toolbarhei drawable and the
        // bottom price bar appears. At the top, the toolbar turns to the s_000000 colour and the
        // bar is hidden.
        vip_scrollview.setOnTouchListener(new View.OnTouchListener() {
            //获取到变化时候的Y轴距离
            private int lastY = 0;
            //设置一个标识的id
            private int touchEventId = -9983761;
            //创建一个handler
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scrollView = (View) msg.obj;
                    // The polling ends once the screen is destroyed, so it does not keep it.
                    if (msg.what == touchEventId && !isDestroyed()) {
                        lastY = scrollView.getScrollY();
                        //已滚动时显示底部栏，并每隔1毫秒继续检查滚动位置
                        if (lastY > 0) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.toolbarhei);
                            tool_bar.setBackground(drawable);
                            // Each pass queues the next check 1 ms later, so the loop keeps
                            // following the scroll position, including fling momentum after the
                            // finger lifts.
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 1);
                            lastY = scrollView.getScrollY();
                            bottom_bg.setVisibility(View.VISIBLE);
                        } else {
                            tool_bar.setBackgroundColor(getResources().getColor(R.color.s_000000));
                            // The loop also reschedules at the top. It therefore keeps running
                            // after the page returns to the top and restores the dark toolbar and
                            // hidden bar whenever the user scrolls back.
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 1);
                            lastY = scrollView.getScrollY();
                            bottom_bg.setVisibility(View.GONE);
                        }
                    }
                }
            };
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Polling starts only when a finger lifts. Returning false leaves the touch to the
                // ScrollView, so scrolling itself is unaffected.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                return false;
            }
        });

        // Package grid with three columns. Vertical scrolling is turned off so that the grid lays
        // out all rows and the outer ScrollView does the scrolling.
        vip_recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        vip_recyclerView.addItemDecoration(new CommonItemDecoration(10, 0, 10, 84));

        viphuiyuan_recyclerView = findViewById(R.id.viphuiyuan_recyclerView);
        // Gift grid with three columns. Unlike the other two grids, it keeps its own vertical
        // scrolling.
        viphuiyuan_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        viphuiyuan_recyclerView.addItemDecoration(new CommonItemDecoration(10, 0, 10, 0));


        vipbottom_recyclerView = findViewById(R.id.vipbottom_recyclerView);
        // Rights grid with four columns, non-scrolling for the same reason as the package grid.
        vipbottom_recyclerView.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        vipbottom_recyclerView.addItemDecoration(new CommonItemDecoration(40, 0, 40, 40));

        vip_istruety = findViewById(R.id.vip_istruety);
        vipshuooming = findViewById(R.id.vipshuooming);

        vip_shuoming_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the agreement flag that both buy buttons check before starting a purchase.
                isty = !isty;
                if (isty) {
                    vip_istruety.setImageResource(R.mipmap.vip_topisfalse);
                } else {
                    vip_istruety.setImageResource(R.mipmap.vip_topistrue);
                }
            }
        });


        bottom_bg = findViewById(R.id.bottom_bg);
        bottom_discountprice = findViewById(R.id.bottom_discountprice);
        vipbottom_price = findViewById(R.id.vipbottom_price);
        bottombtn_text = findViewById(R.id.bottombtn_text);
        wxandali_linear = findViewById(R.id.wxandali_linear);

        bottom_btn = findViewById(R.id.bottom_btn);
        // A failure while reading extras is only printed. Setup continues with whichever fields
        // were already assigned.
        try {
            BaseUrl = getIntent().getStringExtra("baseUrl");
            curChannelId = getIntent().getIntExtra("curChannelId", 0);
            imageUrl = getIntent().getStringExtra("imageUrl");
            clientVer = getIntent().getStringExtra("clientVer");

        } catch (Exception e) {
            e.printStackTrace();
        }
        vip_wex_ll = findViewById(R.id.vip_wex_ll);
        vip_alipay_ll = findViewById(R.id.vip_alipay_ll);
        wx_image = findViewById(R.id.wx_image);
        ali_image = findViewById(R.id.ali_image);
        button_dingyuebtn = findViewById(R.id.button_dingyuebtn);
        vip_wex_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WeChat row selects method 1 and marks WeChat as chosen and Alipay as not
                // chosen.
                weixinandali=1;
                if(weixinandali==1){
                    wx_image.setImageResource(R.mipmap.vip_payselect);
                    ali_image.setImageResource(R.mipmap.vip_paynoselect);
                }else {
                    wx_image.setImageResource(R.mipmap.vip_paynoselect);
                    ali_image.setImageResource(R.mipmap.vip_payselect);
                }
            }
        });
        vip_alipay_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Alipay row selects method 2, which takes the else branch and marks Alipay as
                // chosen.
                weixinandali=2;
                if(weixinandali==1){
                    wx_image.setImageResource(R.mipmap.vip_payselect);
                    ali_image.setImageResource(R.mipmap.vip_paynoselect);
                }else {
                    wx_image.setImageResource(R.mipmap.vip_paynoselect);
                    ali_image.setImageResource(R.mipmap.vip_payselect);
                }
            }
        });
        button_dingyuebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buy buttons share this guard: a purchase starts only while the agreement
                // flag is true, otherwise a toast asks the user to accept the VIP agreement.
                if(isty){
                    try {
                        getRecLogin();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(VipActivity.this, "请同意VIP会员协议!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bottom_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isty){
                    try {
                        getRecLogin();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(VipActivity.this, "请同意VIP会员协议!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getVipData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // WXEntryActivity holds a single static listener. It is registered when this screen starts
        // and kept while WeChat covers it, so the answer reaches it; onDestroy clears it so it
        // does not keep a reference to a destroyed activity.
        WXEntryActivity.setmListener(this);
    }

    /**
     * Adds a white view across the top of the decor view, sized by getStatusBarHeight, to colour
     * the status bar area.
     */
    private void setSystemColor() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View statusView = new View(getApplicationContext());
        int statusBarHeight = getStatusBarHeight(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(Color.parseColor("#ffffff"));
        decorView.addView(statusView);
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's "status_bar_height" dimension. A lookup result of 0 means it was
        // not found, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);

        }
        return result;
    }


    /**
     * Listener callback for a WeChat result. mHandler also calls it directly when Alipay reports
     * status "9000".
     */
    @Override
    public void paymentSucceed() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void paymentCanceled() {
        // Reached in the shown code only through the WeChat listener. An Alipay cancel is reported
        // as a failure by mHandler.
        Toast.makeText(this, "支付已取消", Toast.LENGTH_LONG).show();
    }

    @Override
    public void paymentFailed() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only when WeChat is installed and its supported API level reaches
     * PAY_SUPPORTED_SDK_INT. Each of the three false outcomes shows its own toast, and any
     * exception from the SDK counts as not payable.
     */
    private boolean wxCanPay() {
        try {
            if (!iwxapi.isWXAppInstalled()) {
                Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (iwxapi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                Toast.makeText(this, "当前微信版本不支持支付", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "请安装最新微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Fetches the page data as JsonVipBean and handles it on the main thread. A reply with null
     * data changes nothing. Otherwise the fields are stored first, because the name, buttons,
     * grids and price bar below all read them. It is called from initView, onResume, after a gift
     * claim and after an Alipay success.
     */
    private void getVipData() {
        RxHttp.get(BaseUrl + "/vip/index").asClass(JsonVipBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getData() != null) {
                        userInfo = bean.getData().getUserInfo();
                        package_vip_files = bean.getData().getPackage_vip_files();
                        pay_type_status = bean.getData().getPay_type_status();
                        vip_gift = bean.getData().getVip_gift();
                        vip_rights_list = bean.getData().getVip_rights_list();
                        vip_auto_renew = bean.getData().getVip_auto_renew();
                        // Must run after userInfo is assigned, because it builds nickName from
                        // that object.
                        getNickName();
                        vipuser_name.setText(nickName);
                        user_opentime.setText(userInfo.getVip_desc());
                        vipkaitong.setText(userInfo.getAd_desc());
                        vipuser_id.setText("ID：" + userInfo.getId());
                        // Both branches set the same background and name colour. Only the status
                        // text, issz and the openvip block depend on VIP status.
                        if (userInfo.getIs_vip() == 1) {
                            vip_bg.setBackground(getResources().getDrawable(R.mipmap.vip_topyes));
                            vipuser_name.setTextColor(getResources().getColor(R.color.s_693900));
                            user_opentext.setText("已为你开通VIP");
                            issz = true;
                            openvip.setVisibility(View.VISIBLE);
                        } else {
                            vip_bg.setBackground(getResources().getDrawable(R.mipmap.vip_topyes));
                            vipuser_name.setTextColor(getResources().getColor(R.color.s_693900));
                            user_opentext.setText("现在开通VIP");
                            issz = false;
                            openvip.setVisibility(View.GONE);
                        }

                        /**
                         * 是否开启微信支付
                         * 是否开启支付宝支付  1开启
                         */
                        if(pay_type_status.getWx_pay_status()==1){
                            vip_wex_ll.setVisibility(View.VISIBLE);
                        }else {
                            vip_wex_ll.setVisibility(View.GONE);
                        }
                        if(pay_type_status.getAli_pay_status()==1){
                            vip_alipay_ll.setVisibility(View.VISIBLE);
                        }else {
                            vip_alipay_ll.setVisibility(View.GONE);
                        }
                        // The server's default_type becomes the selected method. A value other
                        // than 1 or 2 leaves both checkmarks as they were, but getPay still treats
                        // that value as Alipay.
                        weixinandali=pay_type_status.getDefault_type();
                        if(weixinandali==1){
                            wx_image.setImageResource(R.mipmap.vip_payselect);
                            ali_image.setImageResource(R.mipmap.vip_paynoselect);
                        }else {
                            if(weixinandali==2){
                                wx_image.setImageResource(R.mipmap.vip_paynoselect);
                                ali_image.setImageResource(R.mipmap.vip_payselect);
                            }
                        }


                        // The grid adapter is created only for a non-empty list, and its item
                        // listener is attached further down only once it exists.
                        if (package_vip_files.size() > 0) {
                            vipListAdapter = new VipListAdapter(this, package_vip_files);
                            vip_recyclerView.setAdapter(vipListAdapter);
                            for (int i = 0; i < package_vip_files.size(); i++) {
                                // When several packages are flagged "1", the last one wins,
                                // because the loop does not break. With no default entry (or no
                                // package) the bottom price bar is left as it is.
                                if (package_vip_files.get(i).getIs_default().equals("1")) {
                                    packageVipFile = package_vip_files.get(i);
                                    // Stores the default index on the adapter, the same field the
                                    // item click updates, so the grid starts with the default
                                    // package selected.
                                    vipListAdapter.mposition = i;
                                    button_dingyuebtn.setText("立即开通");
                                }
                            }
                        }


                        // The gift and rights adapters are built only for non-empty lists. Each
                        // reload replaces them with new adapters over the new lists.
                        if (vip_gift.size() > 0) {
                            vipHyListAdapter = new VipHyListAdapter(this, vip_gift, imageUrl);
                            viphuiyuan_recyclerView.setAdapter(vipHyListAdapter);
                        }

                        if (vip_rights_list.size() > 0) {
                            vipBottomListAdapter = new VipBottomListAdapter(this, vip_rights_list, imageUrl);
                            vipbottom_recyclerView.setAdapter(vipBottomListAdapter);
                        }
                        // From API 24 the two-argument Html.fromHtml with legacy mode is used, and
                        // older versions use the one-argument form. The server text is rendered as
                        // HTML either way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            vipshuooming.setText(Html.fromHtml(vip_auto_renew, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            vipshuooming.setText(Html.fromHtml(vip_auto_renew));
                        }
                        if (packageVipFile != null) {
                            bottom_discountprice.setText(packageVipFile.getDiscount_amount());
                            // Shows the saving as "已减" + amount + "元". For example, a minus_amount
                            // of "10" shows "已减10元".
                            vipbottom_price.setText("已减" + packageVipFile.getMinus_amount() + "元");
                        }
                        // The bottom button reads renew ("续费会员") for current members and open
                        // ("开通会员") for others.
                        if (userInfo.getIs_vip() == 1) {
                            bottombtn_text.setText("续费会员");
                        } else {
                            bottombtn_text.setText("开通会员");
                        }


                        if (vipListAdapter != null) {
                            // Tapping a package makes it the order target and refreshes the price
                            // bar. notifyDataSetChanged redraws the whole grid so the old
                            // selection is cleared as well.
                            vipListAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int mposition) {
                                    packageVipFile = package_vip_files.get(mposition);
                                    vipListAdapter.mposition = mposition;
                                    bottom_discountprice.setText(packageVipFile.getDiscount_amount());
                                    vipbottom_price.setText("已减" + packageVipFile.getMinus_amount() + "元");
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        if (vipHyListAdapter != null) {
                            vipHyListAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                    // A gift whose is_draw is 1 is ignored. Any other gift is
                                    // claimed by its type.
                                    if (vip_gift.get(position).getIs_draw() == 1) {
                                        return;
                                    }
                                    int type = vip_gift.get(position).getType();
                                    getPayHyLb(type);
                                    // The grid is refreshed right away, before the claim reply
                                    // arrives. The reply's reload then rebuilds the adapter.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                }, throwable -> {
                    // A failed request shows only a toast and leaves the current page content in
                    // place.
                    Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }


    /**
     * Builds the order query from the order type, the package id, the method and the channel. A
     * null reply is ignored. Code 10000 launches the SDK chosen by weixinandali, and any other
     * code shows the server's message.
     */
    private void getPay(int type, int file_id, int payType) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("file_id", file_id);
        map.put("pay_type", payType);
        map.put("cur_channel_id", curChannelId);
        map.put("active_id", 0);
        // Creates the server order for the chosen package and channel. active_id is always 0. The
        // answer is handled on the main thread, where its Toasts can show.
        RxHttp.get(BaseUrl + "/pay/order")
                .addAll(map)
                .asClass(PayModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model != null) {
                        if (model.getCode() == 10000) {
                            // Method 1 goes to WeChat, but only after wxCanPay passes. Every other
                            // value sends the Alipay order string to jumpToAliPay.
                            if(weixinandali==1){
                                if (wxCanPay()) {
                                    jumpToWXPay(model.getData().getWx_info());
                                }
                            }else {
                                jumpToAliPay(model.getData().getAli_info());

                            }


                        } else {
                            Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, throwable -> {
                    Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Claims a gift of the given type. On code 10000 the page reloads and the server message is
     * shown. On other codes non-members (is_vip 0) also see the VIP dialog, and everyone sees the
     * message.
     */
    final void getPayHyLb(int type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        RxHttp.get(BaseUrl + "/vip/get_gift")
                .addAll(map)
                .asClass(BaseModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getCode() == 10000) {
                        getVipData();
                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (userInfo.getIs_vip() == 0) {
                            vipDialog.show();
                        }
                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }
//开始充值

    private void getRecLogin() {
        // Asks the server whether a login is required before recharging. If code 10000 comes with
        // is_recharge_login == 1, 1 is stored under "valueToPage" and the screen closes. Every
        // other outcome, including a network error, places the order with type 2, the selected
        // package and the current method. No observeOn is applied here, so the callbacks run where
        // RxHttp delivers them.
        RxHttp.get(BaseUrl + "/pay/recharge_login")
                .asClass(BaseModel.class)
                .subscribe(model -> {
                    if (model.getCode() == 10000) {
                        if (model.getData().getIs_recharge_login() == 1) {
                            SharePrefUtil.saveInt(this, "valueToPage", 1);
                            finish();
                        } else {
                            // The package id arrives as a string and is parsed to an int. For
                            // example, "12" becomes file_id 12.
                            getPay(2, Integer.parseInt(packageVipFile.getId()), weixinandali);
                        }
                    } else {
                        getPay(2, Integer.parseInt(packageVipFile.getId()), weixinandali);
                    }

                }, throwable -> {
                    getPay(2, Integer.parseInt(packageVipFile.getId()), weixinandali);
                });
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        // Both permissions are requested together when either one is missing, and nothing happens
        // when both are already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are handled only for this class's own request code. An empty result or any
        // single denial shows one toast and stops, and a full grant needs no further action.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length == 0) {
                Toast.makeText(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启", Toast.LENGTH_SHORT).show();
                return;
            }
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paymentSucceed();
                        getVipData();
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


    /*
     * 支付宝
     */
    private void jumpToAliPay(String ali_info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on a new thread.
                // The true argument asks the SDK to show its loading view.
                PayTask alipay = new PayTask(VipActivity.this);
                Map<String, String> result = alipay.payV2(ali_info, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map travels in msg.obj and is cast back to Map<String, String> in
                // mHandler.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /*
     * 微信
     */
    private void jumpToWXPay(Wx_info wx_info) {
        // Copies the server's signed order fields into a PayReq and sends it through the WeChat
        // API. The timestamp is converted to a string because the request field is a String. The
        // outcome returns later through the listener registered in onStart, and any exception is
        // only printed.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayReq request = new PayReq();
                    request.appId = wx_info.getAppid();
                    request.partnerId = wx_info.getPartnerid();
                    request.prepayId = wx_info.getPrepayid();
                    request.nonceStr = wx_info.getNoncestr();
                    request.timeStamp = String.valueOf(wx_info.getTimestamp());
                    request.packageValue = wx_info.getPackageValue();
                    request.sign = wx_info.getSign();
                    iwxapi.sendReq(request);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    public boolean checkReadPermission(String permission, int requestCode) {
        boolean flag = true;
        // When the permission is missing, false is returned right away and the request result comes
        // later.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            flag = false;
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
        return flag;
    }

    protected void setSystemBarTransparent() {
        // From API 21 the window goes fullscreen with a transparent status bar, while older
        // versions keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public Resources getResources() {// 以默认配置更新资源，不跟随系统字体大小等设置
        // Each call builds a fresh default Configuration and applies it to the returned Resources.
        // System font size and similar settings therefore never take effect here, including on the
        // frequent calls from the scroll loop.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    public void getNickName() {
        // Display-name precedence is phone, then nickname, then "游客_" plus the id. For example, an
        // empty phone, an empty nickname and id 42 give "游客_42".
        if (userInfo.getPhone().isEmpty()) {
            if (userInfo.getNickname().isEmpty()) {
                nickName = "游客_" + userInfo.getId();
            } else {
                nickName = userInfo.getNickname();
            }
        } else {
            nickName = userInfo.getPhone();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the VIP state after returning from WeChat, Alipay or
        // the agreement page.
        getVipData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXEntryActivity.setmListener(null);
        // A dialog still showing at teardown is dismissed so its window does not outlive the
        // activity. The reference is cleared only in that case.
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
            vipDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Both VipDialog buttons simply close the dialog when it is showing.
        switch (view.getId()) {
            case R.id.clean_sure:
                if (vipDialog != null && vipDialog.isShowing()) {
                    vipDialog.dismiss();
                }
                break;
            case R.id.clean_quxiao:
                if (vipDialog != null && vipDialog.isShowing()) {
                    vipDialog.dismiss();
                }
                break;
        }
    }


}
