/*
 * Driver of the Flutter host stand-in (the Dart UI and engine are not here), for runs and tests:
 * plays the Dart side of MainActivity's method channel and, as Android would, launches the
 * activities the app asks to start and runs the main looper while answers arrive.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

public final class DartSide implements BinaryMessenger.DartListener {
    public static final String CHANNEL = "tenwen.com/Reader";
    private static final int STEP_MS = 20;

    /** The controllers of the activities launched, to drive their lifecycle (pause, resume). */
    public static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new java.util.WeakHashMap<>();

    /** What the Android side invoked on the Dart side: {channel, method, arguments}. */
    public final List<Object[]> invoked = new CopyOnWriteArrayList<>();
    private final BinaryMessenger messenger;

    public DartSide(FlutterActivity activity) {
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        messenger.setDartListener(this);
    }

    @Override
    public void onInvoke(String channel, String method, Object arguments) {
        invoked.add(new Object[]{channel, method, arguments});
    }

    /** One answer of the Android handler. */
    public static final class Answer {
        public volatile boolean done, notImplemented;
        public volatile Object value;
        public volatile String error;

        @Override
        public String toString() {
            return !done ? "(no answer)" : notImplemented ? "notImplemented" : error != null ? "error " + error : "success " + value;
        }
    }

    /** Sends a method call to the app's handler of the channel. */
    public Answer call(String method, Map<String, Object> arguments) {
        Answer answer = new Answer();
        // The call and its result pass here as objects, while over a real Flutter engine a
        // MethodChannel encodes them to bytes and BinaryMessenger.send takes a ByteBuffer.
        messenger.send(CHANNEL, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.value = result;
                answer.done = true;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer.error = code + ": " + message;
                answer.done = true;
            }

            @Override
            public void notImplemented() {
                answer.notImplemented = true;
                answer.done = true;
            }
        });
        return answer;
    }

    /**
     * Runs the main looper, its clock following real time, until done holds (true) or timeoutMs
     * passes (false). Background work (requests, chapter downloads) posts its results meanwhile.
     */
    public static boolean settle(BooleanSupplier done, long timeoutMs) {
        for (long waited = 0; ; waited += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            if (done.getAsBoolean()) {
                return true;
            }
            if (waited >= timeoutMs) {
                return false;
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Launches, as Android would, the next activity the app started; null when none. */
    public static Activity launchNext() {
        // Robolectric only records the intents given to startActivity and launches nothing, so
        // this builds and sets up the started activity itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // An activity-alias of the manifest starts its target activity.
        ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
        String name = info != null && info.targetActivity != null ? info.targetActivity : intent.getComponent().getClassName();
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
