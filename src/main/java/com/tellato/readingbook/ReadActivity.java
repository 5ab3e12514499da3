/*
 * Runs the reading screen for one book. A ReaderView is tied to a chapter adapter whose downloads
 * ask the server's /chapter/show, and the returned code decides what the reader gets: the full
 * cleaned text, a short preview of a locked chapter, or nothing. onCreate sets things up in a
 * fixed order: initReader builds the reader and the subscribe sheets, initView reads the intent
 * extras and the saved settings, and initData loads the book, the chapter list, the 100-chapter
 * groups and the local chapter rows. Each chapter entered reaches onChapterChanged. A readable
 * chapter records progress and marks its local row bought; a locked one fills and shows the
 * subscribe sheet, whose buttons lead to a single purchase, a discount package, the pay screen or
 * the VIP screen. Fields such as code, last_num, czNum, buyBook and payDefult are shared by the
 * download path and the UI callbacks, so the order in which they are written matters.
 */
package com.tellato.readingbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.glong.reader.TurnStatus;
import com.glong.reader.config.ColorsConfig;
import com.glong.reader.util.Request;
import com.glong.reader.widget.EffectOfCover;
import com.glong.reader.widget.EffectOfNon;
import com.glong.reader.widget.EffectOfRealBothWay;
import com.glong.reader.widget.EffectOfSlide;
import com.glong.reader.widget.OnReaderWatcherListener;
import com.glong.reader.widget.PageChangedCallback;
import com.glong.reader.widget.ReaderView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellato.MyApplication;
import com.tellato.ScreenUtils;
import com.tellato.VipActivity;
import com.tellato.adpater.CatalogueAdapter;
import com.tellato.adpater.ChapteNumListAdapter;
import com.tellato.payweixin.adapter.CommonItemDecoration;
import com.tellato.readingbook.custom.MyReaderResolve;
import com.tellato.readingbook.dbUser.BooKDb;
import com.tellato.readingbook.dbUser.ChapterDbItem;
import com.tellato.readingbook.dbUser.GreenDaoManager;
import com.tellato.readingbook.dialog.BackShelfDialog;
import com.tellato.readingbook.dialog.LoginDialog;
import com.tellato.readingbook.dialog.ShelfDialog;
import com.tellato.readingbook.dialog.SplTaskDialog;
import com.tellato.readingbook.entry.ChapterContent;
import com.tellato.readingbook.entry.ChapterItemBean;
import com.tellato.readingbook.entry.ChapterList;
import com.tellato.readingbook.entry.ContentRootBean;
import com.tellato.readingbook.entry.JsonRootBean;
import com.tellato.readingbook.entry.base.BaseModel;
import com.tellato.readingbook.entry.discountmodel.Discount;
import com.tellato.readingbook.entry.discountmodel.DiscountModel;
import com.tellato.readingbook.entry.nowbook.AdPageBean;
import com.tellato.readingbook.entry.nowbook.ChapterSplitNum;
import com.tellato.readingbook.entry.nowbook.MyBean;
import com.tellato.readingbook.entry.nowbook.NoLookBean;
import com.tellato.readingbook.util.SharePrefUtil;
import com.tellato.readingbook.view.MenuView;
import com.tellato.readingbook.view.SettingView;
import com.tellato.readingbook.view.SimpleOnSeekBarChangeListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rxhttp.RxHttp;

/**
 * The activity is the click listener for its own buttons and for the dialogs built in initView. It
 * is also the reader's watcher for chapter changes and downloads, and the listener of the discount
 * seek bar in the package sheet.
 */
public class ReadActivity extends AppCompatActivity implements View.OnClickListener, OnReaderWatcherListener, SeekBar.OnSeekBarChangeListener {
    private ReaderView mReaderView;
    /**
     * Turns pages and chapters for the reader and holds the chapter cache. payBook clears that
     * cache so chapters download again.
     */
    private ReaderView.ReaderManager mReaderManager;
    /**
     * Maps chapter entries to names, cache keys and content. Its chapter list is set in initData
     * and again in payBook, from the list behind catalListUrl.
     */
    private ReaderView.Adapter<ChapterItemBean, ChapterContent> mAdapter;

    /**
     * Tap menu opened by dispatchTouchEvent. The setting, catalogue, menu and centre buttons
     * dismiss it when they open something else.
     */
    private MenuView mMenuView;
    private SettingView mSettingView;
    private TextView reader_bg_0;
    private TextView reader_bg_1;
    private TextView reader_bg_2;
    private TextView reader_bg_3;
    private TextView reader_bg_4;
    private TextView chapter_name,auto_subscribe,book_chapter_name,titleNameTxtId;
    private RelativeLayout discountLinear,novippayLinear,book_close_ln;
    private TextView textsizesmall;
    private TextView textsizebig;
    private TextView setting;
    private TextView reader_catalogue;
    private TextView text_prev_chapter;
    private TextView text_next_chapter;
    private TextView daynight;
    private ImageView goshelf;
    private ImageView gomenu;
    private ImageView gifiamgeview;
    private ImageView imageViewAd;


    private TextView user_bookcoupon;
    private TextView user_bookrmb;
    private TextView effect_real_both_way;
    private TextView effect_cover;
    private TextView effect_slide;
    private TextView effectNone;
    private TextView discount,vip_text,book_price,novippay;
    private TextView vipTopText,vip_bottomText;
    /**
     * iosLoadingView is the loading overlay. It is shown by initData and payBook and hidden when a
     * response or error comes back.
     */
    private LinearLayout iosLoadingView,vip_plLinear,vip_textLinear,linear_vis,isYingdao;
    private SeekBar lightSeekBar;
    private TextView modtextsize;
    /**
     * Text size in the reader's units. It holds 56 unless a size was saved, stays between 20 and
     * 100 through the size buttons, and is saved from the view in onDestroy.
     */
    private int textSize = 56;
    /**
     * 1 while the day theme is shown and the toggle offers night, 0 while night is shown. The
     * saved "dayNight" preference holds the opposite value: a saved 0 gives 1 here.
     */
    private  int dayNight = 0;
    private TextView  book_name,book_author,book_totalNum;
    TextView chv_text;
    ChapteNumListAdapter chapteNumListAdapter;
    private Button shelfadd,button_pay,button_paypl;
    private ImageView agree_xieyi,book_pic;
    ImageView chv_img;
    /**
     * Stays 1 until the first redirect to the saved chapter or the first chapter-0 response. While
     * it is 1, a request for chapter 0 with last_num above 0 becomes a jump to last_num.
     */
    private int firstComein=1;
    private LinearLayout chv_button;
    /**
     * Set to 1 when a reload for a paid readable chapter starts, and back to 0 when a locked
     * chapter comes back. This keeps payBook from running on every later chapter change.
     */
    private int buyBook = 0;
    private int allowNet = 0;
    private int isBookCache=1;
    /**
     * isAgree is the auto-subscribe choice sent as auto_buy_status, where 1 means on. After any
     * tap or server value, isAgr holds its opposite and decides which way the next tap on the
     * agreement row flips it.
     */
    private int isAgree = 0;
    private int isAgr = 0;
    /**
     * Sent as force_read and auto_buy_status on each /chapter/show request. payBook sets both, and
     * syncDownloadContent resets payDefult after each download.
     */
    private int payDefult = 0;
    private int autoPayDefult = 0;
    private String bookName;
    private int comfromDelPage = 0;

    /**
     * Book id from the intent. It goes into every server request and is the key for the local
     * chapter rows.
     */
    int bid;
    private Gson gson;
    private MyBean myBean ;
    protected NoLookBean noLookBean;
    private NavigationView mNavigationView;
    private DrawerLayout mDrawerLayout;
    /**
     * Chapter list in the drawer, and under it a 3-column grid of 100-chapter groups that
     * chv_button shows and hides.
     */
    private RecyclerView mRecyclerView;
    RecyclerView gridChapterRecyclerView;
    CatalogueAdapter mCatalogueAdapter ;
    GreenDaoManager mGreenDaoManager;
    private String catalListUrl ;
    /**
     * Local chapter rows for this book. The code indexes them by chapter number, so row i must
     * belong to chapter num i.
     */
    List<ChapterDbItem> chapterDbItems;
    /**
     * Groups of up to 100 chapters for the grid, appended by getInitChapterNum.
     */
    List<ChapterSplitNum> chapterlistNum=new ArrayList<>();
    /**
     * Chapters of the group picked in the grid, the first group at start. They are passed to the
     * catalogue together with the local rows.
     */
    List<ChapterItemBean> chapterSplitlist = new ArrayList<>();

    private ShelfDialog shelfDialog;
    private BackShelfDialog backShelfDialog;
    /**
     * loginDialog, whose sure button opens the pay screen. backShelfDialog asks about the shelf
     * when leaving, shelfDialog adds the book from the menu, and splTaskDialog is shown after
     * leaving a 10006 sheet.
     */
    private LoginDialog loginDialog;
    private SplTaskDialog splTaskDialog;
    /**
     * bottomSheetDialog is the single-chapter subscribe sheet. bottomSeekDialog is the
     * discount-package sheet.
     */
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetDialog bottomSeekDialog;


    private String ver;
    private String token;
    private int uid;
    private String verCode;
    /**
     * Server base for every request path used here.
     */
    private String BaseUrl;
    private String pageSlideType;
    /**
     * shelf_status from the last readable chapter response. A 0 makes back and the toolbar back
     * button ask about adding the book to the shelf; 0 is also the value before any response
     * arrives.
     */
    private int shelfStatus;
    private int curChannelId;
    /**
     * Code of the latest /chapter/show answer written here: 10000 readable, 10006 and 10007 locked
     * with a preview, 10001 a message. The download's return, the sheet buttons and the dismiss
     * listeners read it.
     */
    private int code;
    /**
     * Image host. The cover and ad pictures are loaded from imageUrl, a slash and the picture
     * path.
     */
    private String imageUrl;
    /**
     * Chapter that the subscribe and discount actions apply to. It is the locked chapter from the
     * server, or last_num when the centre area is tapped or when onResume finds it unset.
     */
    private int czNum;
    private String clientVer;
    /**
     * Balances from the discount response. Their sum is compared with a package's discount_coin to
     * choose between buying and recharging.
     */
    int userCoin;
    int userArch;
    private ImageView pay_sclose;
    private TextView pay_scname,pay_szk,pay_szkcoin,pay_szkchaptecoin,pay_susercoin,user_sarch,pay_szkchapternum;
    private SeekBar seek ;
    /**
     * Package currently picked on the seek bar. Each discount load sets it to the first package.
     */
    private Discount discountData;
    /**
     * Page of the auto-subscribe agreement, opened from the subscribe sheet.
     */
    private static final String webUrlone="https://api.reader.example/note/subscribe";

