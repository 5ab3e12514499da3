package com.tellato.readingbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The reader's menu panel (chapter turns, catalogue, day/night, brightness), laid out in activity_read; hidden until shown.
 */
public class MenuView extends FrameLayout {

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        // GONE, not INVISIBLE, so the panel gives up its space in the layout.
        setVisibility(GONE);
    }

    public boolean isShowing() {
        // A panel set INVISIBLE also counts as not showing.
        return getVisibility() == VISIBLE;
    }
}
