package com.tellato.readingbook.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.glong.reader.widget.ReaderView;
import com.tellato.readingbook.ReadActivity;

import java.lang.reflect.Field;

/** Reads the state of a ReadActivity under test. */
public final class Reader {
    private Reader() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static ReaderView.ReaderManager manager(ReadActivity reader) {
        return field(reader, "mReaderManager");
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Draws one frame of the activity's window, as the display would (drives view animations). */
    public static void frame(Activity activity) {
        // A 1x1 bitmap is enough: only the draw pass matters, not the pixels it produces.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    /** Row position of a list, laid out as on a tall screen so every row is bound. */
    public static View row(RecyclerView list, int position) {
        // A row that falls below 20000 px gets no view holder, and this then throws a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The chapter the reader is on. */
    public static int chapter(ReadActivity reader) {
        // This is -1 until the reader has opened a chapter.
        return field(manager(reader), "chapter");
    }

    /** A finger's tap at (x, y) of the window, through the activity as the display sends it. */
    public static void tap(Activity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Up comes 50 after down at the same point, inside the touch slop, so ReaderView takes it
        // as a tap. A tap on the left third turns back, and one on the right third turns forward.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The text the reader holds for a chapter id (its cache key is id + "userId" + the user's id). */
    public static String cached(ReadActivity reader, String chapterId) {
        // Chapter "10004" for uid 2 gives the key "10004userId2"; the reader's uid field must hold
        // an Integer.
        return manager(reader).getCache().get(chapterId + "userId" + Reader.<Integer>field(reader, "uid"));
    }
}
