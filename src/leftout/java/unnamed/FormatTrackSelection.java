/*
 * Describes a set of formats chosen from one track group, with lookups between positions in the
 * selection, positions in the group and Format objects. It also holds two int constants and a
 * marker annotation.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 轨道选择的接口。
 */
public interface FormatTrackSelection {

    /**
     * 表示未设置的值：0。
     */
    int UNSET = 0;

    /**
     * 表示默认最大值：10000。
     */
    int DEFAULT_MAX_VALUE = 10000;

    /**
     * Retention is SOURCE, so this marker is absent at runtime and reflection cannot see it.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.TYPE_USE)
    @interface TypeUseMarker {
    }

    /**
     * 返回轨道组。
     */
    TrackGroupInfo getTrackGroup();

    /**
     * 返回轨道选择的类型。
     */
    int getType();

    /**
     * 返回所选轨道中的格式个数。
     */
    int length();

    /**
     * 返回指定索引处的格式。
     *
     * @param index 所选轨道中的索引
     */
    Format getFormat(int index);

    /**
     * 返回指定索引处的格式在轨道组中的索引。
     *
     * @param index 所选轨道中的索引
     */
    int getIndexInTrackGroup(int index);

    /**
     * 返回指定格式在所选轨道中的索引。
     *
     * @param format 要查找的格式
     */
    int indexOfFormat(Format format);

    /**
     * 返回轨道组中指定索引在所选轨道中的索引。
     *
     * @param indexInTrackGroup 轨道组中的索引
     */
    int indexOf(int indexInTrackGroup);

}
