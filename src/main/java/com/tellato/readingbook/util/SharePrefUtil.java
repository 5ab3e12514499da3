package com.tellato.readingbook.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small int settings of the app (reader settings, values handed between screens), kept in one
 * SharedPreferences file.
 */
public class SharePrefUtil {
    private static final String FILE_NAME = "readingbook_config";

    private static SharedPreferences prefs(Context context) {
        // Every call opens the same file in private mode, so all screens share one key space and
        // keys must not clash.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        // apply() writes in the background, but a later getInt in the same process already sees
        // the value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
