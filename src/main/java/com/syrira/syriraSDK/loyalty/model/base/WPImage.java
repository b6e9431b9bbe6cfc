/*
 * A loyalty image: its URLs (absolute, or relative to the images URL) for each language.
 */
package com.syrira.syriraSDK.loyalty.model.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WPImage extends WPAsset {
    private Map<String, List<String>> url;

    /**
     * A new list of the image's URLs in that language; the first language's when it has none.
     */
    public List<String> getUrl(String language) {
        if (url == null || url.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> urls = url.get(language);
        if (urls == null) {
            urls = url.values().iterator().next();
        }
        return new ArrayList<>(urls);
    }
}
