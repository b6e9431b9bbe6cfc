/*
 * Receives the result of one chip's notification badge load and gives the first bitmap to the
 * chip. A null or empty result list, or a failed load, leaves the chip's badge unchanged; the
 * failure is only logged.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import android.graphics.Bitmap;

import com.syrira.syriraSDK.core.network.client.image.ImageLoader;
import com.syrira.syriraSDK.core.network.client.image.ImageResult;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPChip;
import com.syrira.syriraSDK.utils.log.Logger;

import java.util.List;

final class ChipNotificationCallback implements ImageLoader.ImageLoadCallback<Bitmap> {
    final MainMenuActivity activity;
    final WPChip chip;

    ChipNotificationCallback(MainMenuActivity activity, WPChip chip) {
        this.activity = activity;
        this.chip = chip;
    }

    @Override
    public void onError(ImageResult<Bitmap> imageResult) {
        Logger.log("Failure");
    }

    @Override
    public void onSuccess(ImageResult<Bitmap> imageResult, List<Bitmap> resultList) {
        if (resultList != null && resultList.size() > 0)
            chip.setNotificationBitmap(resultList.get(0));
    }
}
