/*
 * An interstitial: its id, its layout (background and children), and its center image or HTML.
 */
package com.syrira.syriraSDK.loyalty.model.iad;

public class IAdResponse {
    private String id;
    private IAdContent content;
    private String image;
    private String html;

    public String getId() {
        return id;
    }

    public IAdContent getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getHtml() {
        return html;
    }
}
