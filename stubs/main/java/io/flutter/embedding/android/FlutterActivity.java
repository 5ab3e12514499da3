// Stand-in for the Flutter embedding (the Flutter engine and the Dart UI are not here): a plain stand-in of the host side, written from this app's calls.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/** Activity that owns a FlutterEngine, created in onCreate and handed to configureFlutterEngine. */
public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Flutter, no FlutterView is set as the content view.
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine made in onCreate (null before); a test driver reaches the messenger through it. */
    public FlutterEngine getFlutterEngine() { return flutterEngine; }
}
