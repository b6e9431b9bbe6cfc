/*
 * Receives the result of one chip's icon load, stores the first loaded bitmap on the chip and
 * redraws it; any further bitmaps are ignored, and a failure is only logged.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import android.graphics.Bitmap;

import com.syrira.syriraSDK.core.network.client.image.ImageLoader;
import com.syrira.syriraSDK.core.network.client.image.ImageResult;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPChip;
import com.syrira.syriraSDK.utils.log.Logger;

import java.util.List;

final class ChipIconCallback implements ImageLoader.ImageLoadCallback<Bitmap> {
    final MainMenuActivity activity;
    final WPChip chip;

    ChipIconCallback(MainMenuActivity activity, WPChip chip) {
        this.activity = activity;
        this.chip = chip;
    }

    @Override
    public void onError(ImageResult<Bitmap> imageResult) {
        Logger.log("Failure");
    }

    @Override
    public void onSuccess(ImageResult<Bitmap> imageResult, List<Bitmap> resultList) {
        // Only index 0 is read, so a successful load must deliver at least one bitmap.
        chip.iconBitmap = resultList.get(0);
        chip.invalidate();
    }
}
