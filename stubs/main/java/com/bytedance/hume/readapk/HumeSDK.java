// Stand-in for the ByteDance Hume channel SDK (not served by any registry): reads the channel packaging recorded in the APK, written from this app's calls.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

/** Reads the channel that packaging wrote as the zip comment of the installed APK. */
public class HumeSDK {
    /** The trimmed zip comment of the APK; "" when there is none or the file is missing or unreadable. */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
