/*
 * The loyalty screens' action buttons, enabled and disabled.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import com.syrira.syriraSDK.loyalty.model.base.WPButton;

public class Buttons {
    private WPButton enabledButton;
    private WPButton disabledButton;

    public WPButton getEnabledButton() {
        return enabledButton;
    }

    public WPButton getDisabledButton() {
        return disabledButton;
    }
}
