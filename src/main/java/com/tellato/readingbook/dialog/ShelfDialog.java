/*
 * Centred dialog with two buttons, cleancache_clean and cleancache_sure, that both send their
 * clicks to the listener given at construction. onCreate gives the window a transparent
 * background, a width of 85% of the screen and a content-wrapping height, and turns off closing on
 * an outside tap, so the user has to answer through a button or a cancel such as the back key.
 */
package com.tellato.readingbook.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

import com.tellato.readingbook.R;

public class ShelfDialog extends AppCompatDialog {
    private Activity context;
    private View.OnClickListener listener;
    private Button cleancache_clean;
    private Button cleancache_sure;

    public ShelfDialog(Activity context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_shelf);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For a 1440 px wide screen the dialog width becomes (int) (1440 * 0.85) = 1224 px; the
        // cast drops any fraction.
        int width = wm.getDefaultDisplay().getWidth();
        lp.width = (int) (width * 0.85); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Hands the modified params back so the size and height take effect on the window.
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(false);

        cleancache_clean = findViewById(R.id.cleancache_clean);
        cleancache_sure = findViewById(R.id.cleancache_sure);
        // The same listener serves both buttons; telling them apart is left to the caller via view
        // id.
        cleancache_clean.setOnClickListener(listener);
        cleancache_sure.setOnClickListener(listener);
    }
}
