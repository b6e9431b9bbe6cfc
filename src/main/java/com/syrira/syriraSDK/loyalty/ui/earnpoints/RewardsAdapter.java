/*
 * The ways to earn points: one row each, with the points it pays.
 */
package com.syrira.syriraSDK.loyalty.ui.earnpoints;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.syrira.syriraSDK.loyalty.FontProvider;
import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.model.start.ListStyle;
import com.syrira.syriraSDK.loyalty.ui.adapter.RewardRow;

import java.util.Objects;

public class RewardsAdapter extends ListAdapter<Reward, RewardRow> {
    private final Context context;
    private final ListStyle listStyle;
    private final int layout;

    public RewardsAdapter(Context context, ListStyle listStyle, int layout) {
        super(new DiffUtil.ItemCallback<Reward>() {
            @Override
            public boolean areItemsTheSame(@NonNull Reward oldItem, @NonNull Reward newItem) {
                return Objects.equals(oldItem.getId(), newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull Reward oldItem, @NonNull Reward newItem) {
                return oldItem.sameContent(newItem);
            }
        });
        this.context = context;
        this.listStyle = listStyle;
        this.layout = layout;
    }

    @NonNull
    @Override
    public RewardRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardRow(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardRow row, int position) {
        row.bind(getItem(position), FontProvider.getInstance().getLanguage(), listStyle, null);
    }
}
