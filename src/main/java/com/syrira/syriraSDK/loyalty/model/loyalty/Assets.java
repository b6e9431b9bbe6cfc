/*
 * The views of an offer or reward group: its tile or chip (info view), its featured bubble and
 * its detail texts.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

import com.syrira.syriraSDK.loyalty.model.detailviewmodel.DetailView;

public class Assets {
    private InfoView infoView;
    private FeaturedView featuredView;
    private DetailView detailView;

    public InfoView getInfoView() {
        return infoView;
    }

    public FeaturedView getFeaturedView() {
        return featuredView;
    }

    public DetailView getDetailView() {
        return detailView;
    }
}
