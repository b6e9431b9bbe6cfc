/*
 * The loyalty screens' icons: close, information (how to win) and the notification badge.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import com.syrira.syriraSDK.loyalty.model.base.WPImage;

public class Icons {
    private WPImage closeIcon;
    private WPImage informationIcon;
    private WPImage notificationIcon;

    public WPImage getCloseIcon() {
        return closeIcon;
    }

    public WPImage getInformationIcon() {
        return informationIcon;
    }

    public WPImage getNotificationIcon() {
        return notificationIcon;
    }
}
