/*
 * A loyalty reward: what it costs or pays in points, its status (available, completed, claimed),
 * its texts and icon, and the item the host app grants for it.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

import com.syrira.syriraSDK.loyalty.model.transaction.Redeemable;

import java.util.Objects;

public class Reward {
    private String id;
    private String status;
    private Price price;
    private Assets assets;
    private Redeemable redeemable;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public Price getPrice() {
        return price;
    }

    public Assets getAssets() {
        return assets;
    }

    public Redeemable getRedeemable() {
        return redeemable;
    }

    /**
     * Same id, status and points: the row shows nothing new.
     */
    public boolean sameContent(Reward other) {
        return other != null && Objects.equals(id, other.id) && Objects.equals(status, other.status)
                && (price == null ? other.price == null : other.price != null && price.getPoints() == other.price.getPoints());
    }
}
