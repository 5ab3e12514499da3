/*
 * Centred dialog whose two buttons, found as clean_quxiao and clean_sure, pass their clicks to one
 * caller-supplied listener. In onCreate the window gets a transparent background, a width of 85%
 * of the screen, a wrap-content height, and is not dismissed when the user taps outside it.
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

public class LoginDialog extends AppCompatDialog {
    private Activity context;
    private View.OnClickListener listener;
    private Button cleancache_clean;
    private Button cleancache_sure;

    public LoginDialog(Activity context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_login);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // On a 720 px wide screen the dialog gets (int) (720 * 0.85) = 612 px.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = wm.getDefaultDisplay().getWidth();
        lp.width = (int) (width * 0.85); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Applies the changed params; without this call the width and height edits would not reach
        // the window.
        onWindowAttributesChanged(lp);
        // Outside taps are ignored, but other cancels such as the back key still close the dialog.
        setCanceledOnTouchOutside(false);

        cleancache_clean = findViewById(R.id.clean_quxiao);
        cleancache_sure = findViewById(R.id.clean_sure);
        // One shared listener handles both buttons, so the caller must check the clicked view's
        // id.
        cleancache_clean.setOnClickListener(listener);
        cleancache_sure.setOnClickListener(listener);
    }
}
