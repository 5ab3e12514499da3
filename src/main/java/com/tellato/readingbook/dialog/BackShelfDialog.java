/*
 * Shows a centred dialog with two buttons that both report to the one click listener passed in by
 * the caller, which tells them apart by view id. onCreate sets up the window before binding the
 * buttons: transparent background so the layout's own shape shows, a width of 85% of the screen, a
 * height that wraps the content, and no closing on an outside tap.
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

public class BackShelfDialog extends AppCompatDialog {
    private Activity context;
    private View.OnClickListener listener;
    private Button clean;
    private Button addSure;

    public BackShelfDialog(Activity context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_back_shelf);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Screen width is read from the default display; on a 1080 px wide screen, (int) (1080 *
        // 0.85) gives 918 px.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = wm.getDefaultDisplay().getWidth();
        lp.width = (int) (width * 0.85); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Pushes the edited layout params to the window so the new size takes effect.
        onWindowAttributesChanged(lp);
        // Only outside taps are blocked here; the dialog stays cancelable in other ways, such as
        // the back key.
        setCanceledOnTouchOutside(false);

        clean = findViewById(R.id.no_clean);
        addSure = findViewById(R.id.add_sure);
        // Both buttons share one listener, so the caller's onClick must branch on the view id.
        clean.setOnClickListener(listener);
        addSure.setOnClickListener(listener);
    }
}
