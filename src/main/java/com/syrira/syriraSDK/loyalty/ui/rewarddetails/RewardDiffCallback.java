/*
 * What changed between two reward lists: rows are the same reward by id; a row is redrawn when its
 * reward changed, or always when the user's points changed.
 */
package com.syrira.syriraSDK.loyalty.ui.rewarddetails;

import androidx.recyclerview.widget.DiffUtil;

import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RewardDiffCallback extends DiffUtil.Callback {
    private final List<Reward> oldItems;
    private final List<Reward> newItems;
    private final boolean pointsChanged;

    public RewardDiffCallback(List<Reward> oldItems, List<Reward> newItems, boolean pointsChanged) {
        this.oldItems = oldItems == null ? Collections.emptyList() : oldItems;
        this.newItems = newItems == null ? Collections.emptyList() : newItems;
        this.pointsChanged = pointsChanged;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return Objects.equals(oldItems.get(oldPosition).getId(), newItems.get(newPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return !pointsChanged && oldItems.get(oldPosition).sameContent(newItems.get(newPosition));
    }
}
