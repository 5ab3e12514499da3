/*
 * Centred dialog that reuses the clean_quxiao and clean_sure button ids and sends clicks from both
 * to one caller-supplied listener. onCreate makes the window background transparent, sets the
 * width to 85% of the screen and the height to wrap content, and disables closing on an outside
 * tap. The buttons exist only after onCreate, which runs when the dialog is first shown, so the
 * listener is wired then rather than in the constructor.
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

public class VipDialog extends AppCompatDialog {
    private Activity context;
    private View.OnClickListener listener;
    private Button cleancache_clean;
    private Button cleancache_sure;

    public VipDialog(Activity context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_vip);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With a 1080 px wide display, (int) (1080 * 0.85) sets the width to 918 px.
        int width = wm.getDefaultDisplay().getWidth();
        lp.width = (int) (width * 0.85); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Sends the changed params to the window so the new size applies.
        onWindowAttributesChanged(lp);
        // An outside tap does nothing, though the back key can still cancel.
        setCanceledOnTouchOutside(false);

        cleancache_clean = findViewById(R.id.clean_quxiao);
        cleancache_sure = findViewById(R.id.clean_sure);
        cleancache_clean.setOnClickListener(listener);
        cleancache_sure.setOnClickListener(listener);
    }


}
