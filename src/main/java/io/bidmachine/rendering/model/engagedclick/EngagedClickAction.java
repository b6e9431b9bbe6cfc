/*
 * Lists engaged-click actions, each paired with the lower-case string that getValue returns, for
 * example visual_diff for VISUAL_DIFF.
 */
package io.bidmachine.rendering.model.engagedclick;

import org.jetbrains.annotations.NotNull;

public enum EngagedClickAction {
    EXPAND("expand"),
    COLLAPSE("collapse"),
    VISUAL_DIFF("visual_diff");

    private final String value;

    EngagedClickAction(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
