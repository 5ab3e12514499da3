/*
 * Application entry point that, on process start, saves itself in a static field, gives RxHttp a
 * shared OkHttp client and opens the greenDAO database. Other classes then reach the application
 * and the DAO session through the static getters. Both fields stay null until onCreate has run.
 */
package com.tellato;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellato.readingbook.dbUser.DaoMaster;
import com.tellato.readingbook.dbUser.DaoSession;

import io.flutter.app.FlutterApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttp;

public class MyApplication extends FlutterApplication {

    private static DaoSession daoSession;
    private static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;

        // Registers the client built below with RxHttp, so requests made through RxHttp use its
        // 10-second connect, read and write timeouts.
        RxHttp.init(getDefaultOkHttpClient(), false);

        setupDatabase();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * 数据库配置
     */
    private void setupDatabase() {
        //创建数据库wdbBook.db
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "wdbBook.db");
        //获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);

        // This one session per process is what getDaoInstant hands out.
        daoSession = daoMaster.newSession();
    }

    /**
     * 获取可以操作Entry数据的对象
     * @return DaoSession
     */
    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    /**
     * 获取Application
     * @return
     */
    public static Application getApplication() {
        return sApplication;
    }


    private static OkHttpClient getDefaultOkHttpClient() {

        return  new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
    }
}
