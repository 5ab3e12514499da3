package com.tellato;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen helpers of the reader: the window's brightness and the screen width.
 */
public class ScreenUtils {

    /** Sets this window's brightness from 0 to 255 (the system brightness is left alone). */
    public static void changeAppBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A negative value gives control back to the system setting; values above 255 are capped
        // at full, e.g. 128 becomes 128/255f ≈ 0.50.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(brightness, 255) / 255f;
        window.setAttributes(lp);
    }

    /**
     * Width in physical pixels, not dp.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
