/*
 * The texts and pictures of an offer's own screen: title and subtitle, and for a scratch card the
 * card to pick, the scratch area and the win and lose texts.
 */
package com.syrira.syriraSDK.loyalty.model.detailviewmodel;

import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPImage;
import com.syrira.syriraSDK.loyalty.model.base.WPText;

public class DetailView {
    private WPText title;
    private WPText subTitle;
    private Scratcher scratcher;
    private CardSelection cardSelection;
    private WPText winText;
    private WPText loseText;
    private WPAsset loseIcon;
    private Background background;

    public WPText getTitle() {
        return title;
    }

    public WPText getSubTitle() {
        return subTitle;
    }

    public Scratcher getScratcher() {
        return scratcher;
    }

    public CardSelection getCardSelection() {
        return cardSelection;
    }

    public WPText getWinText() {
        return winText;
    }

    public WPText getLoseText() {
        return loseText;
    }

    public WPAsset getLoseIcon() {
        return loseIcon;
    }

    public Background getBackground() {
        return background;
    }

    /**
     * The scratch area: its description, the picture under it and the overlay to scratch off.
     */
    public static class Scratcher {
        private WPText description;
        private WPAsset background;
        private WPAsset overlay;

        public WPText getDescription() {
            return description;
        }

        public WPAsset getBackground() {
            return background;
        }

        public WPAsset getOverlay() {
            return overlay;
        }
    }

    /**
     * The card the user taps to start: its description and picture.
     */
    public static class CardSelection {
        private WPText description;
        private WPImage icon;

        public WPText getDescription() {
            return description;
        }

        public WPImage getIcon() {
            return icon;
        }
    }

    /**
     * The screen's background gradient.
     */
    public static class Background {
        private WPAsset gradient;

        public WPAsset getGradient() {
            return gradient;
        }
    }
}
