package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * 提供布局标识符的接口。
 */
public interface LayoutIdProvider {
    /**
     * @return 布局标识符
     */
    @NotNull
    Object getLayoutId();
}
