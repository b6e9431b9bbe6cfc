/*
 * The achievements screen's Available tab: the rewards still to claim; a tap claims one.
 */
package com.syrira.syriraSDK.loyalty.ui.achievement.fragment;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.ui.achievement.AchievementViewModel;

import java.util.List;

public class AvailableFragment extends AchievementListFragment {

    public static AvailableFragment newInstance(Context context) {
        return new AvailableFragment();
    }

    @Override
    LiveData<List<Reward>> rewards(AchievementViewModel viewModel) {
        return viewModel.available;
    }

    @Override
    void onRewardClicked(AchievementViewModel viewModel, Reward reward) {
        if ("completed".equals(reward.getStatus())) {
            viewModel.claim(reward);
        }
    }
}
