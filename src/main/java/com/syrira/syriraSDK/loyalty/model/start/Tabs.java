/*
 * The achievements screen's tab titles: selected and unselected.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import com.syrira.syriraSDK.loyalty.model.base.WPText;

public class Tabs {
    private WPText selectedTabText;
    private WPText unselectedTabText;

    public WPText getSelectedTabText() {
        return selectedTabText;
    }

    public WPText getUnselectedTabText() {
        return unselectedTabText;
    }
}
