package com.tellato.readingbook.support;

import com.tellato.readingbook.dbUser.GreenDaoManager;
import com.tellato.readingbook.entry.coupon.EasyMessage;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Each Robolectric test starts a fresh application (and database) in the same class loader:
 * drop the process-wide state the app keeps in statics, as a new process would.
 */
public final class AppReset {
    private AppReset() {
    }

    /**
     * Throws NoSuchFieldException if either static field is renamed.
     */
    public static void newProcess() throws Exception {
        Field instance = GreenDaoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Empties the static list in place, dropping whatever the previous test's activities put
        // in it; the list must already exist.
        Field listeners = EasyMessage.class.getDeclaredField("list");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }
}
