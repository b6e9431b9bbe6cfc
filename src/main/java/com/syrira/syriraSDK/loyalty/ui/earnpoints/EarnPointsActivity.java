/*
 * Lists the rewards that explain how to win points for the given reward groups in a recycler view.
 * onCreate unpacks the group ids and builds the view model and a RewardsAdapter set up from the
 * loyalty list and layout. The view model's header map sets the title, the glow background in
 * layout 2 and the adapter's list from the "howToWin" item. Its progress flag toggles the progress
 * bar. Loading goes through the retry action, which asks for rewards only when at least one group
 * id is present.
 */
package com.syrira.syriraSDK.loyalty.ui.earnpoints;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrira.syriraSDK.R;
import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.loyalty.viewmodel.LoyaltyViewModelFactory;
import com.syrira.syriraSDK.loyalty.base.BaseLoyaltyActivity;
import com.syrira.syriraSDK.loyalty.base.action.RetryAction;
import com.syrira.syriraSDK.loyalty.model.base.WPStyle;
import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.loyalty.model.loyalty.Item;
import com.syrira.syriraSDK.loyalty.model.start.LoyTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class EarnPointsActivity extends BaseLoyaltyActivity {
    private ArrayList<String> rewardGroupIds;
    private EarnPointsViewModel viewModel;
    private RewardsAdapter adapter;

    /**
     * The group ids travel nested in a Bundle under "bundle", with their own key
     * "earn_rewardGroup_ids".
     */
    public static Intent createIntent(Context context, @NonNull ArrayList<String>  pRewardGroupIds){
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("earn_rewardGroup_ids", pRewardGroupIds);
        Intent intent = new Intent(context, EarnPointsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    public final int getLayoutResId() {
        LoyTheme theme = fontProvider.theme;
        if(theme == null || theme.getLoyalty() == null )
            return R.layout.activity_base;
        return config.getLoyalty().getLayout() == 2 ? R.layout.activity_base2 : R.layout.activity_base;
    }

    @Override
    public final RetryAction getRetryAction() {
        return this::loadRewards;
    }

    @Override
    public final String getPageName() {
        return "Earn";
    }

    /**
     * An empty list skips the request entirely. A null list, as when the extra is missing, throws
     * a NullPointerException here.
     */
    private void loadRewards(){
        if(rewardGroupIds.size() > 0)
            viewModel.loadRewards(rewardGroupIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null) {
            rewardGroupIds = bundle.getStringArrayList("earn_rewardGroup_ids");
        }

        super.onCreate(savedInstanceState);
        LoyaltyViewModelFactory factory = new LoyaltyViewModelFactory(this, savedInstanceState,
                Syrira.getInstance().networkManager,
                Syrira.getInstance().sSessionHandler);
        viewModel = new ViewModelProvider(this, factory).get(EarnPointsViewModel.class);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // config.getLoyalty() must be non-null at this point.
        adapter = new RewardsAdapter(context, config.getLoyalty().getList(), config.getLoyalty().getLayout());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The observers are registered after the adapter is created, because applyHeader submits
        // the rewards list to it.
        viewModel.headerData.observe(this, this::applyHeader);
        viewModel.progress.observe(this,this::showProgress);

    }


    /**
     * A missing title falls back to the localized "learn_how_to_win_points" string. The "howToWin"
     * entry is required: requireNonNull throws if it is absent, and otherwise its rewards replace
     * the adapter's list.
     */
    private void applyHeader(HashMap map){
        if(map.get("title") == null)
            setTitle(strings.getString("learn_how_to_win_points"));
        else
            setTitle((WPText)Objects.requireNonNull(map.get("title")));

        WPStyle background = (WPStyle) map.get("background");
        if(config.getLoyalty().getLayout() == 2)
            glowView.setGlowBackground(background);

        adapter.submitList(((Item)Objects.requireNonNull(map.get("howToWin"))).getRewards());
    }

    /**
     * Only the progress bar is toggled, so the list stays visible while loading.
     */
    private void showProgress(Boolean show) {
        findViewById(R.id.progress_bar).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
