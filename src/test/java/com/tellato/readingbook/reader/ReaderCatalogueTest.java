/*
 * Checks the reader's book header, and a catalogue cut into groups of at most 100 chapters. It
 * also checks the lock and current-chapter marks on catalogue rows, and that the chapter list is
 * stored locally. groupNames reads the reader's private group list by reflection and formats each
 * group as "name:count", so one list assert covers both the group bounds and the group sizes. The
 * stored chapters are checked through GreenDaoManager, keyed by book id. One test pre-fills that
 * store to check that only missing chapters are added. Another test rebuilds the server so that
 * catalogue requests fail.
 */
package com.tellato.readingbook.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tellato.readingbook.R;
import com.tellato.readingbook.ReadActivity;
import com.tellato.readingbook.dbUser.ChapterDbItem;
import com.tellato.readingbook.dbUser.GreenDaoManager;
import com.tellato.readingbook.entry.nowbook.ChapterSplitNum;
import com.tellato.readingbook.support.AppTestBase;
import com.tellato.readingbook.support.Reader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

/** Book header, catalogue in groups of 100, lock icons, current chapter, chapter store. */
public class ReaderCatalogueTest extends AppTestBase {

    private static List<String> groupNames(ReadActivity reader) {
        List<String> names = new ArrayList<>();
        // Reflection on the chapterlistNum field; for a 120-chapter book this yields "1-100:100"
        // and "101-120:20".
        for (ChapterSplitNum group : Reader.<List<ChapterSplitNum>>field(reader, "chapterlistNum")) {
            names.add(group.getName() + ":" + group.getChapter_list().size());
        }
        return names;
    }

    @Test
    public void headerGroupsLocksAndStore() {
        ReadActivity reader = openReader(1, 1, 0);
        assertTrue(settle(() -> text(reader, R.id.chapter_name).equals("第1章 初遇")));
        assertEquals("星河旧梦", Reader.text(reader.findViewById(R.id.navigation), R.id.book_name));
        assertEquals("林深", Reader.text(reader.findViewById(R.id.navigation), R.id.book_author));
        assertEquals("连载至120章", Reader.text(reader.findViewById(R.id.navigation), R.id.book_totalNum));
        ImageView cover = reader.findViewById(R.id.book_pic);
        assertTrue(settle(() -> cover.getDrawable() != null));
        assertEquals(List.of("1-100:100", "101-120:20"), groupNames(reader));
        assertEquals("1-100", Reader.text(reader.findViewById(R.id.navigation), R.id.chv_text));

        // The catalogue opens from the menu; it reads the stored chapters as the drawer opens.
        assertTrue(settle(() -> Reader.<List<?>>field(reader, "chapterDbItems").size() == 120));
        reader.findViewById(R.id.reader_catalogue).performClick();
        DrawerLayout drawer = reader.findViewById(R.id.drawerLayout);
        assertTrue(settle(() -> {
            // Each poll advances a frame so the drawer's opening animation can finish.
            Reader.frame(reader);
            return drawer.isDrawerOpen(reader.findViewById(R.id.navigation));
        }));
        RecyclerView catalogue = reader.findViewById(R.id.recyclerView);
        // Only the selected group is listed, so the first group gives 100 rows, not 120.
        assertEquals(100, catalogue.getAdapter().getItemCount());
        assertEquals(View.GONE, Reader.row(catalogue, 0).findViewById(R.id.isbuyimage).getVisibility());
        // Row 0 is a free chapter with no lock icon, and row 3 (第4章) is locked.
        assertEquals(View.VISIBLE, Reader.row(catalogue, 3).findViewById(R.id.isbuyimage).getVisibility());
        int current = ((TextView) Reader.row(catalogue, 0).findViewById(R.id.catalogue_item_text)).getCurrentTextColor();
        // The current chapter's row is drawn in the highlight colour.
        assertEquals(reader.getResources().getColor(R.color.s_00C188), current);

        // Picking the second group shows its 20 chapters.
        RecyclerView groups = reader.findViewById(R.id.gridChapterRecyclerView);
        // chv_button opens the grid of groups; its row 1 is "101-120".
        reader.findViewById(R.id.chv_button).performClick();
        Reader.row(groups, 1).performClick();
        // Idling the main looper lets the click's adapter update run before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("101-120", Reader.text(reader.findViewById(R.id.navigation), R.id.chv_text));
        assertEquals(20, catalogue.getAdapter().getItemCount());
        assertEquals("第101章 初遇", ((TextView) Reader.row(catalogue, 0).findViewById(R.id.catalogue_item_text)).getText().toString());

        // Every chapter is stored once, for this book.
        assertTrue(settle(() -> GreenDaoManager.getInstance().queryChildrenDataAccordField(1).size() == 120));
    }

    @Test
    public void catalogueThatCannotLoadEndsTheLoadingAndSaysSo() throws Exception {
        startMain();
        // The arguments are built while the first server runs, so they keep its address after it
        // stops.
        Map<String, Object> args = readerArgs(1, 1, 0);
        server.stop(); // no server answers at the reader's address
        server = ApiServer.start();
        dart.call("openReader", args);
        ReadActivity reader = launched(ReadActivity.class);
        // The loading view must be hidden even when the catalogue request fails.
        assertTrue(settle(() -> reader.findViewById(R.id.iosLoading).getVisibility() == View.GONE));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupsAtOneHundredAndTwoHundredFifty() {
        ReadActivity hundred = openReader(1, 4, 0);
        // Groups are built only after the catalogue answer arrives, so each case waits for a
        // non-empty list first.
        assertTrue(settle(() -> !Reader.<List<?>>field(hundred, "chapterlistNum").isEmpty()));
        assertEquals(List.of("1-100:100"), groupNames(hundred));

        ReadActivity hundredOne = openReader(1, 5, 0);
        assertTrue(settle(() -> !Reader.<List<?>>field(hundredOne, "chapterlistNum").isEmpty()));
        // A 101st chapter opens a second group of one, named "101-101".
        assertEquals(List.of("1-100:100", "101-101:1"), groupNames(hundredOne));

        ReadActivity long250 = openReader(1, 6, 0);
        assertTrue(settle(() -> !Reader.<List<?>>field(long250, "chapterlistNum").isEmpty()));
        assertEquals(List.of("1-100:100", "101-200:100", "201-250:50"), groupNames(long250));
    }

    @Test
    public void onlyNewChaptersAreStoredWhenTheCatalogueGrew() {
        startMain();
        GreenDaoManager store = GreenDaoManager.getInstance();
        for (int i = 0; i < 4; i++) {
            // Four of book 3's chapters are stored beforehand under the name "old", so the reader
            // should add only the rest.
            store.insertChildrenData(new ChapterDbItem(null, String.valueOf(30001 + i), 3L, "old", "0", String.valueOf(i), null, 1));
        }
        openReader(1, 3, 0);
        // Book 3 has six chapters, so the count reaches 6 once the two missing ones are added.
        assertTrue(settle(() -> store.queryChildrenDataAccordField(3).size() == 6));
        // The condition is never true, so settle runs its whole wait and any late extra inserts
        // would show in the asserts below.
        settle(() -> false);
        List<ChapterDbItem> stored = store.queryChildrenDataAccordField(3);
        assertEquals(6, stored.size());
        // The fourth row still has its old name, so stored rows are kept rather than rewritten;
        // the fifth row comes from the server.
        assertEquals("old", stored.get(3).getName());
        assertEquals("第5章 回信", stored.get(4).getName());
    }
}
