/*
 * Works the GreenDao chapter store directly, with books as parent rows and chapters as child rows
 * tied to them by book id. Before each test, AppReset.newProcess resets the app state, and then
 * the singleton store is taken.
 */
package com.tellato.readingbook.dbUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellato.readingbook.support.AppReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The chapter store behind getDbBookChapterList and deleteDbCache, on MyApplication's database. */
@RunWith(RobolectricTestRunner.class)
public class ChapterStoreTest {
    private GreenDaoManager store;

    @Before
    public void setUp() throws Exception {
        AppReset.newProcess();
        store = GreenDaoManager.getInstance();
    }

    /**
     * Builds a chapter of book bid numbered num. For bid 7 and num "0", the key is "c70" and the
     * name is "第0章".
     */
    private static ChapterDbItem chapter(long bid, String num) {
        return new ChapterDbItem(null, "c" + bid + num, bid, "第" + num + "章", "0", num, null, 0);
    }

    @Test
    public void storesQueriesByBookMarksBoughtAndClears() {
        store.insertParentData(new BooKDb(null, 7, "书七"));
        store.insertChildrenData(chapter(7, "0"));
        store.insertChildrenData(chapter(7, "1"));
        // Book 8 has no parent row, yet its chapter is stored and kept apart from book 7 when
        // querying by id.
        store.insertChildrenData(chapter(8, "0"));

        List<ChapterDbItem> book7 = store.queryChildrenDataAccordField(7);
        assertEquals(2, book7.size());
        assertEquals("第1章", book7.get(1).getName());
        // The parent's list is resolved through the book id, so it holds only the two chapters of
        // book 7.
        assertEquals(2, store.queryAllParentData().get(0).getChapterDbItemList().size());

        book7.get(1).setIs_buy(1);
        // The change reaches the database only through updateChildrenData. Querying again proves
        // that it was written and that book 8 was not touched.
        store.updateChildrenData(book7.get(1));
        assertEquals(1, store.queryChildrenDataAccordField(7).get(1).getIs_buy());
        assertEquals(0, store.queryChildrenDataAccordField(8).get(0).getIs_buy());

        // deleteCache empties both tables, the chapters and the books.
        store.deleteCache();
        assertTrue(store.queryAllChildrenData().isEmpty());
        assertTrue(store.queryAllParentData().isEmpty());
    }
}
