/*
 * A list of rewards to redeem or claim: each row shows the reward and its price, with the enabled
 * button background when the user's points cover it (and the list is enabled), else the disabled
 * one. A tap on a row is reported with the reward.
 */
package com.syrira.syriraSDK.loyalty.ui.rewarddetails;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrira.syriraSDK.loyalty.LocalStrings;
import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.model.start.ListStyle;
import com.syrira.syriraSDK.loyalty.ui.adapter.RewardClickListener;
import com.syrira.syriraSDK.loyalty.ui.adapter.RewardRow;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardRow> {
    private final String language;
    private final LocalStrings strings;
    private final ListStyle listStyle;
    private final int layout;
    public List<Reward> items;
    @SuppressWarnings("rawtypes")
    public RewardClickListener rewardClickListener;
    public WPAsset enabledBackground;
    public WPAsset disabledBackground;
    public boolean enabled = true;
    /**
     * The user's points; a reward dearer than this shows as disabled. Negative: not known.
     */
    public long currentPoints = -1;
    /**
     * Whether the last update changed the points, so that every row is drawn again.
     */
    public boolean pointsChanged;

    public RewardAdapter(String language, LocalStrings strings, ListStyle listStyle, int layout) {
        this.language = language;
        this.strings = strings;
        this.listStyle = listStyle;
        this.layout = layout;
    }

    @SuppressWarnings("NotifyDataSetChanged")
    public void setItems(List<Reward> rewards) {
        items = rewards;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RewardRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardRow(parent.getContext());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RewardRow row, int position) {
        final Reward reward = items.get(position);
        long price = reward.getPrice() == null ? 0 : reward.getPrice().getPoints();
        boolean affordable = currentPoints < 0 || currentPoints >= price;
        row.bind(reward, language, listStyle, strings.getString(layout == 2 ? "claim" : "redeem"));
        WPAsset background = enabled && affordable ? enabledBackground : disabledBackground;
        if (background != null) {
            row.applyBackground(background, language);
        }
        row.itemView.setEnabled(enabled);
        row.itemView.setOnClickListener(v -> {
            if (enabled && rewardClickListener != null) {
                rewardClickListener.onClick(row.getBindingAdapterPosition(), reward);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
