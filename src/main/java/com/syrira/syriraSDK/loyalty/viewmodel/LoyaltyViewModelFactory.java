/*
 * Makes the loyalty screens' view models with the session's backend and store.
 */
package com.syrira.syriraSDK.loyalty.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.syrira.syriraSDK.core.data.SessionHandler;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.loyalty.ui.achievement.AchievementViewModel;
import com.syrira.syriraSDK.loyalty.ui.earnpoints.EarnPointsViewModel;
import com.syrira.syriraSDK.loyalty.ui.mainmenu.MainMenuViewModel;
import com.syrira.syriraSDK.loyalty.ui.rewarddetails.RewardDetailsViewModel;
import com.syrira.syriraSDK.loyalty.ui.scratch.ScratchViewModel;

public class LoyaltyViewModelFactory extends AbstractSavedStateViewModelFactory {
    private final NetworkManager networkManager;
    private final SessionHandler sessionHandler;

    public LoyaltyViewModelFactory(@NonNull SavedStateRegistryOwner owner, Bundle defaultArgs,
                                   NetworkManager networkManager, SessionHandler sessionHandler) {
        super(owner, defaultArgs);
        this.networkManager = networkManager;
        this.sessionHandler = sessionHandler;
    }

    @NonNull
    @Override
    protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass,
                                             @NonNull SavedStateHandle handle) {
        ViewModel model;
        if (modelClass == MainMenuViewModel.class) {
            model = new MainMenuViewModel(networkManager, sessionHandler);
        } else if (modelClass == AchievementViewModel.class) {
            model = new AchievementViewModel(networkManager);
        } else if (modelClass == EarnPointsViewModel.class) {
            model = new EarnPointsViewModel(networkManager);
        } else if (modelClass == RewardDetailsViewModel.class) {
            model = new RewardDetailsViewModel(networkManager);
        } else if (modelClass == ScratchViewModel.class) {
            model = new ScratchViewModel(networkManager);
        } else {
            throw new IllegalArgumentException("Not a loyalty view model: " + modelClass);
        }
        return modelClass.cast(model);
    }
}
