/*
 * The loyalty screens' look: the points card, featured bubble, icons, tiles, spend-points area,
 * list rows, tabs, buttons and popups, and which of the two layouts to use.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import com.syrira.syriraSDK.loyalty.model.loyalty.FeaturedView;

public class LoyaltyStart {
    private Card card;
    private FeaturedView featuredView;
    private Icons icons;
    private TacticTiles tacticTiles;
    private SpendPointsStart spendPoints;
    private int layout;
    private ListStyle list;
    private Tabs tabs;
    private Buttons buttons;
    private Popup popup;

    public Card getCard() {
        return card;
    }

    public FeaturedView getFeaturedView() {
        return featuredView;
    }

    public Icons getIcons() {
        return icons;
    }

    public TacticTiles getTacticTiles() {
        return tacticTiles;
    }

    public SpendPointsStart getSpendPoints() {
        return spendPoints;
    }

    public int getLayout() {
        return layout;
    }

    public ListStyle getList() {
        return list;
    }

    public Tabs getTabs() {
        return tabs;
    }

    public Buttons getButtons() {
        return buttons;
    }

    public Popup getPopup() {
        return popup;
    }
}
