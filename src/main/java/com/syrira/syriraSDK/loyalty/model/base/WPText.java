/*
 * A loyalty text: the words in each language, keyed by language code, and their style.
 */
package com.syrira.syriraSDK.loyalty.model.base;

import java.util.Map;

public class WPText extends WPAsset {
    private Map<String, String> text;

    public Map<String, String> getText() {
        return text;
    }
}
