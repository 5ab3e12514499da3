/*
 * Checks the reader's text size, backgrounds, night mode, page-turn effect, brightness and guide
 * overlay, and that each choice carries over to the next reader opened. open starts the host once,
 * passes pageSlideType with the usual reader arguments for user 1 and book 3, and waits for the
 * first chapter's text. close takes a reader through pause, stop and destroy so that the following
 * open starts from what it left behind. view returns the ReaderView, whose size, background and
 * effect are asserted.
 */
package com.tellato.readingbook.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;

import com.glong.reader.widget.EffectOfCover;
import com.glong.reader.widget.EffectOfSlide;
import com.glong.reader.widget.ReaderView;
import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.readingbook.support.AppTestBase;
import com.tellato.readingbook.support.Reader;

import org.junit.Test;

import java.util.Map;

import stubs.host.DartSide;

/** Text size, backgrounds, day/night, page-turn effects, brightness, the guide overlay. */
public class ReaderSettingsTest extends AppTestBase {

    private ReadActivity open(String pageSlideType) {
        // The host is started only once per test, so a second open reuses it.
        if (main == null) {
            startMain();
        }
        Map<String, Object> args = readerArgs(1, 3, 0);
        args.put("pageSlideType", pageSlideType);
        dart.call("openReader", args);
        ReadActivity reader = launched(ReadActivity.class);
        // Waits until the first chapter's text (id 30001) is cached, so settings act on a drawn
        // page.
        assertTrue(settle(() -> Reader.cached(reader, "30001") != null));
        return reader;
    }

    private static void close(ReadActivity reader) {
        // Destroying the reader before the next open means that reader starts from the values this
        // one left behind.
        DartSide.CONTROLLERS.get(reader).pause().stop().destroy();
    }

    private static void click(ReadActivity reader, int id, int times) {
        for (int i = 0; i < times; i++) {
            reader.findViewById(id).performClick();
        }
    }

    private static ReaderView view(ReadActivity reader) {
        return reader.findViewById(R.id.extend_reader);
    }

    @Test
    public void textSizeStaysWithinBoundsAndIsKeptForTheNextOpen() {
        ReadActivity reader = open("1");
        click(reader, R.id.textsizebig, 30);
        // Thirty taps stop at 100 and fifty stop at 20, so the size stays within 20 to 100.
        assertEquals("100", text(reader, R.id.def));
        assertEquals(100, view(reader).getTextSize());
        click(reader, R.id.textsizesmall, 50);
        assertEquals("20", text(reader, R.id.def));
        click(reader, R.id.tt, 1);
        click(reader, R.id.textsizebig, 8);
        // Each tap changes the size by 2 (72 to 74 below), so eight taps reaching 72 means tt set
        // it to 56.
        assertEquals(72, view(reader).getTextSize());
        close(reader);

        // The next reader steps from the kept size.
        ReadActivity again = open("1");
        assertEquals("72", text(again, R.id.def));
        assertEquals(72, view(again).getTextSize());
        click(again, R.id.textsizebig, 1);
        assertEquals(74, view(again).getTextSize());
        // Two steps down from 74 give 70, on screen and on the view.
        click(again, R.id.textsizesmall, 2);
        assertEquals("70", text(again, R.id.def));
        assertEquals(70, view(again).getTextSize());
    }

    @Test
    public void backgroundNightAndEffectAreKept() {
        ReadActivity reader = open("1");
        click(reader, R.id.reader_bg_2, 1);
        assertEquals(reader.getResources().getColor(R.color.reader_bg_2), ((ColorDrawable) view(reader).getBackground()).getColor());
        click(reader, R.id.daynight, 1);
        // After switching to night the button offers 白天.
        assertEquals("白天", text(reader, R.id.daynight));
        click(reader, R.id.effect_slide, 1);
        close(reader);

        ReadActivity again = open("1");
        // Night mode shows its own background over the chosen one; switching back to day restores
        // reader_bg_2.
        assertEquals(again.getResources().getColor(R.color.s_1C1C1E), ((ColorDrawable) view(again).getBackground()).getColor());
        assertEquals("白天", text(again, R.id.daynight));
        // The effect is read from the view's private field; the slide choice made earlier outlasts
        // pageSlideType "1".
        assertTrue(Reader.field(view(again), "effect") instanceof EffectOfSlide);
        click(again, R.id.daynight, 1);
        assertEquals(again.getResources().getColor(R.color.reader_bg_2), ((ColorDrawable) view(again).getBackground()).getColor());
    }

    @Test
    public void pageSlideTypeChoosesTheEffectUntilOneIsPicked() {
        // With no effect picked, pageSlideType "1" gives the cover effect and "3" gives slide.
        assertTrue(Reader.field(view(open("1")), "effect") instanceof EffectOfCover);
        assertTrue(Reader.field(view(open("3")), "effect") instanceof EffectOfSlide);
    }

    @Test
    public void brightnessAndTheGuideOverlay() {
        ReadActivity reader = open("1");
        ((SeekBar) reader.findViewById(R.id.light_seek_bar)).setProgress(51);
        // Progress 51 gives a window brightness of 0.2, as 51/255 does.
        assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.isYingdao).getVisibility());
        click(reader, R.id.isYingdao, 1);
        assertEquals(View.GONE, reader.findViewById(R.id.isYingdao).getVisibility());
        close(reader);
        // Once dismissed, the guide overlay stays hidden in later readers.
        assertEquals(View.GONE, open("1").findViewById(R.id.isYingdao).getVisibility());
    }
}
