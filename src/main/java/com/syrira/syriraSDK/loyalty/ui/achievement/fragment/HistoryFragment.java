/*
 * The achievements screen's History tab: the rewards already claimed.
 */
package com.syrira.syriraSDK.loyalty.ui.achievement.fragment;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.ui.achievement.AchievementViewModel;

import java.util.List;

public class HistoryFragment extends AchievementListFragment {

    public static HistoryFragment newInstance(Context context) {
        return new HistoryFragment();
    }

    @Override
    LiveData<List<Reward>> rewards(AchievementViewModel viewModel) {
        return viewModel.history;
    }

    @Override
    void onRewardClicked(AchievementViewModel viewModel, Reward reward) {
    }
}
