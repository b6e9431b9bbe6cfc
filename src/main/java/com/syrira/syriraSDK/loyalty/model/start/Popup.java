/*
 * The look of the loyalty popups: the picture beside them in landscape.
 */
package com.syrira.syriraSDK.loyalty.model.start;

public class Popup {
    private SideView sideView;

    public SideView getSideView() {
        return sideView;
    }
}
