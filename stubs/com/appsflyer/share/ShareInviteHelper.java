/* Stands in for the AppsFlyer SDK's ShareInviteHelper (com.appsflyer.share): makes an invite link's generator. */
package com.appsflyer.share;

import android.content.Context;

public class ShareInviteHelper {

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator();
    }
}
