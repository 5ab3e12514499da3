/*
 * Centred pop-up whose clickable parts are an ImageView (imgLinear) and a LinearLayout
 * (imgTaskLinear), both reporting to the listener passed in. Unlike the other dialogs, its window
 * wraps content in both directions instead of taking a share of the screen width, and it never
 * calls setCanceledOnTouchOutside, so the default outside-tap behaviour applies. Its background is
 * made transparent so only the layout's own drawing shows.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.tellato.readingbook.R;

public class SplTaskDialog extends AppCompatDialog {
    private Activity context;
    private View.OnClickListener listener;
    private ImageView imgLinear;
    private LinearLayout imgTaskLinear;

    public SplTaskDialog(Activity context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_spltask);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = wm.getDefaultDisplay().getWidth();
        // Wrap-content width lets the layout decide the size instead of the 85% rule used by the
        // other dialogs.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Applies the wrap-content size to the window.
        onWindowAttributesChanged(lp);
        imgTaskLinear = findViewById(R.id.imgTaskLinear);
        imgLinear = findViewById(R.id.imgLinear);
        // Both views share one listener, so the caller must tell them apart by view id.
        imgTaskLinear.setOnClickListener(listener);
        imgLinear.setOnClickListener(listener);
    }
}
