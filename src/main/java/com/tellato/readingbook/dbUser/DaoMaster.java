package com.tellato.readingbook.dbUser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the local store: registers the three DAOs of this package and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper drop every table on upgrade and recreate it, losing all
     * stored books, chapters and chapter texts.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the three tables. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the tables does not
        // fail.
        BooKDbDao.createTable(db, ifNotExists);
        BookNumContentDao.createTable(db, ifNotExists);
        ChapterDbItemDao.createTable(db, ifNotExists);
    }

    /** Drops the three tables. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BooKDbDao.dropTable(db, ifExists);
        BookNumContentDao.dropTable(db, ifExists);
        ChapterDbItemDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each DAO must be registered here, or sessions have no configuration for it.
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(BooKDbDao.class);
        registerDaoClass(BookNumContentDao.class);
        registerDaoClass(ChapterDbItemDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities by key, so loading the same row twice in one session gives
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Development helper: creates the tables on first open, and drops and recreates them on a
     * schema upgrade (stored chapters are only a cache of the server's catalogue).
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough, since on a fresh file the tables cannot exist yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true, so a table that is already gone does not stop the upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
