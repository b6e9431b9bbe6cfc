/*
 * What kind of interstitial the host app asks for: an image ad or an HTML ad, at a placement.
 */
package com.syrira.syriraSDK.api;

public class IAppOptions {
    private final String placement;
    private final boolean html;

    public IAppOptions(String placement, boolean html) {
        this.placement = placement;
        this.html = html;
    }

    public String getPlacement() {
        return placement;
    }

    public boolean isImage() {
        return !html;
    }

    public boolean isHtml() {
        return html;
    }
}
