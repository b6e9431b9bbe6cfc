/*
 * The title over the main screen's offer tiles.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import com.syrira.syriraSDK.loyalty.model.base.WPText;

public class TacticTiles {
    private WPText title;

    public WPText getTitle() {
        return title;
    }
}
