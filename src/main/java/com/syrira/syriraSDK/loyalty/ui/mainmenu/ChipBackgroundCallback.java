/*
 * Receives the result of one chip's background image load, hands every loaded bitmap to the chip's
 * background view, and then asks the chip to re-measure and redraw. A failed load is only logged
 * and leaves the chip as it was.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import android.graphics.Bitmap;

import com.syrira.syriraSDK.core.network.client.image.ImageLoader;
import com.syrira.syriraSDK.core.network.client.image.ImageResult;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPChip;
import com.syrira.syriraSDK.utils.log.Logger;

import java.util.List;

final class ChipBackgroundCallback implements ImageLoader.ImageLoadCallback<Bitmap> {
    final MainMenuActivity activity;
    final WPChip chip;

    ChipBackgroundCallback(MainMenuActivity activity, WPChip chip) {
        this.activity = activity;
        this.chip = chip;
    }

    @Override
    public void onError(ImageResult<Bitmap> imageResult) {
        Logger.log("Failure");
    }

    @Override
    public void onSuccess(ImageResult<Bitmap> imageResult, List<Bitmap> resultList) {
        chip.backgroundView.setBackgroundImage(resultList);
        chip.requestLayout();
        chip.postInvalidate();
    }
}
