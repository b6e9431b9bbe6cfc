/*
 * The loyalty theme the start config gives: the loyalty screens' look and texts, the tiles' corner
 * radius, and the languages its texts come in.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import java.util.List;

public class LoyTheme {
    private LoyaltyStart loyalty;
    private float cornerRadius;
    private List<String> languages;
    private String defaultLanguage;

    public LoyaltyStart getLoyalty() {
        return loyalty;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }
}
