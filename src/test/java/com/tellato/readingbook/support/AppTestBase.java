package com.tellato.readingbook.support;

import android.app.Activity;
import android.content.Intent;

import com.tellato.readingbook.MainActivity;
import com.tellato.readingbook.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.host.DartSide;
import stubs.server.ApiServer;

/**
 * A new app process against a new API server stand-in; MainActivity is started as the launcher
 * would, and the Dart side is played through the Flutter host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected ApiServer server;
    protected MainActivity main;
    protected DartSide dart;

    @Before
    public void startServer() throws Exception {
        // Statics from the previous test are dropped before this test's server and activities come
        // up.
        AppReset.newProcess();
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Main is kept in the field so openReader and the tests reuse it. The Dart side is attached
     * after onCreate but before onStart and onResume run.
     */
    protected MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        main = controller.get();
        dart = new DartSide(main);
        controller.start().resume();
        return main;
    }

    protected MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** openReader's arguments, as the Dart side sends them. */
    protected Map<String, Object> readerArgs(int uid, int bid, int lastNum) {
        Map<String, Object> args = new HashMap<>();
        args.put("ver", "1.0.0");
        // These values follow from the arguments: uid 2 and bid 1 give token "t2" and bookName
        // "书1".
        args.put("token", "t" + uid);
        args.put("phone", "");
        args.put("verCode", "100");
        args.put("uid", uid);
        args.put("bid", bid);
        args.put("last_num", lastNum);
        args.put("bookName", "书" + bid);
        // The API URL and the image URL both point at this test's server.
        args.put("baseUrl", server.baseUrl());
        args.put("pageSlideType", "1");
        args.put("curChannelId", 0);
        args.put("imageUrl", server.baseUrl());
        args.put("clientVer", "1.0.0");
        return args;
    }

    /** Opens the reader the way the app does: openReader on the channel, then Android starts it. */
    protected ReadActivity openReader(int uid, int bid, int lastNum) {
        // Starts main first if the test has not, so dart exists for the call.
        if (main == null) {
            startMain();
        }
        dart.call("openReader", readerArgs(uid, bid, lastNum));
        // Throws ClassCastException if the next launched activity is not a ReadActivity, unlike
        // launched, which gives null.
        return (ReadActivity) DartSide.launchNext();
    }

    /** The text of a TextView of the activity's window. */
    protected static String text(Activity activity, int id) {
        return Reader.text(activity.getWindow().getDecorView(), id);
    }

    /**
     * True only if done held within DartSide.settle's limit of 5000; callers assert the result.
     */
    protected static boolean settle(BooleanSupplier done) {
        return DartSide.settle(done, 5000);
    }

    /** Launches the activity the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launched(Class<T> type) {
        Activity activity = DartSide.launchNext();
        // Another activity type gives null, so callers can use assertNotNull.
        return type.isInstance(activity) ? (T) activity : null;
    }
}
