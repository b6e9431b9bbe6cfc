/*
 * Reads the app's manifest meta-data and keeps every entry whose key contains one of the mediation
 * package prefixes, mapping each key to its string value in insertion order. loadAdapterVersions
 * fills the shared map and must run before getAdapterVersions returns anything useful.
 * getAdapterVersions logs the current contents and returns the live map, not a copy. A missing
 * package is logged as an error and leaves the map as it was.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class AdapterVersionsLoader {

    /**
     * Filled only by loadAdapterVersions. A repeated load overwrites keys already present and
     * never removes entries.
     */
    @NotNull
    public final LinkedHashMap<String, String> adapterVersions = new LinkedHashMap<>();

    public final void loadAdapterVersions(@NotNull Context context) {
        PackageManager packageManager;
        String str;
        ApplicationInfo applicationInfo;
        try {
            str = context.getPackageName();
            packageManager = context.getPackageManager();
            // API 33 and later use the overload that takes a flags object; earlier releases use
            // the int-flag overload. Both ask for meta-data.
            if (Build.VERSION.SDK_INT >= 33) {
                applicationInfo = packageManager.getApplicationInfo(str, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA));
            } else {
                applicationInfo = packageManager.getApplicationInfo(str, PackageManager.GET_META_DATA);
            }
            if (applicationInfo.metaData == null) {
                return;
            }
            Iterable<String> iterable = applicationInfo.metaData.keySet();
            List<String> matchingKeys = new ArrayList<>();
            Iterator<String> keyIterator = iterable.iterator();
            while (true) {
                if (!keyIterator.hasNext()) {
                    break;
                }
                String key = keyIterator.next();
                List list = MediationPackages.mediationPackagePrefixes;
                boolean matched = false;
                // Keep only meta-data keys that contain one of the mediation package prefixes
                if (!(list instanceof Collection) || !list.isEmpty()) {
                    Iterator prefixIterator = list.iterator();
                    while (true) {
                        if (prefixIterator.hasNext()) {
                            String prefix = (String) prefixIterator.next();
                            // A key is kept as soon as it contains any one prefix, and the
                            // remaining prefixes are not checked.
                            if (StringsKt.contains(key, prefix, false)) {
                                matched = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (matched) {
                    matchingKeys.add(key);
                }
            }
            // Values are read in a second pass, after all matching keys are collected. A key whose
            // value is missing or not a string is stored as the empty string.
            for (String key1 : matchingKeys) {
                this.adapterVersions.put(key1, applicationInfo.metaData.getString(key1, ""));
            }
        } catch (PackageManager.NameNotFoundException e) {
            XMediatorLogger.INSTANCE.error_brL6HTI(ConsentLogTag.tag, () -> buildFailureMessage(e));
        }
    }

    public static final String buildFailureMessage(PackageManager.NameNotFoundException nameNotFoundException) {
        return "Failed to get adapter versions: " + nameNotFoundException;
    }

    @NotNull
    public final LinkedHashMap<String, String> getAdapterVersions() {
        // This is the same instance the loader mutates, so callers see later loads and can also
        // change its contents.
        LinkedHashMap<String, String> versions = this.adapterVersions;
        Map map = versions;
        XMediatorLogger.INSTANCE.info_brL6HTI(ConsentLogTag.tag, () -> buildInfoMessage(map));
        return versions;
    }

    public static final String buildInfoMessage(Map map) {
        return "Adapter versions: " + map;
    }
}
