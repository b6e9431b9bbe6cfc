/*
 * A tab of the achievements screen: a list of the achievement's rewards, from the screen's view
 * model.
 */
package com.syrira.syriraSDK.loyalty.ui.achievement.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrira.syriraSDK.loyalty.FontProvider;
import com.syrira.syriraSDK.loyalty.LocalStrings;
import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.ui.achievement.AchievementViewModel;
import com.syrira.syriraSDK.loyalty.ui.rewarddetails.RewardAdapter;

import java.util.List;

abstract class AchievementListFragment extends Fragment {

    abstract LiveData<List<Reward>> rewards(AchievementViewModel viewModel);

    /**
     * What a tap on a reward does, or nothing.
     */
    abstract void onRewardClicked(AchievementViewModel viewModel, Reward reward);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final AchievementViewModel viewModel = new ViewModelProvider(requireActivity()).get(AchievementViewModel.class);
        FontProvider loyalty = FontProvider.getInstance();
        final RewardAdapter adapter = new RewardAdapter(loyalty.getLanguage(), new LocalStrings(loyalty.localStrings),
                viewModel.listStyle, viewModel.layout);
        adapter.rewardClickListener = (position, item) -> onRewardClicked(viewModel, (Reward) item);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        rewards(viewModel).observe(getViewLifecycleOwner(), adapter::setItems);
        return list;
    }
}
