/*
 * Picks a VersionWrapper for the running device. createVersionWrappers sorts three wrappers by
 * base version and gives each a range that reaches to the next wrapper's base.
 * findSupportedVersion walks that list and takes the first version that the API level allows and
 * that builds without throwing. findWrapperForRange checks that version against a parsed range
 * string and returns the wrapper whose range holds it.
 */
package unnamed;

import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 辅助类查找支持版本
 */

public class VersionSelector {

    /**
     * 返回第一个可用的支持版本
     * 给定的包装器
     *
     * @param versionWrappers 要检查的版本包装器
     * @return 第一个支持的版本
     */
    @Nullable
    @VersionApi
    public static Version findSupportedVersion(@NonNull List<Pair<VersionRange, VersionWrapper>> versionWrappers) {
        // List order decides the result: with the sorted list from createVersionWrappers, the
        // oldest usable wrapper wins. An empty list gives null.
        for (Pair<VersionRange, VersionWrapper> entry : versionWrappers) {
            VersionWrapper wrapper = entry.second;

            // If the Android system version doesn't support the version wrapper
            if (Build.VERSION.SDK_INT < wrapper.getMinApiLevel()) {
                continue;
            }

            // If the version could not be created
            Version version = getVersionOrNull(wrapper);

            if (version == null) {
                continue;
            }

            // Return the supported version
            return version;
        }

        // Return null (No version was supported)
        return null;
    }

    /**
     * 找到适合指定版本范围的版本包装器。
     *
     * @param versionRangeString 要检查的版本范围
     * @return 版本包装器(如果存在)
     */
    @Nullable
    public static VersionWrapper findWrapperForRange(@NonNull String versionRangeString) {
        // 如果范围字符串无效
        VersionRange targetVersionRange = VersionRange.parse(versionRangeString);

        if (targetVersionRange == null) {
            return null;
        }

        // 获取版本和范围包装器
        List<Pair<VersionRange, VersionWrapper>> versionWrappers = createVersionWrappers();

        // 找到第一个支持的版本，如果不存在，则返回null
        Version currentVersion = findSupportedVersion(versionWrappers);

        if (currentVersion == null) {
            return null;
        }

        // 如果目标范围与支持的版本不匹配，则返回null
        if (!targetVersionRange.contains(currentVersion)) {
            // Returned when the current version lies outside the requested range, before any
            // wrapper range is checked.
            return null;
        }

        // 返回与范围匹配的第一个版本包装程序
        for (Pair<VersionRange, VersionWrapper> wrapper : versionWrappers) {
            VersionRange range = wrapper.first;

            // The wrapper returned is the one whose range holds the current version, which need
            // not be the wrapper that produced that version.
            if (range.contains(currentVersion)) {
                return wrapper.second;
            }
        }

        // 返回null（没有匹配的版本包装器）
        return null;
    }

    /**
     * 创建一个以从最旧到最新的顺序输出包装器的版本列表。
     * 每个包装器都有一个映射到它的支持范围。
     *
     * @return 已排序的版本和范围包装列表列表
     */
    @NonNull
    @VersionApi
    public static List<Pair<VersionRange, VersionWrapper>> createVersionWrappers() {
        // 创建版本和范围包装器
        final List<Pair<VersionRange, VersionWrapper>> entries = new ArrayList<>();
        // Insertion order does not matter, because the list is sorted by base version next.
        final List<VersionWrapper> wrappers = new ArrayList<VersionWrapper>() {
            {
                add(new KitKatWrapper());
                add(new LollipopWrapper());
                add(new PieWrapper());
            }
        };

        // 按版本排序包装器（从最早到最新）
        Collections.sort(wrappers, (wrapper, comparisonWrapper) -> wrapper.getBaseVersion().compareTo(comparisonWrapper.getBaseVersion()));

        // 将包装器读入范围对中
        int wrappersSize = wrappers.size();

        for (int index = 0; index < wrappersSize; index++) {
            VersionWrapper wrapper = wrappers.get(index);
            VersionWrapper nextWrapper = index < wrappersSize - 1 ? wrappers.get(index + 1) : null;

            // 创建与此包装器关联的版本范围
            Version startVersion = wrapper.getBaseVersion();
            // Example with bases A < B < C: the ranges run from A to B, from B to C, and from C
            // with a null end, so the newest wrapper has no upper bound.
            Version endVersion = nextWrapper != null ? nextWrapper.getBaseVersion() : null;
            VersionRange versionRange = new VersionRange(startVersion, endVersion, true, false);

            // 将包装器的范围和包装器放入列表
            Pair<VersionRange, VersionWrapper> entry = new Pair<>(versionRange, wrapper);

            entries.add(entry);
        }

        // 返回创建的条目
        return entries;
    }

    /**
     * 返回版本包装器的版本，如果获取失败，则返回 null。
     *
     * @param versionWrapper 要使用的版本包装
     * @return 版本，如果无法创建版本，则为空
     */
    @VersionApi
    @Nullable
    public static Version getVersionOrNull(@NonNull VersionWrapper versionWrapper) {
        // Catches every Throwable, errors included, so one failing wrapper makes the search move
        // on instead of aborting it.
        try {
            return versionWrapper.getVersion();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
