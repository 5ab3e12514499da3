// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.util;

import java.util.HashMap;
import java.util.Map;

/** Downloaded chapter texts by cache key; the generation counts removeAll calls. */
public class Cache {
    private final Map<String, String> map = new HashMap<>();
    private int generation;

    public synchronized void removeAll() { map.clear(); generation++; }

    public synchronized String get(String key) { return map.get(key); }

    public synchronized void put(String key, String text) { map.put(key, text); }

    public synchronized int getGeneration() { return generation; }
}
