/*
 * Singleton access point to three greenDAO tables: books (BooKDb), chapter items (ChapterDbItem)
 * and book content rows (BookNumContent). getInstance builds one manager, whose constructor pulls
 * the three DAOs from the session returned by MyApplication.getDaoInstant(), and every later call
 * reuses those references. Chapters are tied to a book only through their BookId column, which
 * queryChildrenDataAccordField filters on, and content rows are found by their Num string.
 */
package com.tellato.readingbook.dbUser;

import com.tellato.MyApplication;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class GreenDaoManager {
    private static final String TAG = "GreenDaoManager";
    /**
     * Created lazily on the first getInstance call and then kept for the life of the process.
     */
    private static GreenDaoManager instance;

    private final BooKDbDao booKDbDao;
    private final ChapterDbItemDao childrenBeanDao;
    private final BookNumContentDao bookNumContentDao;

    /**
     * The outer null test skips the lock once the manager exists; the inner test stops two threads
     * that both saw null from each building a manager.
     */
    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once, so MyApplication.getDaoInstant() must already return a ready session when
     * getInstance is first called.
     */
    private GreenDaoManager() {
        booKDbDao = MyApplication.getDaoInstant().getBooKDbDao();
        childrenBeanDao = MyApplication.getDaoInstant().getChapterDbItemDao();
        bookNumContentDao = MyApplication.getDaoInstant().getBookNumContentDao();
    }


    /**
     * 新增
     *
     * @param book
     */
    public void insertParentData(BooKDb book) {
        // A plain greenDAO insert, so a row whose key already exists makes it fail rather than
        // overwrite.
        booKDbDao.insert(book);
    }

    /**
     * 删除
     *
     * @param id
     */
    public void deleteParentData(Long id) {
        booKDbDao.deleteByKey(id);
    }

    /**
     * Empties the books and chapters tables; BookNumContent rows stay until deleteBookContentData
     * runs.
     */
    public void deleteCache() {
        booKDbDao.deleteAll();
        childrenBeanDao.deleteAll();
    }

    /**
     * 更新
     *
     * @param book
     */
    public void updateParentData(BooKDb book) {
        booKDbDao.update(book);
    }

    /**
     * 查询
     */
    public List<BooKDb> queryAllParentData() {
        QueryBuilder<BooKDb> queryBuilder = booKDbDao.queryBuilder();
        return queryBuilder.list();
    }

    /**
     * 查询
     */
    public void queryAllChildrenForParent() {
        // The loop keeps no result; all that matters is the getChapterDbItemList call on each
        // book.
        QueryBuilder<BooKDb> queryBuilder = booKDbDao.queryBuilder();

        List<BooKDb> allParentData = queryBuilder.list();
        for (BooKDb book : allParentData) {
            // 触发加载每本书的章节列表
            book.getChapterDbItemList();
        }
    }

    /**
     * 新增
     *
     * @param chapter
     */
    public void insertChildrenData(ChapterDbItem chapter) {
        childrenBeanDao.insert(chapter);
    }

    /**
     * 新增
     *
     * @param chapter
     */
    public void insertChildrenOrReplace(ChapterDbItem chapter) {
        // insertOrReplace overwrites a row with the same key instead of failing, so saving the
        // same chapter twice is allowed.
        childrenBeanDao.insertOrReplace(chapter);
    }

    /**
     * 删除
     *
     * @param id
     */
    public void deleteChildrenData(Long id) {
        childrenBeanDao.deleteByKey(id);
    }

    /**
     * 更新
     *
     * @param chapter
     */
    public void updateChildrenData(ChapterDbItem chapter) {
        childrenBeanDao.update(chapter);
    }

    public void deleteChildren() {
        childrenBeanDao.deleteAll();
    }

    /**
     * 查询
     */
    public List<ChapterDbItem> queryAllChildrenData() {
        QueryBuilder<ChapterDbItem> queryBuilder = childrenBeanDao.queryBuilder();
        return queryBuilder.list();
    }


    /**
     * 查询
     */
    public List<ChapterDbItem> queryChildrenDataAccordField(long bookId) {
        QueryBuilder<ChapterDbItem> queryBuilder = childrenBeanDao.queryBuilder();

        // Returns only chapters whose BookId equals bookId, and an empty list when the book has
        // none stored.
        return queryBuilder.where(ChapterDbItemDao.Properties.BookId.eq(bookId)).list();
    }

    /**
     * 新增
     *
     * @param content
     */
    public void insertBookContentnData(BookNumContent content) {
        // Though named insert, this uses insertOrReplace, so content with an existing key replaces
        // the old row.
        bookNumContentDao.insertOrReplace(content);
    }

    public void deleteBookContentData() {
        bookNumContentDao.deleteAll();
    }

    /**
     * 查询
     */
    public List<BookNumContent> queryBookNumContent(String num) {
        QueryBuilder<BookNumContent> queryBuilder = bookNumContentDao.queryBuilder();

        // Exact match on the Num column; the result is a list that may hold zero or several rows.
        return queryBuilder.where(BookNumContentDao.Properties.Num.eq(num)).list();
    }
}
