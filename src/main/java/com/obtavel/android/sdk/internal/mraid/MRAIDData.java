/*
 * Process-wide registry that lets an int key, such as an Intent extra, recover a live object.
 * register keys each object by its identity hash code and returns that key, find looks the key up,
 * and unregister removes it. The holder class creates the single instance on first use.
 */
package com.obtavel.android.sdk.internal.mraid;

import java.util.HashMap;
import java.util.Map;

public class MRAIDData {
    private Map<Integer, Object> entries = new HashMap<>();

    //static wrapper class
    private static class SingletonHolder {
        static private final MRAIDData instance = new MRAIDData();
    }
    static MRAIDData getInstance() {
        return SingletonHolder.instance;
    }

    //hide constructors
    private MRAIDData() {}

    int register(Object object) {
        int hash = System.identityHashCode(object);
        entries.put(hash, object);
        return hash;
    }

    Object find(int hash) {
        return entries.get(Integer.valueOf(hash));
    }

    void unregister(Object object) {
        int hash = System.identityHashCode(object);
        entries.remove(Integer.valueOf(hash));
    }
}