    /**
     * Chapter entries from the server's chapter list, in the order the reader and the local rows
     * use.
     */
    List<ChapterItemBean> chapterList=new ArrayList<>();
    /**
     * Discount packages for the current chapter, read by the seek bar listener and by the discount
     * row's click.
     */
    private List<Discount> discountList = new ArrayList<>();
    private LinearLayout agree_xieyi_click;
    View firstPageView;
    /**
     * Chapter the reader is on or should open at. It comes from the intent, then from each
     * readable chapter above 0 that is entered, and from each chapter passed to payBook.
     */
    private int last_num;
    /**
     * setSystemBarTransparent runs before super.onCreate and setContentView, so the window flags
     * are set first. initReader must come before initView, which calls the ReaderView it creates,
     * and initData needs bid, BaseUrl and the loading view from initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSystemBarTransparent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        initReader();
        initView();
        initToolbar();
        initData();

        // This runs after initView because the toggle view is found there. A saved 0 means day, so
        // the toggle offers night; a saved 1 means night, so it offers day. Any other value leaves
        // the field at 0 with initView's sun icon.
        if (SharePrefUtil.getInt(MyApplication.getApplication(),"dayNight",0)==0){
            dayNight = 1;
            daynight.setText("黑夜");
            Drawable da = getResources().getDrawable(R.mipmap.night);
            da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
            daynight.setCompoundDrawables(null, da, null, null);
        }else if (SharePrefUtil.getInt(MyApplication.getApplication(),"dayNight",0)==1){
            dayNight = 0;
            daynight.setText("白天");
            Drawable da = getResources().getDrawable(R.mipmap.sun);
            da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
            daynight.setCompoundDrawables(null, da, null, null);
        }
    }

    /**
     * Builds the reader, its adapter and page callbacks, the subscribe sheet, the package sheet,
     * and the first-page view with the add-to-shelf button. bookName is read here, before
     * initView, because MyReaderResolve is built with it.
     */
    private void initReader() {
        bookName = getIntent().getStringExtra("bookName");
        mReaderView = findViewById(R.id.extend_reader);
        mReaderManager = new ReaderView.ReaderManager();

        mAdapter = new ReaderView.Adapter<ChapterItemBean, ChapterContent>() {
            @Override
            public String obtainCacheKey(ChapterItemBean chapterItemBean) {
                // The cache key is the chapter id, the text "userId" and the user's id, so one user's
                // bought chapters are never shown to another. For id 42 and user 7 the key is
                // "42userId7".
                String key =chapterItemBean.getId()+  "userId" + uid;
                return key;
            }

            @Override
            public String obtainChapterName(ChapterItemBean chapterItemBean) {
                return chapterItemBean.getName();
            }

            @Override
            public String obtainChapterContent(ChapterContent chapterContent) {
                return chapterContent.getBody();
            }

            // No request object is supplied. Chapter content comes through downLoad below.
            @Override
            public Request requestParams(ChapterItemBean chapterItemBean) {
                return null;
            }

            // Delegates to syncDownloadContent. A null result means nothing was filled for the
            // chapter.
            @Override
            public ChapterContent downLoad(ChapterItemBean chapterItemBean) {
                return syncDownloadContent(chapterItemBean);
            }
        };

        mReaderView.setReaderManager(mReaderManager);
        mReaderView.setAdapter(mAdapter);
        mReaderManager.setCustomReaderResolve(new MyReaderResolve(bookName));
        // Both callbacks return the manager's status, or null when it throws. A toast tells the
        // user when there is no further chapter.
        mReaderView.setPageChangedCallback(new PageChangedCallback() {
            @Override
            public TurnStatus toPrevPage() {
                TurnStatus status = null;
                try {
                    status = mReaderManager.toPrevPage();
                    if (status == TurnStatus.NO_PREV_CHAPTER) {
                        Toast.makeText(ReadActivity.this, "没有上一页啦", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                        e.printStackTrace();
                    }
                return status;
                }

            @Override
            public TurnStatus toNextPage() {
                TurnStatus status = null;
                try {
                    status = mReaderManager.toNextPage();
                    if (status == TurnStatus.NO_NEXT_CHAPTER) {
                        Toast.makeText(ReadActivity.this, "没有下一页啦", Toast.LENGTH_SHORT).show();
                    }
                    // The last-page ad image is hidden on page 0 of a chapter and when the last
                    // readable response had no ad picture. myBean stays null until some chapter
                    // came back readable.
                    if (myBean!=null) {

                        if (myBean.getData().getAd_chapter() != null && !myBean.getData().getAd_chapter().getSpic().equals("")) {
                            if (mReaderManager.getReaderResolve().getPageIndex() == 0) {
                                imageViewAd.setVisibility(View.GONE);
                            } else {
                                imageViewAd.setVisibility(View.VISIBLE);
                            }

                        } else {
                            imageViewAd.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return status;
            }
        });
        // A missing preference is read as -1. In that case the field's default of 56 is used;
        // otherwise the field takes the kept size, so the size steps start from it.
        if (SharePrefUtil.getInt(MyApplication.getApplication(),"textSize",-1)==-1){
            mReaderView.setTextSize(textSize);

        }else {
            int size = SharePrefUtil.getInt(MyApplication.getApplication(),"textSize",-1);
            textSize = size;
            mReaderView.setTextSize(size);
        }
        mReaderManager.setOnReaderWatcherListener(this);
        // Subscribe sheet for one locked chapter. onChapterChanged and getBookResumes fill its
        // price, balance, discount and chapter-name rows before it is shown.
        bottomSheetDialog = new BottomSheetDialog(this,R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_bottomsheet);
        user_bookcoupon = bottomSheetDialog.findViewById(R.id.user_bookcoupon);
        user_bookrmb= bottomSheetDialog.findViewById(R.id.user_bookrmb);

        discountLinear =bottomSheetDialog.findViewById(R.id.discountLinear);
        discount = bottomSheetDialog.findViewById(R.id.discount);
        vip_text= bottomSheetDialog.findViewById(R.id.vip_text);
        vip_textLinear = bottomSheetDialog.findViewById(R.id.vip_textLinear);
        // Opens the VIP screen with the session extras and the current chapter.
        vip_textLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReadActivity.this, VipActivity.class);
                intent.putExtra("ver", ver);
                intent.putExtra("token", token);
                intent.putExtra("uid", uid);
                intent.putExtra("verCode", verCode);
                intent.putExtra("bid", bid);
                intent.putExtra("last_num", last_num);
                intent.putExtra("baseUrl", BaseUrl);
                intent.putExtra("curChannelId", curChannelId);
                intent.putExtra("imageUrl", imageUrl);
                intent.putExtra("clientVer", clientVer);
                startActivity(intent);
            }
        });
        book_price = bottomSheetDialog.findViewById(R.id.book_price);
        novippayLinear = bottomSheetDialog.findViewById(R.id.novippayLinear);
        novippay= bottomSheetDialog.findViewById(R.id.novippay);
        linear_vis = bottomSheetDialog.findViewById(R.id.linear_vis);
        book_chapter_name = bottomSheetDialog.findViewById(R.id.book_chapter_name);
        auto_subscribe =    bottomSheetDialog.findViewById(R.id.auto_subscribe);
        auto_subscribe.setOnClickListener(this);
        button_pay = bottomSheetDialog.findViewById(R.id.button_pay);
        button_pay.setOnClickListener(this);
        book_close_ln = bottomSheetDialog.findViewById(R.id.book_close_ln);
        // Closing the sheet jumps back to last_num, which a locked chapter does not change, so the
        // reader leaves the preview. When the last code was 10006, the task dialog is shown unless
        // the screen is finishing.
        book_close_ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TurnStatus status = mReaderManager.toSpecifiedChapter(last_num,0);
                    bottomSheetDialog.dismiss();
                    allowNet = 0;
                    if (status==TurnStatus.LOAD_SUCCESS){
                        allowNet = 1;
                        mReaderView.invalidateBothPage();
                        if (code==10006){
                            if (!isFinishing()) {
                                splTaskDialog.show();
                                splTaskDialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    }
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });

        // Package sheet. Its seek bar picks a package by buy_num, and button_paypl buys that
        // package or opens the pay screen.
        bottomSeekDialog = new BottomSheetDialog(this,R.style.BottomSheetDialog);
        bottomSeekDialog.setContentView(R.layout.dialog_paysheet);

        // Any dismissal runs the same jump back to last_num, whether by swipe, by the close row or
        // by a dismiss call in code such as payBook's.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    TurnStatus status = mReaderManager.toSpecifiedChapter(last_num,0);
                    bottomSheetDialog.dismiss();
                    allowNet = 0;
                    if (status==TurnStatus.LOAD_SUCCESS){
                        allowNet = 1;
                        mReaderView.invalidateBothPage();
                        if (code==10006){
                            if (!isFinishing()) {
                                splTaskDialog.show();
                                splTaskDialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    }
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });

        pay_sclose = bottomSeekDialog.findViewById(R.id.pay_sclose);
        vipTopText = bottomSeekDialog.findViewById(R.id.vipTopText);
        vip_bottomText = bottomSeekDialog.findViewById(R.id.vip_bottomText);
        vip_plLinear = bottomSeekDialog.findViewById(R.id.vip_plLinear);
        // The close icon only hides the package sheet; it does not change the reader's position.
        pay_sclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSeekDialog.dismiss();
            }
        });
        vip_plLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReadActivity.this, VipActivity.class);
                intent.putExtra("ver", ver);
                intent.putExtra("token", token);
                intent.putExtra("uid", uid);
                intent.putExtra("verCode", verCode);
                intent.putExtra("bid", bid);
                intent.putExtra("last_num", last_num);
                intent.putExtra("baseUrl", BaseUrl);
                intent.putExtra("curChannelId", curChannelId);
                intent.putExtra("imageUrl", imageUrl);
                intent.putExtra("clientVer", clientVer);
                startActivity(intent);
            }
        });
        pay_susercoin =bottomSeekDialog.findViewById(R.id.pay_susercoin);
        user_sarch =bottomSeekDialog.findViewById(R.id.user_sarch);
        pay_scname = bottomSeekDialog.findViewById(R.id.pay_scname);
        pay_szk = bottomSeekDialog.findViewById(R.id.pay_szk);
        pay_szkcoin = bottomSeekDialog.findViewById(R.id.pay_szkcoin);
        pay_szkchapternum = bottomSeekDialog.findViewById(R.id.pay_szkchapternum);
        pay_szkchaptecoin = bottomSeekDialog.findViewById(R.id.pay_szkchaptecoin);
        button_paypl= bottomSeekDialog.findViewById(R.id.button_paypl);
        button_paypl.setOnClickListener(this);

        seek = bottomSeekDialog.findViewById(R.id.seek);
        seek.setOnSeekBarChangeListener(this);
        // Opens the package sheet only after a discount list has been loaded for this chapter.
        discountLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (discountList.size()<=0){return;}
                bottomSeekDialog.show();
            }
        });
        agree_xieyi =bottomSheetDialog.findViewById(R.id.agree_xieyi);
        agree_xieyi_click = bottomSheetDialog.findViewById(R.id.agree_xieyi_click);
        // Flips the auto-subscribe choice. The image shows the new state, and isAgree is sent as
        // auto_buy_status with the next purchase.
        agree_xieyi_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAgr == 0){
                    isAgree = 0;
                    isAgr = 1;
                    agree_xieyi.setImageResource(R.mipmap.no_xieyi);
                }else if (isAgr == 1){
                    isAgree = 1;
                    isAgr = 0;
                    agree_xieyi.setImageResource(R.mipmap.yes_xieyi);
                }
            }
        });

        //firstpaggelayout，初始化
        firstPageView = LayoutInflater.from(ReadActivity.this).inflate(R.layout.first_page_view_layout,null );
        shelfadd = firstPageView.findViewById(R.id.shelfadd);
        // Attached to the reader's first page, so the add-to-shelf button is drawn on it.
        mReaderView.addView(firstPageView, ReaderView.ChildInPage.FIRST_PAGE);
        // The shelf request fires on ACTION_DOWN. While the finger is down the parent may not
        // intercept, so the press is not taken as a page turn. Returning false leaves the event to
        // the button.
        shelfadd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    addShlfe(bid);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

    }

    /**
     * Reads the session extras, binds the menu, settings and catalogue views, and applies the
     * saved text size, page effect and colours.
     */
    private void initView() {
        gson = new Gson();
        Intent intent = getIntent();
        ver = intent.getStringExtra("ver");
        token = intent.getStringExtra("token");
        // uid goes into the adapter's cache key, so it must be set before chapter downloads begin,
        // which only happens once initData hands over the list.
        uid = intent.getIntExtra("uid",0);
        verCode = intent.getStringExtra("verCode");
        bid= intent.getIntExtra("bid",0);
        // last_num is read before initRecyclerViewAndDrawerLayout, which passes it to the
        // catalogue adapter.
        last_num = intent.getIntExtra("last_num",0);
        BaseUrl = intent.getStringExtra("baseUrl");
        pageSlideType = intent.getStringExtra("pageSlideType");
        curChannelId = intent.getIntExtra("curChannelId",0);
        imageUrl = intent.getStringExtra("imageUrl");
        clientVer = intent.getStringExtra("clientVer");
        titleNameTxtId = findViewById(R.id.titleNameTxtId);
        if (bookName!=null&& !bookName.equals("")) {
            titleNameTxtId.setText(bookName);
        }
        chapter_name = findViewById(R.id.chapter_name);
        mMenuView = findViewById(R.id.menu_view);
        mSettingView = findViewById(R.id.setting_view);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mNavigationView = findViewById(R.id.navigation);
        mRecyclerView = findViewById(R.id.recyclerView);
        gridChapterRecyclerView = findViewById(R.id.gridChapterRecyclerView);

        book_pic = findViewById(R.id.book_pic);
        book_name = findViewById(R.id.book_name);
        book_author = findViewById(R.id.book_author);
        book_totalNum = findViewById(R.id.book_totalNum);

        chv_button = findViewById(R.id.chv_button);
        // Toggles the group grid. The arrow shows down while the grid is open and up while it is
        // hidden.
        chv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gridChapterRecyclerView.getVisibility()==View.GONE){
                    chv_img.setImageResource(R.mipmap.down);
                    gridChapterRecyclerView.setVisibility(View.VISIBLE);
                }else {
                    chv_img.setImageResource(R.mipmap.up);
                    gridChapterRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        chv_text = findViewById(R.id.chv_text);
        chv_img = findViewById(R.id.chv_img);

        initRecyclerViewAndDrawerLayout();

        setting = findViewById(R.id.setting);
        reader_catalogue = findViewById(R.id.reader_catalogue);
        text_prev_chapter = findViewById(R.id.text_prev_chapter);
        text_next_chapter = findViewById(R.id.text_next_chapter);
        setting.setOnClickListener(this);
        reader_catalogue.setOnClickListener(this);
        text_prev_chapter.setOnClickListener(this);
        text_next_chapter.setOnClickListener(this);
        findViewById(R.id.rlcenterClick).setOnClickListener(this);

        Drawable d = getResources().getDrawable(R.mipmap.chapterlist);
        d.setBounds(0, 0, 60, 60);
        reader_catalogue.setCompoundDrawables(null, d, null, null);

        Drawable d1 = getResources().getDrawable(R.mipmap.prev_chapter);
        d1.setBounds(0, 0, 60, 60);
        text_prev_chapter.setCompoundDrawables(null, d1, null, null);

        Drawable d2 = getResources().getDrawable(R.mipmap.next_chapter);
        d2.setBounds(0, 0, 60, 60);
        text_next_chapter.setCompoundDrawables(null, d2, null, null);
        daynight = findViewById(R.id.daynight);
        Drawable d3 = getResources().getDrawable(R.mipmap.sun);
        d3.setBounds(0, 0, 60, 60);
        daynight.setCompoundDrawables(null, d3, null, null);
        daynight.setOnClickListener(this);

        iosLoadingView = findViewById(R.id.iosLoading);
        goshelf = findViewById(R.id.goshelf);
        goshelf.setOnClickListener(this);
        gomenu = findViewById(R.id.gomenu);
        gomenu.setOnClickListener(this);
        isYingdao = findViewById(R.id.isYingdao);
        isYingdao.setOnClickListener(this);
        // The guide overlay shows on each visit until its first tap, which saves config 10.
        if (SharePrefUtil.getInt(this, "config", 0) == 10) {
            isYingdao.setVisibility(View.GONE);
        } else {
            isYingdao.setVisibility(View.VISIBLE);
            isYingdao.setBackgroundColor(0x55000000);
        }
        gifiamgeview = findViewById(R.id.gifiamgeview);
        Glide.with(this).load(R.drawable.bookgif).into(gifiamgeview);


        // Turns the reader's paper effect off; the page background comes from the colour settings
        // below.
        mReaderView.setOpenPaperEffect(false);
        reader_bg_0 = findViewById(R.id.reader_bg_0);
        reader_bg_1 = findViewById(R.id.reader_bg_1);
        reader_bg_2 = findViewById(R.id.reader_bg_2);
        reader_bg_3 = findViewById(R.id.reader_bg_3);
        reader_bg_4 = findViewById(R.id.reader_bg_4);
        reader_bg_0.setOnClickListener(this);
        reader_bg_1.setOnClickListener(this);
        reader_bg_2.setOnClickListener(this);
        reader_bg_3.setOnClickListener(this);
        reader_bg_4.setOnClickListener(this);
        lightSeekBar = findViewById(R.id.light_seek_bar);
        lightSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.app_FFFFFF), PorterDuff.Mode.SRC_ATOP);
        lightSeekBar.getProgressDrawable().
                setColorFilter(getResources().getColor(R.color.app_FFFFFF), PorterDuff.Mode.SRC_ATOP);
        // Each move of the light bar sets the app brightness through ScreenUtils, using the raw
        // progress.
        lightSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ScreenUtils.changeAppBrightness(ReadActivity.this, progress);
            }
        });
        textsizesmall =  findViewById(R.id.textsizesmall);
        modtextsize = findViewById(R.id.def);
        // Shows the same starting size that initReader applied: the saved size, or the field's 56
        // when none is saved.
        if (SharePrefUtil.getInt(MyApplication.getApplication(),"textSize",-1)==-1){
            modtextsize.setText(""+textSize);
        }else {
            int savetext = SharePrefUtil.getInt(MyApplication.getApplication(),"textSize",-1);
            modtextsize.setText(""+savetext);
        }

        textsizesmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps of 2, clamped at 20. The steps start from the field, which holds the kept
                // size (56 when none is kept).
                textSize = textSize - 2;
                if (textSize<=20){
                    textSize = 20;
                }
                modtextsize.setText(""+ textSize);
                mReaderView.setTextSize(textSize);
            }
        });
        textsizebig = findViewById(R.id.textsizebig);


        textsizebig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grows by 2 and stops at 100. A size already at 100 or above is set to 100
                // instead.
                if (textSize >= 100) {
                    textSize = 100;
                }else {
                    textSize = textSize + 2;
                }
                modtextsize.setText("" + textSize);
                mReaderView.setTextSize(textSize);
            }
        });
        findViewById(R.id.tt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the default size 56. The new size is saved in onDestroy like any
                // other.
                textSize = 56;
                modtextsize.setText("" + textSize);
                mReaderView.setTextSize(textSize);
            }
        });
        effect_real_both_way = findViewById(R.id.effect_real_both_way);
        effect_real_both_way.setOnClickListener(this);
        effect_cover =findViewById(R.id.effect_cover);
        effect_cover.setOnClickListener(this);
        effect_slide =  findViewById(R.id.effect_slide);
        effect_slide.setOnClickListener(this);
        effectNone =findViewById(R.id.effect_none);
        effectNone.setOnClickListener(this);
        // A saved effect wins: 0 cover, 1 real both way, 2 slide, 3 none. Only when none is saved
        // (-1) does the intent's pageSlideType pick one, with its own numbering from "1" to "4".
        // Each branch highlights the chosen button and gives the other three the plain background.
        int effect = SharePrefUtil.getInt(MyApplication.getApplication(),"effect",-1);
        if (effect==0){
            effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
            effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            mReaderView.setEffect(new EffectOfCover(ReadActivity.this));
        }else if (effect== 1){
            effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
            effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            mReaderView.setEffect(new EffectOfRealBothWay(ReadActivity.this));
        }else if (effect== 2){
            effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
            effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            mReaderView.setEffect(new EffectOfSlide(ReadActivity.this));
        }else if (effect==3){
            effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
            effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
            mReaderView.setEffect(new EffectOfNon(ReadActivity.this));
        }else {
            //config判断书本点击自带仿真翻页，SharepreU的优先级比较高
            if (pageSlideType.equals("1")){
                effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
                effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                mReaderView.setEffect(new EffectOfCover(ReadActivity.this));
            }else if (pageSlideType.equals("2")){
                effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
                effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                mReaderView.setEffect(new EffectOfRealBothWay(ReadActivity.this));
            }else if (pageSlideType.equals("3")){
                effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
                effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                mReaderView.setEffect(new EffectOfSlide(ReadActivity.this));
            }else if (pageSlideType.equals("4")){
                effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
                mReaderView.setEffect(new EffectOfNon(ReadActivity.this));
            }else {
                effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
                effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                  //默认仿真翻页
            }
        }

        // Each dialog gets this activity as its click listener. Their button ids are handled in
        // onClick.
        shelfDialog = new ShelfDialog(ReadActivity.this, this);

        backShelfDialog = new BackShelfDialog(ReadActivity.this,this);
        loginDialog = new LoginDialog(ReadActivity.this, this);
        splTaskDialog  = new SplTaskDialog(ReadActivity.this,this);
        // Night mode overrides the saved background. The swatches still show the saved choice, but
        // the page gets the dark colour and grey text.
        int colorsConfig = SharePrefUtil.getInt(MyApplication.getApplication(),"ColorsConfig",0);
        int nightDayConfig = SharePrefUtil.getInt(MyApplication.getApplication(),"nightDayConfig",0);

        setBookReaderBg(colorsConfig);
        if (nightDayConfig ==1){
            //黑夜背景和黑夜字体
            mReaderView.setBackgroundColor(  getResources().getColor(R.color.s_1C1C1E));
            ColorsConfig colorsConfig1 = new ColorsConfig();
            colorsConfig1.setTextColor(getResources().getColor(R.color.s_9A999F));
            mReaderView.setColorsConfig(colorsConfig1);
        }else {

            // Each background index has its own pair of page background and text colour. The
            // swatch clicks and the day toggle use the same pairs, so a change must be made in all
            // three places.
            if (colorsConfig==0) {
                //背景
                mReaderView.setBackground(getResources().getDrawable(R.mipmap.defaultreadbg));
                //初始化修改字体颜色
                ColorsConfig colorsConfig1 = new ColorsConfig();
                colorsConfig1.setTextColor(getResources().getColor(R.color.reader_bg_0_4D3A2B));
                mReaderView.setColorsConfig(colorsConfig1);
            }else if (colorsConfig==1) {

                mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_1));
                ColorsConfig colorsConfig1 = new ColorsConfig();
                colorsConfig1.setTextColor(getResources().getColor(R.color.reader_bg_1_63584F));
                mReaderView.setColorsConfig(colorsConfig1);
            }else if (colorsConfig==2) {
                //背景
                mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_2));
                //初始化修改字体颜色
                ColorsConfig colorsConfig1 = new ColorsConfig();
                colorsConfig1.setTextColor(getResources().getColor(R.color.reader_bg_3_343628));
                mReaderView.setColorsConfig(colorsConfig1);
            }else if (colorsConfig==3) {
                //背景
                mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_3));
                //初始化修改字体颜色
                ColorsConfig colorsConfig1 = new ColorsConfig();
                colorsConfig1.setTextColor(getResources().getColor(R.color.reader_bg_4_612F25));
                mReaderView.setColorsConfig(colorsConfig1);
            }else if (colorsConfig==4) {
                //背景
                mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_4));

                //初始化修改字体颜色
                ColorsConfig colorsConfig1 = new ColorsConfig();
                colorsConfig1.setTextColor(getResources().getColor(R.color.reader_bg_2_919AA3));
                mReaderView.setColorsConfig(colorsConfig1);
            }else {
                ColorsConfig colorsConfig1 = new ColorsConfig();
                colorsConfig1.setTextColor(getResources().getColor(R.color.reader_bg_0_4D3A2B));
                mReaderView.setColorsConfig(colorsConfig1);
            }
        }
        }

    /**
     * Sets up the drawer's chapter list and group grid, the drawer lock, and the last-page view
     * with its ad image.
     */
    private void initRecyclerViewAndDrawerLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        gridChapterRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        gridChapterRecyclerView.addItemDecoration(new CommonItemDecoration(0,28,60,40));
        mCatalogueAdapter = new CatalogueAdapter(new CatalogueAdapter.OnItemClickListener() {
            @Override
            public void onClicked(int position) {
                // position indexes the adapter's current list. That row's num string gives the
                // chapter used for the jump and for the highlighted row.
                try {
                    int num = Integer.parseInt(mCatalogueAdapter.getsList().get(position).getNum());
                    mCatalogueAdapter.mposition = num;
                    TurnStatus status = mReaderManager.toSpecifiedChapter(num, 0);
                    allowNet =0;
                    if (status==TurnStatus.LOAD_SUCCESS){
                        allowNet = 1;
                        mReaderView.invalidateBothPage();
                    }
                    mDrawerLayout.closeDrawer(mNavigationView);
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        },last_num);
        mRecyclerView.setAdapter(mCatalogueAdapter);


        // The drawer is locked closed so a swipe cannot open it; only the menu and catalogue
        // buttons open it. While open it is unlocked, so it can be swiped shut.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // Rows are read from the database on every open, so chapters marked bought since
                // the last open show.
                chapterDbItems = mGreenDaoManager.queryChildrenDataAccordField(bid);
                mCatalogueAdapter.setList(chapterDbItems , chapterSplitlist);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Page view attached to the reader's last page. The page callbacks and onChapterChanged
        // show or hide its ad image.
        View endpageview = LayoutInflater.from(ReadActivity.this).inflate(R.layout.last_page_view_layout, null);
        imageViewAd = endpageview.findViewById(R.id.imagead);
        // On ACTION_DOWN, an ad of type "1" looks up the channel route for relate_id, and that id
        // also becomes the channel id and is saved as new_curChannelId. Type "2" saves valueToPage
        // 4 and relate_id and closes the screen. The parent may not intercept until the finger
        // lifts.
        imageViewAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (myBean!=null&&myBean.getData()!=null) {
                        if (myBean.getData().getAd_chapter().getType().equals("1")) {
                            getNeiTuiToPage(Integer.parseInt(myBean.getData().getAd_chapter().getRelate_id()));
                            curChannelId = Integer.parseInt(myBean.getData().getAd_chapter().getRelate_id());
                            SharePrefUtil.saveInt( ReadActivity.this, "new_curChannelId",Integer.parseInt(myBean.getData().getAd_chapter().getRelate_id()) );
                        } else if (myBean.getData().getAd_chapter().getType().equals("2")) {
                            SharePrefUtil.saveInt(ReadActivity.this, "valueToPage", 4);
                            SharePrefUtil.saveInt(ReadActivity.this, "relate_id", Integer.parseInt(myBean.getData().getAd_chapter().getRelate_id()) );
                            finish();
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        mReaderView.addView(endpageview, ReaderView.ChildInPage.LAST_PAGE);

        }
    /**
     * Asks /channel/index for a channel's route and acts on it. home, task, user_shelf and
     * bind_phone save valueToPage 5, 3, 2 and 1 and close this screen; recharge opens the pay
     * screen for a result; chapter opens another reader. Unknown routes do nothing.
     */
    private void getNeiTuiToPage(int relate_id) {
        RxHttp.get(BaseUrl + "/channel/index")
                .add("cur_channel_id",relate_id)
                .asClass(AdPageBean.class)
                .subscribe(adPageBean -> {
                    if (adPageBean.getData().getRoute().equals("home")) {
                       SharePrefUtil.saveInt(ReadActivity.this, "valueToPage", 5);
                            finish();
                    } else if (adPageBean.getData().getRoute().equals("recharge")) {
                        Intent intent = new Intent(ReadActivity.this, PayActivity.class);
                        intent.putExtra("ver", ver);
                        intent.putExtra("token", token);
                        intent.putExtra("uid", uid);
                        intent.putExtra("verCode", verCode);
                        intent.putExtra("bid", bid);
                        intent.putExtra("last_num", last_num);
                        intent.putExtra("baseUrl", BaseUrl);
                        intent.putExtra("curChannelId", curChannelId);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("clientVer", clientVer);
                        startActivityForResult(intent, 1);
                    } else if (adPageBean.getData().getRoute().equals("task")) {
                        SharePrefUtil.saveInt(ReadActivity.this, "valueToPage", 3);
                            finish();
                    } else if (adPageBean.getData().getRoute().equals("chapter")) {
                        Intent readerIntent = new Intent(ReadActivity.this, ReadActivity.class);
                        readerIntent.putExtra("ver", ver);
                        readerIntent.putExtra("token", token);
                        readerIntent.putExtra("uid", uid);
                        readerIntent.putExtra("verCode", verCode);
                        // The bid and num in the response are strings parsed to ints. The new
                        // reader keeps this session's page effect, channel id and image host.
                        readerIntent.putExtra("bid", Integer.parseInt(adPageBean.getData().getBid()));
                        readerIntent.putExtra("last_num", Integer.parseInt(adPageBean.getData().getNum()));
                        readerIntent.putExtra("bookName", adPageBean.getData().getName());
                        readerIntent.putExtra("baseUrl", BaseUrl);
                        readerIntent.putExtra("pageSlideType", pageSlideType);
                        readerIntent.putExtra("curChannelId", curChannelId);
                        readerIntent.putExtra("imageUrl", imageUrl);
                        readerIntent.putExtra("clientVer", clientVer);
                        startActivity(readerIntent);
                    } else if (adPageBean.getData().getRoute().equals("user_shelf")) {
                        SharePrefUtil.saveInt(ReadActivity.this, "valueToPage", 2);
                            finish();
                    } else if (adPageBean.getData().getRoute().equals("bind_phone")) {
                        SharePrefUtil.saveInt(ReadActivity.this, "valueToPage", 1);
                            finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Nothing in this chain moves the error callback to the main thread, hence
                        // runOnUiThread for the toast.
                        runOnUiThread(() -> Toast.makeText(ReadActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show());
                    }
                });
    }
    /**
     * The toolbar's back image follows the same shelf rule as the back key, without the drawer and
     * panel steps.
     */
    private void initToolbar() {
        setSupportActionBar(findViewById(R.id.tool_bar));
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // shelfStatus 0 asks whether to add the book before leaving. Otherwise the screen
                // closes at once.
                if (shelfStatus==0) {
                    if (backShelfDialog!=null) {
                        backShelfDialog.show();
                    }
                }else {
                    finish();
                }
            }
        });

    }
    /**
     * Splits the chapters into groups of 100 named by 1-based ranges and appends them to
     * chapterlistNum. For 250 chapters: i=100 makes "1-100" from indices 0-99, i=200 makes
     * "101-200", and the remainder of 50 makes "201-250" from indices 200-249. For 50 chapters
     * only the remainder group "1-50" is made.
     */
    private void getInitChapterNum(List<ChapterItemBean> chapterlist) {
        int start = 0;
        for (int i = 0;i<=chapterlist.size();i+=100){
            if (i==100){
                List<ChapterItemBean> chapterListSPli= new ArrayList<>();
                ChapterSplitNum chapterSplitNums = new ChapterSplitNum();
                chapterSplitNums.setName(1+start+"-"+i);
                for (int j = 0; j<i;j++){
                    chapterListSPli.add(chapterlist.get(j));
                    chapterSplitNums.setChapter_list(chapterListSPli);
                }
                chapterlistNum.add(chapterSplitNums);
            }else {
               // At i=0 there is no group to close. continue also skips start = i, which leaves
               // start at 0.
               if (start==0){continue;}
                List<ChapterItemBean> chapterListSPli= new ArrayList<>();
                ChapterSplitNum chapterSplitNums = new ChapterSplitNum();
                chapterSplitNums.setName(start+1+"-"+i);
                for (int j = start; j<i;j++){
                    chapterListSPli.add(chapterlist.get(j));
                    chapterSplitNums.setChapter_list(chapterListSPli);
                }
                chapterlistNum.add(chapterSplitNums);
            }
            start = i;

        }
        // The remainder is taken from the field chapterList, the same list initData passes in. A
        // remainder of 0 means the last full group was already closed in the loop.
        int remainder = chapterList.size()%100;
      if (remainder!=0){
            List<ChapterItemBean> chapterListSPli= new ArrayList<>();
            ChapterSplitNum chapterSplitNums = new ChapterSplitNum();
            chapterSplitNums.setName(start+1+"-"+(remainder+start));
            for (int j = start; j<(remainder+start);j++){
                chapterListSPli.add(chapterlist.get(j));
                chapterSplitNums.setChapter_list(chapterListSPli);
            }
            chapterlistNum.add(chapterSplitNums);

        }
    }


    /**
     * Loads the book details and the chapter-list link, then the chapter list itself, and brings
     * the local chapter rows in line with it. The loading view shown here is hidden only by an
     * error here or by the first chapter-change response.
     */
    private void initData() {
       mGreenDaoManager = GreenDaoManager.getInstance();
        try {
            iosLoadingView.setVisibility(View.VISIBLE);
        RxHttp.get(BaseUrl + "/chapter/index")
                .add("bid", bid)
                .asClass(JsonRootBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonRootBean -> {
                    catalListUrl = jsonRootBean.getData().getChapter_list_link();
                    RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                    // The cover URL is imageUrl, a slash and the book's spic. The memory cache is
                    // skipped and the corners are rounded with a 10-pixel radius.
                    Glide.with(this).load(imageUrl+"/"+jsonRootBean.getData().getBook().getSpic()).skipMemoryCache(true).centerCrop().apply(myOptions).into(book_pic);
                    book_name.setText(jsonRootBean.getData().getBook().getName());
                    book_author.setText(jsonRootBean.getData().getBook().getAuthor());
                    book_totalNum.setText("连载至"+jsonRootBean.getData().getBook().getChapter_num()+"章");
                    // Rows are read before the list request so the size checks below can compare
                    // the two.
                    chapterDbItems = mGreenDaoManager.queryChildrenDataAccordField(bid);

                          RxHttp.get(catalListUrl).asClass(ChapterList.class)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(chapterList -> {
                      this.chapterList =chapterList.getChapter_list();
                      if (this.chapterList!=null&&this.chapterList.size()>0) {
                          // The reader works from this list; notifyDataSetChanged tells it the
                          // list has changed.
                          mAdapter.setChapterList(this.chapterList);
                          mAdapter.notifyDataSetChanged();

                          getInitChapterNum(this.chapterList);
                          chapteNumListAdapter = new ChapteNumListAdapter(this, chapterlistNum);
                          gridChapterRecyclerView.setAdapter(chapteNumListAdapter);
                          gridChapterRecyclerView.setVisibility(View.GONE);
                          // The grid starts hidden. Its label shows the first group's range, and
                          // the catalogue shows that group's chapters.
                          chv_text.setText(chapterlistNum.get(0).getName());
                          chv_img.setImageResource(R.mipmap.up);
                          chapteNumListAdapter.setOnItemClickListener(new ChapterGroupClickListener(this));
                          chapterSplitlist = chapterlistNum.get(0).getChapter_list();
                          mCatalogueAdapter.setList(chapterDbItems , chapterSplitlist);
                      }
                        // No rows yet: the book row is inserted and every chapter is stored in one
                        // transaction on an async session. As many rows as chapters: nothing to
                        // do. Fewer rows: only the new chapters are stored. More rows than
                        // chapters falls through unchanged.
                        if (chapterDbItems.size()<=0) {
                            BooKDb booKDb = new BooKDb();
                            booKDb.setBid(bid);
                            booKDb.setBookName(bookName);
                            mGreenDaoManager.insertParentData(booKDb);
                            MyApplication.getDaoInstant().startAsyncSession().runInTx(new StoreAllChaptersTask(this));

                        }else if (chapterDbItems.size()==this.chapterList.size()){
                            return;
                        }else if (chapterDbItems.size()<this.chapterList.size()){
                            MyApplication.getDaoInstant().startAsyncSession().runInTx(new StoreNewChaptersTask(this));
                        }
                }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                            iosLoadingView.setVisibility(View.GONE);
                            Toast.makeText(ReadActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        iosLoadingView.setVisibility(View.GONE);
                        Toast.makeText(ReadActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Jumps to chapter num, page 0, and redraws on success. Any failure is only logged, which
     * matters because it is called from inside a download.
     */
    private void getBookData(int num){
        try {
            TurnStatus status = mReaderManager.toSpecifiedChapter(num,0);
            if (status==TurnStatus.LOAD_SUCCESS){
                mReaderView.invalidateBothPage();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Once the first redirect has run, each return to the screen rechecks czNum (last_num when
     * unset) and reloads its discount packages, so a purchase made on the pay or VIP screen is
     * picked up. A saved valueToPage of 6 or 1 closes this screen as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (firstComein!=1){
            if (czNum==0) {
                czNum = last_num;
            }
            getBookResumes(bid,czNum);
            getDisCountData(czNum);
        }
        int toResult = SharePrefUtil.getInt(this,"valueToPage",-5);
        if (toResult==6){
            finish();
        }else if (toResult==1){
            finish();
    }
    }

    /**
     * Reloads the chapter list after a purchase so the reader fetches the chapters again. defult
     * becomes force_read, and autoPayDefult becomes auto_buy_status on the next /chapter/show
     * requests. num, the chapter bought, becomes last_num, so the subscribe sheet's dismiss
     * listener stays on it. The parameter bid is not used here.
     */
    private void payBook(int bid , final int num , int defult , int autoPayDefult){
        iosLoadingView.setVisibility(View.VISIBLE);
        last_num = num;
        payDefult = defult;
        this.autoPayDefult = autoPayDefult;
        // The work runs in onSubscribe on the calling thread, and the emitted string is ignored.
        // Clearing the cache first makes each chapter download again with the new force_read and
        // auto_buy_status.
        Observable.just("PayBook")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (mReaderManager.getCache() != null) {
                            mReaderManager.getCache().removeAll();
                        }
                        RxHttp.get(catalListUrl).asClass(ChapterList.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(chapterList -> {
                            iosLoadingView.setVisibility(View.GONE);
                            // A successful reload closes the subscribe sheet. Its dismiss listener
                            // then jumps to last_num, which payBook has set to the chapter just
                            // bought.
                            if (bottomSheetDialog.isShowing()){
                                bottomSheetDialog.dismiss();
                            }
                            ReadActivity.this.chapterList =chapterList.getChapter_list();
                            if (ReadActivity.this.chapterList!=null&&ReadActivity.this.chapterList.size()>0) {
                                    mAdapter.setChapterList(ReadActivity.this.chapterList);
                                    mAdapter.notifyDataSetChanged();
                                    mReaderView.invalidateBothPage();
                            }
                    }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                iosLoadingView.setVisibility(View.GONE);
                                Toast.makeText(ReadActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onNext(@NonNull String s) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the menu on a short tap in the middle third while no menu, settings panel or drawer is
     * open. On a 1080-pixel screen, a press at x = 500 records its time; lifting within the
     * long-press timeout and under the paging slop shows the menu and consumes the tap. A press
     * outside 360–720 stores time 0.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //Take the long press time.
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        //Take touch tolerance.
        int touchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();
        int iScreenWidth = ScreenUtils.getScreenWidth(ReadActivity.this);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getX() > iScreenWidth / 3 && ev.getX() < iScreenWidth * 2 / 3) {
                    mDownTime = System.currentTimeMillis();
                } else {
                    mDownTime = 0;
                }
                mDownX = ev.getX();//按下时的X坐标
                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - mDownTime < longPressTimeout
                        && Math.abs(ev.getX() - mDownX) < touchSlop
                        && !mMenuView.isShowing()
                        && !mSettingView.isShowing()
                        && !mDrawerLayout.isDrawerOpen(mNavigationView)) {
                    mMenuView.show();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Time and x of the last ACTION_DOWN. A time of 0 marks a press outside the middle third,
     * whose elapsed time then far exceeds the timeout.
     */
    private long mDownTime;
    private float mDownX;

    /**
     * With shelfStatus 0 and the dialog built, back only asks about the shelf. Otherwise it closes
     * the drawer, the settings or the menu, in that order, before leaving.
     */
    @Override
    public void onBackPressed() {
        if (shelfStatus==0) {
            if (backShelfDialog!=null) {
                backShelfDialog.show();return;
            }

        }
        if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
            mDrawerLayout.closeDrawer(mNavigationView);
        } else if (mSettingView.isShowing()) {
            mSettingView.dismiss();
        } else if (mMenuView.isShowing()) {
            mMenuView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches one chapter for the reader's adapter. subscribeOnCurrent keeps each request on the
     * calling thread, so the nested callbacks have filled content, contentfafei and code before
     * the returns read them. Readable chapters (10000) get the full cleaned body and are marked
     * bought locally; 10006 and 10007 get a preview; other codes return null.
     */
    @SuppressLint("CheckResult")
    public ChapterContent syncDownloadContent(ChapterItemBean chapterItemBean) {
        ChapterContent content = new ChapterContent();
        ChapterContent  contentfafei = new ChapterContent();
        // First entry with a saved position: the request for chapter 0 becomes a jump to last_num,
        // and chapter 0 gets null.
        if (firstComein==1&&last_num>0&&Integer.parseInt(chapterItemBean.getNum())==0){
            getBookData(last_num);
            comfromDelPage = 1;
            firstComein = 2;
            return  null;
        }
        RxHttp.get(BaseUrl + "/chapter/show")
                .add("bid", bid)
                .add("num", chapterItemBean.getNum())
                .add("force_read", payDefult)
                .add("auto_buy_status",autoPayDefult)
                .subscribeOnCurrent()
                .asString()
                .subscribe(s -> {
                    JsonObject rootObject = new JsonParser().parse(s).getAsJsonObject();
                    // code is a field. The returns below, the sheet buttons and the dismiss
                    // listeners read the value written here.
                    code  = rootObject.get("code").getAsInt();
                    if (code == 10000) {
                        myBean = gson.fromJson(s, MyBean.class);
                        RxHttp.get(myBean.getData().getCurrent().getLink())
                                .subscribeOnCurrent()
                                .asClass(ContentRootBean.class)
                                .subscribe(contentRootBean
                                                -> {
                                            String bookChapterContent = getBookChapterContentNew(contentRootBean.getChapter_info().getBody());
                                            content.setBid(chapterItemBean.getId()+"");
                                            content.setName(chapterItemBean.getName());
                                            content.setBody(bookChapterContent);
                                            // The local row for this chapter is marked bought once
                                            // it comes back readable; the row index is the chapter
                                            // num.
                                            if (chapterDbItems.get(Integer.parseInt(chapterItemBean.getNum())).getIs_buy()==0){
                                                chapterDbItems.get(Integer.parseInt(chapterItemBean.getNum())).setIs_buy(1);
                                                mGreenDaoManager.updateChildrenData(chapterDbItems.get(Integer.parseInt(chapterItemBean.getNum())));
                                            }
                                        },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Throwable {
                                            }
                                        }
                                );
                    }else {
                        if (comfromDelPage==1) {
                            comfromDelPage=0;
                        }
                        // Any code other than 10000 is read as a locked-chapter answer, which
                        // holds the chapter's name, number and preview link.
                        noLookBean = gson.fromJson(s, NoLookBean.class);
                        contentfafei.setBid(noLookBean.getData().getBid());
                        contentfafei.setName(noLookBean.getData().getChapter_name());
                        RxHttp.get(noLookBean.getData().getChapter_link())
                                .subscribeOnCurrent()
                                .asClass(ContentRootBean.class)
                                .subscribe(disContentRootBean
                                        -> {
                                    // Locked chapters show only the first 100 characters of the
                                    // cleaned body (all of a shorter one), followed by "...".
                                    String cleaned = getBookChapterContent(disContentRootBean.getChapter_info().getBody());
                                    String bookChapterContent = cleaned.substring(0,Math.min(100, cleaned.length()))+"...";
                                    // The locked chapter becomes the target for the subscribe and
                                    // package buttons.
                                    czNum = Integer.parseInt(noLookBean.getData().getNum());
                                    if (code == 10007 || code == 10006) {
                                        contentfafei.setBody(bookChapterContent);
                                    }
                                    // This runs on the download thread: the toast is shown on the
                                    // main thread.
                                    if (code==10001) {
                                        runOnUiThread(() -> Toast.makeText(this,rootObject.get("msg").getAsString(),Toast.LENGTH_SHORT).show());
                                    }

                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Throwable {

                                    }
                                });
                    }


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                    }} );
        // force_read is one-shot: the download that reloads the chapter after a purchase has sent
        // it, so later chapters are not force-read.
        payDefult = 0;

        // The preview object is returned for 10006 and 10007, the only codes for which its body
        // was set.
        if (code == 10000){
            return content;
        }else if (code == 10007 || code == 10006){
            return contentfafei;
        }

        return null;
    }

    /**
     * Cleans a body for the locked preview. Blank-line pairs are deleted outright, so "a\r\n\r\nb"
     * becomes "ab". The listed HTML entities are removed rather than turned into characters, the
     * two styled paragraph tags are dropped, and each "<p>" becomes two full-width spaces as a
     * paragraph indent.
     */
    private String getBookChapterContent(String bookChapterContent) {
        bookChapterContent = bookChapterContent.replaceAll("\\r\\n\\r\\n", "")
                .replaceAll("&ldquo;", "")
                .replaceAll("&mdash;","")
                .replaceAll("&hellip;","")
                .replaceAll("&rdquo;","")
                .replaceAll("&lsquo;","")
                .replaceAll("&ldquo;","")
                .replaceAll("&middot;","")
                .replaceAll("&nbsp;","");
        if (bookChapterContent.contains("<p style=\"margin-left:0pt; margin-right:0pt; text-align:left\">"))
        {
            bookChapterContent =   bookChapterContent.replaceAll("<p style=\"margin-left:0pt; margin-right:0pt; text-align:left\">","");
        }
        if (bookChapterContent.contains("<p style=\"margin-left:0pt; margin-right:0pt; text-align:justify\">"))
        {
            bookChapterContent =    bookChapterContent.replaceAll("<p style=\"margin-left:0pt; margin-right:0pt; text-align:justify\">","");
        }
        bookChapterContent =    bookChapterContent.replaceAll("<p>","　　");
        return bookChapterContent;
    }
    /**
     * Cleans a readable chapter body. Each run of line breaks with only whitespace between
     * collapses to one "\r\n", so "a\n\n\nb" becomes "a\r\nb", and a null body gives "". "<p>"
     * becomes the two-space indent, and the same entities and styled tags as in
     * getBookChapterContent are removed.
     */
    private String getBookChapterContentNew(String bookChapterContent) {
        if (bookChapterContent!=null) {
            String regEx = "(\r?\n(\\s*\r?\n)+)";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(bookChapterContent);
            bookChapterContent = m.replaceAll("\r\n");
        }else {
            return "";
        }
        bookChapterContent = bookChapterContent.replaceAll("<p>","　　");
        bookChapterContent =   bookChapterContent .replaceAll("&nbsp;","");
            bookChapterContent =    bookChapterContent .replaceAll("&ldquo;","");
            bookChapterContent =  bookChapterContent .replaceAll("&rdquo;","");
            bookChapterContent = bookChapterContent.replaceAll("&mdash;","");
            bookChapterContent = bookChapterContent.replaceAll("&hellip;","");
            bookChapterContent =    bookChapterContent .replaceAll("&lsquo;","");
            bookChapterContent =    bookChapterContent .replaceAll("&middot;","");
            bookChapterContent =    bookChapterContent .replaceAll("<p style=\"margin-left:0pt; margin-right:0pt; text-align:left\">","");
            bookChapterContent = bookChapterContent .replaceAll("<p style=\"margin-left:0pt; margin-right:0pt; text-align:justify\">","");

        return bookChapterContent;
    }


    /**
     * Puts the toggle in the day state, offering night, without saving anything. The swatch clicks
     * and the toggle's night-to-day path call it.
     */
    private void setBaseDay(){
        dayNight = 1;
        daynight.setText("黑夜");
        Drawable d = getResources().getDrawable(R.mipmap.night);
        d.setBounds(0, 0, 60, 60);
        daynight.setCompoundDrawables(null, d, null, null);
    }
    /**
     * Gives the chosen swatch its selected ("s") drawable and the other four their plain ones.
     * Positions outside 0–4 leave the swatches as they are.
     */
    private void setBookReaderBg(int position){
        if (position ==0){
            reader_bg_0.setBackground(getResources().getDrawable(R.drawable.read_bg_s0));
            reader_bg_1.setBackground(getResources().getDrawable(R.drawable.read_bg_1));
            reader_bg_2.setBackground(getResources().getDrawable(R.drawable.read_bg_2));
            reader_bg_3.setBackground(getResources().getDrawable(R.drawable.read_bg_3));
            reader_bg_4.setBackground(getResources().getDrawable(R.drawable.read_bg_4));
        }else if (position==1){
            reader_bg_0.setBackground(getResources().getDrawable(R.drawable.read_bg_0));
            reader_bg_1.setBackground(getResources().getDrawable(R.drawable.read_bg_s1));
            reader_bg_2.setBackground(getResources().getDrawable(R.drawable.read_bg_2));
            reader_bg_3.setBackground(getResources().getDrawable(R.drawable.read_bg_3));
            reader_bg_4.setBackground(getResources().getDrawable(R.drawable.read_bg_4));
        }else if (position==2){
            reader_bg_0.setBackground(getResources().getDrawable(R.drawable.read_bg_0));
            reader_bg_1.setBackground(getResources().getDrawable(R.drawable.read_bg_1));
            reader_bg_2.setBackground(getResources().getDrawable(R.drawable.read_bg_s2));
            reader_bg_3.setBackground(getResources().getDrawable(R.drawable.read_bg_3));
            reader_bg_4.setBackground(getResources().getDrawable(R.drawable.read_bg_4));
        }else if (position==3){
            reader_bg_0.setBackground(getResources().getDrawable(R.drawable.read_bg_0));
            reader_bg_1.setBackground(getResources().getDrawable(R.drawable.read_bg_1));
            reader_bg_2.setBackground(getResources().getDrawable(R.drawable.read_bg_2));
            reader_bg_3.setBackground(getResources().getDrawable(R.drawable.read_bg_s3));
            reader_bg_4.setBackground(getResources().getDrawable(R.drawable.read_bg_4));
        }else if (position==4){
            reader_bg_0.setBackground(getResources().getDrawable(R.drawable.read_bg_0));
            reader_bg_1.setBackground(getResources().getDrawable(R.drawable.read_bg_1));
            reader_bg_2.setBackground(getResources().getDrawable(R.drawable.read_bg_2));
            reader_bg_3.setBackground(getResources().getDrawable(R.drawable.read_bg_3));
            reader_bg_4.setBackground(getResources().getDrawable(R.drawable.read_bg_s4));
        }
    }
    /**
     * Handles this screen's buttons and those of the dialogs built in initView. Each dialog case
     * acts only while its dialog is showing, so a stray id does nothing.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgLinear:
                // Before leaving for the task page, valueToPage 3 is saved and the dialog
                // dismissed.
                if (splTaskDialog!=null&&splTaskDialog.isShowing()) {
                    SharePrefUtil.saveInt(this, "valueToPage", 3);
                            splTaskDialog.dismiss();
                            finish();

                }
                break;
            case R.id.imgTaskLinear:
                if (splTaskDialog!=null&&splTaskDialog.isShowing()) {
                    splTaskDialog.dismiss();
                }
                break;
            case R.id.no_clean:
                if (backShelfDialog!=null&&backShelfDialog.isShowing()) {
                    // Leaves without adding the book to the shelf.
                    backShelfDialog.dismiss();finish();
                }
                break;
            case R.id.add_sure:
                if (backShelfDialog!=null&&backShelfDialog.isShowing()) {
                    mMenuView.dismiss();
                    backShelfDialog.dismiss();
                    // The shelf request is sent and the screen closes without waiting for its
                    // answer.
                    addShlfe(bid);
                    finish();
                }
                break;
            case R.id.cleancache_clean:
                if (shelfDialog!=null&&shelfDialog.isShowing()) {
                    shelfDialog.dismiss();
                }
                break;
            case R.id.cleancache_sure:
                if (shelfDialog!=null&&shelfDialog.isShowing()) {
                    mMenuView.dismiss();
                    shelfDialog.dismiss();
                    addShlfe(bid);
                }
                break;
            // Opens the auto-subscribe agreement page in WebActivity.
            case R.id.auto_subscribe:
                Intent intent = new Intent(ReadActivity.this, WebActivity.class);
                intent.putExtra("webUrl",webUrlone);
                intent.putExtra("title","自动订阅协议");
                startActivity(intent);
                break;
            case R.id.clean_sure:
                if (loginDialog!=null&&loginDialog.isShowing()) {
                    // Opens the pay screen for a result, without the image host and client version
                    // that the other pay intents pass.
                    loginDialog.dismiss();
                    Intent intent0 = new Intent(ReadActivity.this, PayActivity.class);
                    intent0.putExtra("ver", ver);
                    intent0.putExtra("token", token);
                    intent0.putExtra("uid", uid);
                    intent0.putExtra("verCode", verCode);
                    intent0.putExtra("bid", bid);
                    intent0.putExtra("last_num", last_num);
                    intent0.putExtra("baseUrl", BaseUrl);
                    intent0.putExtra("curChannelId", curChannelId);
                    startActivityForResult(intent0, 1);
                }
                break;
            case R.id.clean_quxiao:
                if (loginDialog!=null&&loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
                break;
            case R.id.button_pay:

                // 10006, where the button carries the recharge label, opens the pay screen for a
                // result. 10007 buys czNum with force_read 1 and the chosen auto-subscribe flag.
                // Any other code does nothing.
                if (code == 10006){
                    Intent intent1 = new Intent(ReadActivity.this, PayActivity.class);
                    intent1.putExtra("ver", ver);
                    intent1.putExtra("token", token);
                    intent1.putExtra("uid", uid);
                    intent1.putExtra("verCode", verCode);
                    intent1.putExtra("bid", bid);
                    intent1.putExtra("last_num", last_num);
                    intent1.putExtra("baseUrl", BaseUrl);
                    intent1.putExtra("curChannelId", curChannelId);
                    intent1.putExtra("clientVer", clientVer);
                    startActivityForResult(intent1, 1);
                }else if (code == 10007){
           payBook(bid , czNum ,1,isAgree);

                }

                break;
            case R.id.button_paypl:
                // If coin plus arch is below the picked package's price, the pay screen opens.
                // Otherwise the package's buy_num chapters are bought starting from czNum.
                if (userCoin+userArch<discountData.getDiscount_coin()){
                    Intent intent11 = new Intent(ReadActivity.this, PayActivity.class);
                    intent11.putExtra("ver", ver);
                    intent11.putExtra("token", token);
                    intent11.putExtra("uid", uid);
                    intent11.putExtra("verCode", verCode);
                    intent11.putExtra("bid", bid);
                    intent11.putExtra("last_num", last_num);
                    intent11.putExtra("baseUrl", BaseUrl);
                    intent11.putExtra("curChannelId", curChannelId);
                    intent11.putExtra("clientVer", clientVer);
                    startActivityForResult(intent11, 1);
                }else if (userCoin+userArch>=discountData.getDiscount_coin()){
                    getDisCountAllPay(discountData.getBuy_num());
                }

                break;
            case R.id.goshelf:
                shelfDialog.show();
                break;
            case R.id.gomenu:
                mDrawerLayout.openDrawer(mNavigationView);
                mMenuView.dismiss();
                break;
            // Hides the guide overlay and saves config 10, so initView no longer shows it.
            case R.id.isYingdao:
                isYingdao.setVisibility(View.GONE);
                SharePrefUtil.saveInt(this, "config", 10);
                break;
            // Each swatch puts the toggle back to day, highlights itself, applies its page and
            // text colours and saves its index as ColorsConfig. nightDayConfig is not written
            // here.
            case R.id.reader_bg_0:
                setBaseDay();
                setBookReaderBg(0);
                mReaderView.setBackground(getResources().getDrawable(R.mipmap.defaultreadbg));
                //初始化修改字体颜色
                ColorsConfig colorsConfig1 = new ColorsConfig();
                colorsConfig1.setTextColor(getResources().getColor(R.color.reader_bg_0_4D3A2B));
                mReaderView.setColorsConfig(colorsConfig1);

                SharePrefUtil.saveInt(MyApplication.getApplication(),"ColorsConfig",0);
                break;
            case R.id.reader_bg_1:
                setBaseDay();
                setBookReaderBg(1);
                mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_1));
                ColorsConfig colorsConfig11 = new ColorsConfig();
                colorsConfig11.setTextColor(getResources().getColor(R.color.reader_bg_1_63584F));
                mReaderView.setColorsConfig(colorsConfig11);
                SharePrefUtil.saveInt(MyApplication.getApplication(),"ColorsConfig",1);
                break;
            case R.id.reader_bg_2:
                setBaseDay();
                setBookReaderBg(2);
                mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_2));
                ColorsConfig colorsConfig22 = new ColorsConfig();
                colorsConfig22.setTextColor(getResources().getColor(R.color.reader_bg_3_343628));
                mReaderView.setColorsConfig(colorsConfig22);
                SharePrefUtil.saveInt(MyApplication.getApplication(),"ColorsConfig",2);
                break;
            case R.id.reader_bg_3:
                setBaseDay();
                setBookReaderBg(3);
                mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_3));
                ColorsConfig colorsConfig33 = new ColorsConfig();
                colorsConfig33.setTextColor(getResources().getColor(R.color.reader_bg_4_612F25));
                mReaderView.setColorsConfig(colorsConfig33);
                SharePrefUtil.saveInt(MyApplication.getApplication(),"ColorsConfig",3);
                break;
            case R.id.reader_bg_4:
                setBaseDay();
                setBookReaderBg(4);
                mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_4));
                ColorsConfig colorsConfig44 = new ColorsConfig();
                colorsConfig44.setTextColor(getResources().getColor(R.color.reader_bg_2_919AA3));
                mReaderView.setColorsConfig(colorsConfig44);
                SharePrefUtil.saveInt(MyApplication.getApplication(),"ColorsConfig",4);
                break;

            case R.id.reader_catalogue:
                mDrawerLayout.openDrawer(mNavigationView);
                mMenuView.dismiss();
                break;
            case R.id.text_prev_chapter:
                // toPrevChapter(0) opens the previous chapter at page 0. Statuses other than
                // success and no-previous-chapter do nothing.
                TurnStatus status1 = mReaderManager.toPrevChapter(0);
                if (status1 == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                } else if (status1 == TurnStatus.NO_PREV_CHAPTER) {
                    Toast.makeText(ReadActivity.this, "没有上一章啦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.text_next_chapter:
                TurnStatus status2 = mReaderManager.toNextChapter();
                if (status2 == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                } else if (status2 == TurnStatus.NO_NEXT_CHAPTER) {
                    Toast.makeText(ReadActivity.this, "没有下一章啦", Toast.LENGTH_SHORT).show();
                }
                break;
            //白天夜永久保存
            case R.id.daynight:
                // If dayNight is 0 (night shown), the saved background's colour pair is restored
                // and 0 is saved in both keys. If dayNight is 1 (day shown), the page switches to
                // the dark background with grey text and 1 is saved in both keys.
                int colorsConfig = SharePrefUtil.getInt(MyApplication.getApplication(),"ColorsConfig",0);
                if (dayNight==0){
                setBaseDay();
                    if (colorsConfig==0) {
                        //背景
                        ColorsConfig colorsConfig0 = new ColorsConfig();
                        mReaderView.setBackground(getResources().getDrawable(R.mipmap.defaultreadbg));
                        //初始化修改字体颜色
                        colorsConfig0.setTextColor(getResources().getColor(R.color.reader_bg_0_4D3A2B));
                        mReaderView.setColorsConfig(colorsConfig0);
                    }else  if (colorsConfig==1) {
                        ColorsConfig colorsConfig117 = new ColorsConfig();
                        mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_1));
                        //初始化修改字体颜色
                        colorsConfig117.setTextColor(getResources().getColor(R.color.reader_bg_1_63584F));
                        mReaderView.setColorsConfig(colorsConfig117);
                    }else  if (colorsConfig==2) {
                        ColorsConfig colorsConfig227 = new ColorsConfig();
                        //背景
                        mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_2));
                        //初始化修改字体颜色
                        colorsConfig227.setTextColor(getResources().getColor(R.color.reader_bg_3_343628));
                        mReaderView.setColorsConfig(colorsConfig227);
                    }else  if (colorsConfig==3) {
                        ColorsConfig colorsConfig3337 = new ColorsConfig();
                        //背景
                        mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_3));
                        //初始化修改字体颜色
                        colorsConfig3337.setTextColor(getResources().getColor(R.color.reader_bg_4_612F25));
                        mReaderView.setColorsConfig(colorsConfig3337);
                    } else if (colorsConfig==4) {
                        ColorsConfig colorsConfig4447 = new ColorsConfig();
                        //背景
                        mReaderView.setBackgroundColor(  getResources().getColor(R.color.reader_bg_4));

                        //初始化修改字体颜色
                        colorsConfig4447.setTextColor(getResources().getColor(R.color.reader_bg_2_919AA3));
                        mReaderView.setColorsConfig(colorsConfig4447);
                    }
                    SharePrefUtil.saveInt(MyApplication.getApplication(),"nightDayConfig",0);
                    SharePrefUtil.saveInt(MyApplication.getApplication(),"dayNight",0);
            }else  if (dayNight==1){
                    dayNight = 0;
                    daynight.setText("白天");
                    Drawable da = getResources().getDrawable(R.mipmap.sun);
                    da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
                    daynight.setCompoundDrawables(null, da, null, null);
                    //黑夜背景和黑夜字体
                    ColorsConfig colorsConfig55 = new ColorsConfig();
                    colorsConfig55.setTextColor(getResources().getColor(R.color.s_9A999F));
                    mReaderView.setColorsConfig(colorsConfig55);
                    mReaderView.setBackgroundColor(  getResources().getColor(R.color.s_1C1C1E));
                    SharePrefUtil.saveInt(MyApplication.getApplication(),"nightDayConfig",1);
                    SharePrefUtil.saveInt(MyApplication.getApplication(),"dayNight",1);
                }
                break;
            // Each effect button highlights itself, sets its effect and saves its number under
            // "effect", which initView prefers over the intent's pageSlideType.
            case R.id.effect_real_both_way:
                effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
                effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                mReaderView.setEffect(new EffectOfRealBothWay(ReadActivity.this));
                SharePrefUtil.saveInt(MyApplication.getApplication(),"effect",1);
                break;
            case R.id.effect_cover:
                effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
                effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                mReaderView.setEffect(new EffectOfCover(ReadActivity.this));
                SharePrefUtil.saveInt(MyApplication.getApplication(),"effect",0);
                break;
            case R.id.effect_slide:
                effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
                effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                mReaderView.setEffect(new EffectOfSlide(ReadActivity.this));
                SharePrefUtil.saveInt(MyApplication.getApplication(),"effect",2);
                break;
            case R.id.effect_none:
                effect_real_both_way.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_cover.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effect_slide.setBackground(getResources().getDrawable(R.drawable.bg_zihao));
                effectNone.setBackground(getResources().getDrawable(R.drawable.bg_zihao_true));
                mReaderView.setEffect(new EffectOfNon(ReadActivity.this));
                SharePrefUtil.saveInt(MyApplication.getApplication(),"effect",3);
                break;
            case R.id.setting:
                mMenuView.dismiss();
                mSettingView.show();
                break;
            case R.id.rlcenterClick://点击中间弹出订阅框
                getDisCountOpints(last_num);
                // czNum is set to last_num, so a package bought from this sheet starts at the
                // current chapter.
                czNum = last_num;
                break;
            case R.id.shelfadd:
                addShlfe(bid);
                break;
            default:break;


        }
    }

    @Override
    public void onPageChanged(int position) {
    }

    /**
     * Called when the reader enters a chapter. If a cache exists, it asks /chapter/show for that
     * chapter and handles the answer on the main thread: a readable chapter records progress and
     * updates title, ad and the local bought flag, while a locked one fills and shows the
     * subscribe sheet. The pages are redrawn right after sending, and again for a locked answer.
     */
    @Override
    public void onChapterChanged(int chapterIndex, int pageIndex) {
        // Same first-entry redirect as in syncDownloadContent. Both set firstComein to 2, so it
        // happens once.
        if(mReaderManager.getCache()!=null&&firstComein==1&&last_num>0&&chapterIndex==0){
            getBookData(last_num);
            comfromDelPage = 1;
            firstComein = 2;
                return;
            }
           if(mReaderManager.getCache()!=null){
               RxHttp.get(BaseUrl + "/chapter/show")
                  .add("bid", bid)
                  .add("num", chapterIndex)
                  .add("force_read", payDefult)
                  .add("auto_buy_status",autoPayDefult)
                  .asString()
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(s -> {
                      iosLoadingView.setVisibility(View.GONE);
                      JsonObject rootObject = new JsonParser().parse(s).getAsJsonObject();
                      this.code  = rootObject.get("code").getAsInt();
                      if (code == 10000) {
                          myBean = gson.fromJson(s, MyBean.class);
                          // Keeps shelfStatus current for the back handling.
                          shelfStatus = myBean.getData().getShelf_status();
                          // Only chapters above 0 move last_num, so entering chapter 0 keeps the
                          // position the screen was opened with.
                          if (chapterIndex!=0){
                              last_num = chapterIndex;
                          }
                          // Progress is reported for readable chapters only; the answer and any
                          // error are ignored.
                          RxHttp.get(BaseUrl + "/chapter/read_record")
                                  .add("bid", bid)
                                  .add("num", chapterIndex)
                                  .asString()
                                  .subscribe(s1 -> {

                                  }, new Consumer<Throwable>() {
                                      @Override
                                      public void accept(Throwable throwable) throws Throwable {

                                      }
                                  });
                          imageViewAd.setVisibility(View.GONE);
                          chapter_name.setText(myBean.getData().getCurrent().getName());

                          // On the first chapter-0 answer, the ad picture is loaded and shown when
                          // the response carries one.
                          if(chapterIndex==0&&firstComein==1){
                              firstComein = 2;
                              if (myBean.getData().getAd_chapter() != null && !myBean.getData().getAd_chapter().getSpic().equals("")) {
                                  imageViewAd.setVisibility(View.VISIBLE);
                                  Glide.with(this).load(imageUrl+"/"+myBean.getData().getAd_chapter().getSpic()).skipMemoryCache(true).centerCrop().into(imageViewAd);
                              }else {
                                  imageViewAd.setVisibility(View.GONE);
                              }
                          }

                          if (chapterIndex!=0){
                              last_num = chapterIndex;
                          }
                          // A paid readable chapter whose local row is still unbought starts one
                          // reload through payBook, with force_read and auto_buy_status 0. buyBook
                          // blocks further reloads until a locked chapter resets it.
                          if (Integer.parseInt(myBean.getData().getCurrent().getCoin())>0&&buyBook==0&&chapterDbItems.get(last_num).getIs_buy()==0){
                              buyBook = 1;
                              payBook(bid , last_num ,0,0);

                          }
                          // The chapter entered is marked, chapter 0 too (last_num keeps the saved
                          // position there).
                          if (chapterDbItems.get(chapterIndex).getIs_buy()==0){
                              chapterDbItems.get(chapterIndex).setIs_buy(1);
                              mGreenDaoManager.updateChildrenData(chapterDbItems.get(chapterIndex));
                          }

                          // The ad shows from page 1 on and stays hidden on page 0, matching the
                          // page-turn callback.
                          if (myBean.getData().getAd_chapter()!=null&&!myBean.getData().getAd_chapter().getSpic().equals("")) {
                              if (pageIndex == 0) {
                                  imageViewAd.setVisibility(View.GONE);
                              } else {
                                  imageViewAd.setVisibility(View.VISIBLE);
                              }
                              Glide.with(this).load(imageUrl+"/"+myBean.getData().getAd_chapter().getSpic()).skipMemoryCache(true).centerCrop().into(imageViewAd);
                          }else {
                              imageViewAd.setVisibility(View.GONE);
                          }
                          // Moves the catalogue's highlighted row to this chapter.
                          mCatalogueAdapter.mposition = chapterIndex;
                      } else  {
                          noLookBean = gson.fromJson(s, NoLookBean.class);
                          buyBook = 0;
                          czNum = Integer.parseInt(noLookBean.getData().getNum());
                          try {
                              if (code == 10006) {
                                  // 10006 hides the price row (INVISIBLE keeps its space) and
                                  // gives the button the recharge label. 10007 shows the row and
                                  // gives it the subscribe label. Other codes keep whatever state
                                  // the sheet had.
                                  linear_vis.setVisibility(View.INVISIBLE);
                                  button_pay.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                                  button_pay.setText("去充值");
                              } else if (code == 10007){
                                  linear_vis.setVisibility(View.VISIBLE);
                                  button_pay.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                                  button_pay.setText("立刻订阅");

                              }
                              // The agreement check and isAgree start from the server's
                              // is_auto_buy. Values other than 0 and 1 leave them unchanged.
                              if (noLookBean.getData().getIs_auto_buy()==0){
                                  isAgree = 0;
                                  isAgr = 1;
                                  agree_xieyi.setImageResource(R.mipmap.no_xieyi);
                              }else if (noLookBean.getData().getIs_auto_buy()==1){
                                  isAgree = 1;
                                  isAgr = 0;
                                  agree_xieyi.setImageResource(R.mipmap.yes_xieyi);
                              }
                              if (noLookBean.getData().getDiscount()==null){
                                  discountLinear.setVisibility(View.GONE);
                              }else {
                                  discountLinear.setVisibility(View.VISIBLE);
                                  discount.setText("最低" + noLookBean.getData().getDiscount() + "折");
                              }
                              user_bookrmb.setText(""+noLookBean.getData().getUser_coin());
                              user_bookcoupon.setText(""+noLookBean.getData().getUser_arch());
                              vip_text.setText(noLookBean.getData().getDiscount_desc());
                              // VIP users see the VIP price, with the normal price in the extra
                              // row; others see only the normal price.
                              if (noLookBean.getData().getIs_vip_user()==1){
                                  book_price.setText(""+noLookBean.getData().getVip_coin());
                                  novippayLinear.setVisibility(View.VISIBLE);
                                  novippay.setText("("+noLookBean.getData().getCoin()+")书币");
                              }else {
                                  book_price.setText(""+noLookBean.getData().getCoin());
                                  novippayLinear.setVisibility(View.GONE);
                              }
                              book_chapter_name.setText(noLookBean.getData().getChapter_name());
                              // The sheet is shown unless the screen is closing, and the discount
                              // packages for the locked chapter are loaded so the discount row can
                              // open them.
                              if (!isFinishing()){
                                  bottomSheetDialog.show();
                              }
                              getDisCountData(czNum);
                          }catch (Exception e){
                              e.printStackTrace();
                          }
                          imageViewAd.setVisibility(View.GONE);
                          chapter_name.setText(noLookBean.getData().getChapter_name());

                          // The server's answer wins over the local flag: a chapter marked bought
                          // here is set back to unbought.
                          if (chapterDbItems.get(Integer.parseInt(noLookBean.getData().getNum())).getIs_buy()==1){
                              chapterDbItems.get(Integer.parseInt(noLookBean.getData().getNum())).setIs_buy(0);
                              mGreenDaoManager.updateChildrenData(chapterDbItems.get(Integer.parseInt(noLookBean.getData().getNum())));
                          }

                          mReaderView.invalidateBothPage();
                      }
                  }, throwable -> {
                      iosLoadingView.setVisibility(View.GONE);
                      Toast.makeText(ReadActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                  });

          mReaderView.invalidateBothPage();
        }

    }

    @Override
    public void onChapterDownloadStart(int chapterIndex) {
        isBookCache = 2;

    }

    @Override
    public void onChapterDownloadSuccess(int chapterIndex) {

    }

    @Override
    public void onChapterDownloadError(int chapterIndex) {
    }

    /**
     * From API 21, hides the status bar through the full-screen window flag and system UI flag and
     * makes its colour transparent. Older versions keep the default window.
     */
    protected void setSystemBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //设置系统UI元素的可见性
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Rechecks chapter num after a return to the screen. If it is readable, the sheet closes; when
     * the chapter costs coins and no reload is pending, payBook reloads the list and the reader
     * jumps to num. If it is 10007, the sheet is refilled for it but not shown. The code stays in
     * a local, and only 10007 is copied to the field.
     */
    private void getBookResumes(int bid,int num){
        RxHttp.get(BaseUrl + "/chapter/show")
                .add("bid", bid)
                .add("num", num)
                .add("force_read", payDefult)
                .add("auto_buy_status",autoPayDefult)
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    JsonObject rootObject = new JsonParser().parse(s).getAsJsonObject();
                    int code = rootObject.get("code").getAsInt();
                    if (code==10000){
                        bottomSheetDialog.dismiss();
                        myBean = gson.fromJson(s, MyBean.class);
                        if (Integer.parseInt(myBean.getData().getCurrent().getCoin())>0&&buyBook==0){
                            buyBook = 1;
                            payBook(bid , num , 0,0);
                            TurnStatus status = mReaderManager.toSpecifiedChapter(num,0);
                            if (status==TurnStatus.LOAD_SUCCESS){
                                mReaderView.invalidateBothPage();
                            }

                        }
                    }else if (code==10007){
                        this.code = code;
                        linear_vis.setVisibility(View.VISIBLE);
                        button_pay.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                        button_pay.setText("立刻订阅");

                        noLookBean = gson.fromJson(s, NoLookBean.class);
                        if (noLookBean.getData().getIs_auto_buy()==0){
                            isAgree = 0;
                            isAgr = 1;
                            agree_xieyi.setImageResource(R.mipmap.no_xieyi);
                        }else if (noLookBean.getData().getIs_auto_buy()==1){
                            isAgree = 1;
                            isAgr = 0;
                            agree_xieyi.setImageResource(R.mipmap.yes_xieyi);
                        }
                        if (noLookBean.getData().getDiscount()==null){
                            discountLinear.setVisibility(View.GONE);
                        }else {
                            discountLinear.setVisibility(View.VISIBLE);
                            discount.setText("最低" + noLookBean.getData().getDiscount() + "折");
                        }
                        user_bookrmb.setText(""+noLookBean.getData().getUser_coin());
                        user_bookcoupon.setText(""+noLookBean.getData().getUser_arch());
                        vip_text.setText(noLookBean.getData().getDiscount_desc());
                        if (noLookBean.getData().getIs_vip_user()==1){
                            book_price.setText(""+noLookBean.getData().getVip_coin());
                            novippayLinear.setVisibility(View.VISIBLE);
                            novippay.setText("("+noLookBean.getData().getCoin()+")书币");
                        }else {
                            book_price.setText(""+noLookBean.getData().getCoin());
                            novippayLinear.setVisibility(View.GONE);
                        }
                        book_chapter_name.setText(noLookBean.getData().getChapter_name());
                        getDisCountData(num);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }
    /**
     * Adds the book to the shelf. On code 10000 the first page's button is hidden and the adapter
     * refreshed. The server's message is shown either way, using the application context.
     */
    private void addShlfe(int bid) {
        //添加至书架
        RxHttp.get(BaseUrl + "/shelf/add")
                .add("bid", bid)
                .asClass(BaseModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseModel -> {
                    String msg = baseModel.getMsg();
                    if (baseModel.getCode() ==10000 ){
                        shelfadd.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(ReadActivity.this.getApplicationContext(), msg, Toast.LENGTH_LONG)
                                .show();
                    }else {
                        Toast.makeText(ReadActivity.this.getApplicationContext(), msg, Toast.LENGTH_LONG)
                                .show();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        Toast.makeText(ReadActivity.this.getApplicationContext(), "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Loads the discount packages for chapter num into the package sheet without showing it. It
     * sets the seek bar range, takes the first package as the pick, and fills the balances and
     * sheet texts. Request errors are ignored.
     */
    private void getDisCountData(int num) {
        //优惠订阅
        RxHttp.get(BaseUrl + "/chapter/discount")
                .add("bid", bid)
                .add("num", num)
                .asClass(DiscountModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getCode() == 10000) {
                        discountList = model.getData().getDiscount() ;
                        // The seek bar runs from the first package's buy_num to the last one's, so
                        // the list is expected in rising buy_num order. An empty list throws at
                        // get(lastIndex), and the error consumer swallows it.
                        int lastIndex =  model.getData().getDiscount().size()-1;
                        seek.setMax( model.getData().getDiscount().get(lastIndex).getBuy_num() );
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            seek.setMin(  model.getData().getDiscount().get(0).getBuy_num());
                        }
                        seek.setProgress(  model.getData().getDiscount().get(0).getBuy_num());
                        userArch = model.getData().getUser_arch();
                        userCoin = Integer.parseInt(model.getData().getUser_coin());
                        discountData = model.getData().getDiscount().get(0);
                        // The button label shows recharge when coin plus arch is below the first
                        // package's discount_coin; the click in onClick makes the same test.
                        if (userArch+userCoin<model.getData().getDiscount().get(0).getDiscount_coin()){
                            button_paypl.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                            button_paypl.setText("余额不足，去充值");
                        }else if (userArch+userCoin>=model.getData().getDiscount().get(0).getDiscount_coin()){
                            button_paypl.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                            button_paypl.setText("立刻订阅");
                        }
                        pay_szk.setText(model.getData().getDiscount().get(0).getDiscount()+"折");
                        pay_szkcoin.setText(model.getData().getDiscount().get(0).getCoin()+"书币");
                        pay_szkchapternum.setText("后"+model.getData().getDiscount().get(0).getNeed_buy_num()+"章");
                        pay_szkchaptecoin.setText(model.getData().getDiscount().get(0).getDiscount_coin()+"书币");
                        pay_susercoin.setText(model.getData().getUser_coin());
                        user_sarch.setText(""+model.getData().getUser_arch());
                        pay_scname.setText(model.getData().getChapter_name());
                        vipTopText.setText(model.getData().getVip_desc());
                        vip_bottomText.setText(model.getData().getJump_desc());
                    } else {
                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                    }
                });
            }
    /**
     * Same loading as getDisCountData, but on success the menu closes and the package sheet is
     * shown, and a failed request shows the network toast.
     */
    private void getDisCountOpints(int num) {
        //优惠订阅
        RxHttp.get(BaseUrl + "/chapter/discount")
                .add("bid", bid)
                .add("num", num)
                .asClass(DiscountModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getCode() == 10000) {
                        discountList = model.getData().getDiscount();
                        int lastIndex =  model.getData().getDiscount().size()-1;
                        seek.setMax( model.getData().getDiscount().get(lastIndex).getBuy_num() );
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            seek.setMin(  model.getData().getDiscount().get(0).getBuy_num());
                        }
                        seek.setProgress(  model.getData().getDiscount().get(0).getBuy_num());
                        userArch = model.getData().getUser_arch();
                        userCoin = Integer.parseInt(model.getData().getUser_coin());
                        discountData = model.getData().getDiscount().get(0);
                        if (userArch+userCoin<model.getData().getDiscount().get(0).getDiscount_coin()){
                            button_paypl.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                            button_paypl.setText("余额不足，去充值");
                        }else if (userArch+userCoin>=model.getData().getDiscount().get(0).getDiscount_coin()){
                            button_paypl.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                            button_paypl.setText("立刻订阅");
                        }

                        pay_szk.setText(model.getData().getDiscount().get(0).getDiscount()+"折");
                        pay_szkcoin.setText(model.getData().getDiscount().get(0).getCoin()+"书币");
                        pay_szkchapternum.setText("后"+model.getData().getDiscount().get(0).getNeed_buy_num()+"章");
                        pay_szkchaptecoin.setText(model.getData().getDiscount().get(0).getDiscount_coin()+"书币");
                        pay_susercoin.setText(model.getData().getUser_coin());
                        user_sarch.setText(""+model.getData().getUser_arch());
                        pay_scname.setText(model.getData().getChapter_name());
                        vipTopText.setText(model.getData().getVip_desc());
                        vip_bottomText.setText(model.getData().getJump_desc());
                        mMenuView.dismiss();
                        bottomSeekDialog.show();
                    } else {
                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        Toast.makeText(ReadActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Buys buy_num chapters starting at czNum in one request. On success both sheets close and
     * payBook reloads with force_read 1 and the auto-subscribe choice, so the bought chapter is
     * read again. The server's message is shown either way.
     */
    private void getDisCountAllPay(int buy_num) {
        //购买套餐,
        RxHttp.get(BaseUrl + "/chapter/batch_read")
                .add( "bid",bid)
                .add("num",  czNum)
                .add("buy_num", buy_num)
                .asClass(BaseModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getCode() == 10000) {
                        if ( bottomSeekDialog.isShowing()){

                            bottomSeekDialog.dismiss();
                         }
                        if ( bottomSheetDialog.isShowing()) {
                            bottomSheetDialog.dismiss();
                        }
                   payBook(bid , czNum ,1,isAgree);

                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        Toast.makeText(ReadActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Dismisses only the dialogs still showing, and only those fields are set to null. It then
     * saves the view's current text size as the size for the next start.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (shelfDialog!=null&&shelfDialog.isShowing()) {
            shelfDialog.dismiss();
            shelfDialog = null;
        }
        if (loginDialog!=null&&loginDialog.isShowing()) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        if (backShelfDialog!=null&&backShelfDialog.isShowing()) {
            backShelfDialog.dismiss();
            backShelfDialog = null;
        }
        if (bottomSheetDialog!=null&&bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
            bottomSheetDialog = null;
        }
        if (bottomSeekDialog!=null&&bottomSeekDialog.isShowing()) {
            bottomSeekDialog.dismiss();bottomSeekDialog =null;
        }
        if (splTaskDialog!=null&&splTaskDialog.isShowing()) {
            splTaskDialog.dismiss();
            splTaskDialog = null;
        }
        SharePrefUtil.saveInt(MyApplication.getApplication(), "textSize",mReaderView.getTextSize());
    }

    /**
     * Each call resets the configuration to the defaults, whose font scale is 1, so the system
     * font-size setting does not change the sizes used here.
     */
    @Override
    //去字体大小缩放
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only positions equal to a package's buy_num change the pick; positions between packages keep
     * the last pick and its texts. Below the first package the bar snaps back to it, which below
     * API 26, where setMin is not called, is the only lower limit. With packages at 10, 50 and
     * 100, position 30 changes nothing and 5 snaps to 10.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        for (int i=0;i<discountList.size();i++){
            if (progress==discountList.get(i).getBuy_num()){
                    discountData = discountList.get(i);
                if (userArch+userCoin<discountList.get(i).getDiscount_coin()){
                    button_paypl.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                    button_paypl.setText("余额不足，去充值");
                }else if (userArch+userCoin>=discountList.get(i).getDiscount_coin()){
                    button_paypl.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                    button_paypl.setText("立刻订阅");
                }

                pay_szk.setText(discountList.get(i).getDiscount()+"折");
                pay_szkcoin.setText(discountList.get(i).getCoin()+"书币");
                pay_szkchapternum.setText("后"+discountList.get(i).getNeed_buy_num()+"章");
                pay_szkchaptecoin.setText(discountList.get(i).getDiscount_coin()+"书币");

          }else if (progress<discountList.get(0).getBuy_num()){
                seekBar.setProgress(discountList.get(0).getBuy_num());
                discountData = discountList.get(0);
                if (userArch+userCoin<discountList.get(0).getDiscount_coin()){
                    button_paypl.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                    button_paypl.setText("余额不足，去充值");
                }else if (userArch+userCoin>=discountList.get(0).getDiscount_coin()){
                    button_paypl.setBackground(getResources().getDrawable(R.drawable.rectangle_3));
                    button_paypl.setText("立刻订阅");
                }
                pay_szk.setText(discountList.get(0).getDiscount()+"折");
                pay_szkcoin.setText(discountList.get(0).getCoin()+"书币");
                pay_szkchapternum.setText("后"+discountList. get(0).getNeed_buy_num()+"章");
                pay_szkchaptecoin.setText(discountList. get(0).getDiscount_coin()+"书币");
            }
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    /**
     * Returns true only for a non-null context whose active network reports available. No active
     * network gives false.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Volume down turns back a page and volume up turns forward. Both keys are consumed, so the
     * volume does not change; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                // 点击上一页
                TurnStatus status1 = mReaderManager.toPrevPage();
                if (status1==TurnStatus.LOAD_SUCCESS){
                    mReaderView.invalidateBothPage();
                }else if (status1==TurnStatus.NO_PREV_CHAPTER){
                    Toast.makeText(this,"没有上一页啦",Toast.LENGTH_SHORT).show();
                }
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                // 点击下一页
                TurnStatus status = mReaderManager.toNextPage();
                if (status==TurnStatus.LOAD_SUCCESS){
                    mReaderView.invalidateBothPage();
                }else if (status==TurnStatus.NO_NEXT_CHAPTER){
                    Toast.makeText(this,"没有下一页啦",Toast.LENGTH_SHORT).show();
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
