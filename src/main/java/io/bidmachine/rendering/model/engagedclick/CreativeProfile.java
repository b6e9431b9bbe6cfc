/*
 * Lists creative profiles, each carrying the lower-case snake_case string that getValue returns,
 * such as likely_playable for LIKELY_PLAYABLE.
 */
package io.bidmachine.rendering.model.engagedclick;

import org.jetbrains.annotations.NotNull;

public enum CreativeProfile {
    PLAYABLE("playable"),
    LIKELY_PLAYABLE("likely_playable"),
    INTERACTIVE_HTML("interactive_html"),
    REGULAR("regular");

    private final String value;

    CreativeProfile(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
