package com.tellato.readingbook.support;

import com.tellato.readingbook.dbUser.GreenDaoManager;

import java.lang.reflect.Field;

/**
 * Each Robolectric test starts a fresh application (and database) in the same class loader:
 * drop the process-wide GreenDaoManager so it is built again on the new session, as in a new
 * process.
 */
public final class AppReset {
    private AppReset() {
    }

    public static void newProcess() throws Exception {
        Field instance = GreenDaoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
