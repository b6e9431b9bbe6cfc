/*
 * Lists profile sources; each constant carries a lower-case string from getValue, for example
 * adm_hint for ADM_HINT.
 */
package io.bidmachine.rendering.model.engagedclick;

import org.jetbrains.annotations.NotNull;

public enum ProfileSource {
    BID_ATTR_13("bid_attr_13"),
    ADM_HINT("adm_hint"),
    NONE("none");

    private final String value;

    ProfileSource(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
