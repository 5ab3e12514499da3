// Stand-in for the MSA device-ID SDK (com.bun.miitmdid, not served by any registry): a plain stand-in of the phone's OAID service, written from this app's calls.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/** Reads the OAID the stand-in device holds in the secure setting "oaid". */
public class MdidSdkHelper {
    private static final String NO_OAID = "00000000-0000-0000-0000-000000000000";

    /** Calls listener.OnSupport(true, supplier) before returning; answers 0 (success). */
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        String stored = Settings.Secure.getString(context.getContentResolver(), "oaid");
        String oaid = TextUtils.isEmpty(stored) ? NO_OAID : stored;
        if (listener != null) listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
