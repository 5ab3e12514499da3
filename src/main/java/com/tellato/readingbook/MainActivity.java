/*
 * Acts as the Flutter host activity and answers calls on one method channel, either by starting
 * the native ReadActivity or by replying from the local database, SharedPreferences, the Hume
 * channel SDK or the stored OAID. configureFlutterEngine creates the channel and its handler.
 * onCreate passes that channel field to handleOpenClick, which parses any push payload in the
 * launch intent and posts a "notifyclick" call back to Dart. onCreate also starts the identifier
 * SDK with this activity as the listener, and OnSupport stores the OAID that getOaid later
 * returns. Any reply that comes before that callback carries a null oaid.
 */
package com.tellato.readingbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.tellato.MyApplication;
import com.tellato.readingbook.dbUser.ChapterDbItem;
import com.tellato.readingbook.dbUser.GreenDaoManager;
import com.tellato.readingbook.util.SharePrefUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttp;
import rxhttp.wrapper.callback.Function;
import rxhttp.wrapper.param.Param;

public class MainActivity extends FlutterActivity implements IIdentifierListener {
    private static final String CHANNEL = "tenwen.com/Reader";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private String oaid;
    private MethodChannel methodChannel;
    //greenDao
    private GreenDaoManager mGreenDaoManager;
    private Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGreenDaoManager = GreenDaoManager.getInstance();
        gson = new Gson();
        handleOpenClick(methodChannel, getIntent());
        MdidSdkHelper.InitSdk(this, true, this);  //注册oaid
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Dart must open a channel under the same CHANNEL name for the calls in either direction
        // to match.
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        methodChannel.setMethodCallHandler((call, result) -> {
                    if (call.method.equals("openReader")) {
                        if (call.arguments != null) {
                            String ver = call.argument("ver");
                            String token = call.argument("token");
                            String phone = call.argument("phone");
                            String verCode = call.argument("verCode");
                            // uid, bid, last_num and curChannelId are unboxed into int, so Dart
                            // has to send each of them as an integer.
                            int uid = call.argument("uid");
                            int bid = call.argument("bid");
                            int last_num = call.argument("last_num");
                            String bookName = call.argument("bookName");
                            String baseUrl = call.argument("baseUrl");
                            String pageSlideType = call.argument("pageSlideType");
                            int curChannelId = call.argument("curChannelId");
                            String imageUrl = call.argument("imageUrl");
                            String clientVer = call.argument("clientVer");
                            Intent mIntent = new Intent(this, ReadActivity.class);
                            mIntent.putExtra("ver", ver);
                            mIntent.putExtra("token", token);
                            mIntent.putExtra("uid", uid);
                            mIntent.putExtra("verCode", verCode);
                            mIntent.putExtra("bid", bid);
                            mIntent.putExtra("last_num", last_num);
                            mIntent.putExtra("bookName", bookName);
                            mIntent.putExtra("baseUrl", baseUrl);
                            mIntent.putExtra("phone", phone);
                            mIntent.putExtra("pageSlideType", pageSlideType);
                            mIntent.putExtra("curChannelId", curChannelId);
                            mIntent.putExtra("imageUrl", imageUrl);
                            mIntent.putExtra("clientVer", clientVer);
                            // Sets a single global hook, so every later RxHttp request gets these
                            // headers. Each new openReader call replaces the hook and its captured
                            // values.
                            RxHttp.setOnParamAssembly(new Function<Param, Param>() {
                                @Override
                                public Param apply(Param p) {
                                    return p.addHeader("ver", ver)
                                            .addHeader("token", token)
                                            .addHeader("uid", String.valueOf(uid))
                                            .addHeader("verCode", verCode)
                                            .addHeader("osType", "1")
                                            .addHeader("clientVer", clientVer);
                                }
                            });
                            startActivity(mIntent); //跳转到本地阅读器界面
                        }
                        // Runs even when arguments are null, so Dart always gets a reply and no
                        // reader is opened in that case.
                        result.success(null);
                    } else if (call.method.equals("getDbBookChapterList")) { //DB数据库中保存的书章节内容
                        int bid = call.argument("bid"); //书的bid
                        getDbBookChapterList(bid,result); //DB数据库中根据书的bid获得章节内容
                    }else if(call.method.equals("deleteDbCache")){
                        deleteDbCache();
                        result.success(null);
                    } else if (call.method.equals("valueToPage")) {
                        valueToPage(result);
                    }else if (call.method.equals("getRelateId")) {
                        getRelateId(result);
                    } else if (call.method.equals("saveAdValue")) {
                        // The int is read under the argument key "saveAdValue" and stored under
                        // the preference key "valueToPage".
                        int value = call.argument("saveAdValue");
                        saveAdValue(value);
                        result.success(null);
                    } else if (call.method.equals("getAndroidCurChannelId")) {
                        getAndroidCurChannelId(result);
                    } else if (call.method.equals("getHumeChannel")) {
                        getHumeChannel(result);
                    }else if(call.method.equals("getOaid")){
                        getOaid(result);
                    }else {
                        result.notImplemented();
                    }
                }
        );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent() calls see the newest one.
        // handleOpenClick is called only from onCreate.
        setIntent(intent);
        super.onNewIntent(intent);
    }
    @Override
    protected void onResume() {

        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //DB 数据中根据书的bid获得章节内容
    private void getDbBookChapterList(int bid, MethodChannel.Result result) {
        List<ChapterDbItem> allItems = mGreenDaoManager.queryChildrenDataAccordField(bid);
        // The chapter list is serialized to a JSON string, so Dart gets text to decode and no
        // structured list. An empty query result becomes "[]".
        result.success(gson.toJson(allItems));
    }

    //清除数据库缓存
    private void deleteDbCache(){
        mGreenDaoManager.deleteCache();
    }

    private void valueToPage(MethodChannel.Result result) {
        // Falls back to -1 when nothing has been saved. After saveAdValue(3) it returns 3.
        result.success(SharePrefUtil.getInt(MyApplication.getApplication(), "valueToPage", -1));
    }

    private void getRelateId(MethodChannel.Result result) {
        // Unlike the other preference reads, this one falls back to 0.
        result.success(SharePrefUtil.getInt(MyApplication.getApplication(), "relate_id", 0));
    }

    private void saveAdValue(int value) {
        SharePrefUtil.saveInt(MyApplication.getApplication(), "valueToPage", value);
    }

    private void getAndroidCurChannelId(MethodChannel.Result result) {
        result.success(SharePrefUtil.getInt(MyApplication.getApplication(), "new_curChannelId", -1));
    }

    public void getHumeChannel(MethodChannel.Result result) {
        // Returns whatever channel string the Hume SDK reads from the installed package.
        result.success(HumeSDK.getChannel(getApplicationContext()));
    }

    public void getOaid(MethodChannel.Result result){
        result.success(oaid);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        // The OAID is only stored when a supplier is present, so a null supplier leaves the field
        // at its earlier value.
        oaid = _supplier.getOAID();

        // An all-zero identifier is replaced with an empty string before it is stored.
        if (oaid.equals("00000000-0000-0000-0000-000000000000")){
            oaid = "";
        }
    }

    private void handleOpenClick(MethodChannel methodChannel, Intent intent) {
        // The intent's data URI comes first. The "JMessageExtra" extra is read only when the URI
        // is missing or empty.
        String data = null;
        //从 intent data 获取推送信息
        if (intent.getData() != null) {
            data = intent.getData().toString();
        }

        //从 extras 获取 JPush 附带的信息
        if (TextUtils.isEmpty(data) && intent.getExtras() != null) {
            data = intent.getExtras().getString("JMessageExtra");
        }

        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            // optString yields "" and optInt yields 0 for missing keys, so a payload with no
            // fields still reaches Dart as empty strings and "0".
            JSONObject jsonObject = new JSONObject(data);
            final String msgId = jsonObject.optString(KEY_MSGID);
            // The cast keeps only the low 8 bits, so an int of 300 becomes 44.
            final byte whichPushSDK = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            final String title = jsonObject.optString(KEY_TITLE);
            final String content = jsonObject.optString(KEY_CONTENT);
            final String extras = jsonObject.optString(KEY_EXTRAS);

            // The Handler is bound to the current thread's looper, so invokeMethod runs on that
            // thread after 100 ms.
            new Handler().postDelayed(() -> {
                Map<String, String> map = new HashMap<>();
                map.put("msgId", msgId);
                map.put("whichPushSDK", whichPushSDK + "");
                map.put("title", title);
                map.put("content", content);
                map.put("extras", extras);
                methodChannel.invokeMethod("notifyclick", map);
            }, 100);
        } catch (JSONException e) {
            // A payload that is not JSON is logged and dropped, and nothing is sent to Dart.
            e.printStackTrace();
        }
    }
}
