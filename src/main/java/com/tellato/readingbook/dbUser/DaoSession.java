/*
 * Holds one greenDAO session over a database, with a DAO for each entity type: BooKDb,
 * BookNumContent and ChapterDbItem. The constructor copies each DAO's config, gives it an identity
 * scope of the requested type, creates the DAO bound to this session and registers it by entity
 * class. clear() empties those scopes.
 */
package com.tellato.readingbook.dbUser;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final BooKDbDao booKDbDao;
    private final DaoConfig booKDbDaoConfig;
    private final BookNumContentDao bookNumContentDao;
    private final DaoConfig bookNumContentDaoConfig;
    private final ChapterDbItemDao chapterDbItemDao;
    private final DaoConfig chapterDbItemDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each config is cloned so this session's identity scope is its own. The map must hold an
        // entry for every DAO class, or get returns null and the clone call throws.
        this.booKDbDaoConfig = daoConfigMap.get(BooKDbDao.class).clone();
        this.booKDbDaoConfig.initIdentityScope(type);
        this.bookNumContentDaoConfig = daoConfigMap.get(BookNumContentDao.class).clone();
        this.bookNumContentDaoConfig.initIdentityScope(type);
        this.chapterDbItemDaoConfig = daoConfigMap.get(ChapterDbItemDao.class).clone();
        this.chapterDbItemDaoConfig.initIdentityScope(type);
        this.booKDbDao = new BooKDbDao(this.booKDbDaoConfig, this);
        this.bookNumContentDao = new BookNumContentDao(this.bookNumContentDaoConfig, this);
        this.chapterDbItemDao = new ChapterDbItemDao(this.chapterDbItemDaoConfig, this);
        // Registration by entity class lets the generic session methods pick the right DAO for an
        // object.
        registerDao(BooKDb.class, this.booKDbDao);
        registerDao(BookNumContent.class, this.bookNumContentDao);
        registerDao(ChapterDbItem.class, this.chapterDbItemDao);
    }

    /**
     * After clearing, cached entity instances are dropped, and the next load reads fresh objects
     * from the database.
     */
    public void clear() {
        this.booKDbDaoConfig.clearIdentityScope();
        this.bookNumContentDaoConfig.clearIdentityScope();
        this.chapterDbItemDaoConfig.clearIdentityScope();
    }

    public BooKDbDao getBooKDbDao() {
        return this.booKDbDao;
    }

    public BookNumContentDao getBookNumContentDao() {
        return this.bookNumContentDao;
    }

    public ChapterDbItemDao getChapterDbItemDao() {
        return this.chapterDbItemDao;
    }
}
