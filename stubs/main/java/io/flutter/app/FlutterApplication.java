// Stand-in for the Flutter embedding (the Flutter engine and the Dart UI are not here): a plain stand-in of the host side, written from this app's calls.
package io.flutter.app;

import android.app.Application;

/** The application base class of a Flutter host app. */
public class FlutterApplication extends Application {
}
