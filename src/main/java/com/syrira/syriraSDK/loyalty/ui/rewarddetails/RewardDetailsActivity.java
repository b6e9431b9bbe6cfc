/*
 * Shows one reward group's rewards and the user's point balance, and runs a redeem flow through
 * dialogs. onCreate reads the group id and points from the launching intent, builds the view model
 * and observes its LiveData. renderState applies the title, background, points text and reward
 * list, using DiffUtil to update the adapter. Tapping an affordable reward sets the dialog-visible
 * flag, stores the reward id and fetches its content. A confirmation dialog (action 3) leads to
 * the redeem call, and a result dialog (action 5) refetches the group when closed. Every dialog
 * shares the tag "redeem_tag", which is how it is found and dismissed, and the adapter is disabled
 * while a dialog is visible.
 */
package com.syrira.syriraSDK.loyalty.ui.rewarddetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrira.syriraSDK.R;
import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.loyalty.viewmodel.LoyaltyViewModelFactory;
import com.syrira.syriraSDK.loyalty.base.BaseLoyaltyActivity;
import com.syrira.syriraSDK.loyalty.base.action.RetryAction;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextView;
import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPStyle;
import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.model.loyalty.RewardGroup;
import com.syrira.syriraSDK.loyalty.ui.dialog.InfoDialogFragment;
import com.syrira.syriraSDK.loyalty.ui.adapter.RewardClickListener;
import com.syrira.syriraSDK.utils.Analytics;
import com.syrira.syriraSDK.utils.log.Logger;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class RewardDetailsActivity extends BaseLoyaltyActivity implements InfoDialogFragment.DialogListener, RewardClickListener {

    /**
     * Packs the group id and points into a nested bundle under the key "bundle", which onCreate
     * reads back with the same keys. SINGLE_TOP with CLEAR_TOP reuses an instance already on the
     * stack and clears any activities above it.
     */
    public static Intent createIntent(Context context, String rewardGroupId, long currentPoints) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, RewardDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        bundle.putString("rewardGroupId", rewardGroupId);
        bundle.putLong("currentPoints", currentPoints);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Used for the initial fetch, for retry, and for the refetch after the result dialog closes.
     */
    private String rewardGroupId;
    private RewardDetailsViewModel viewModel;

    private WPTextView pointsView;
    private RewardAdapter rewardAdapter;

    /**
     * Layout value 2 selects activity_base2. Any other value, or a missing theme or loyalty
     * section, falls back to activity_base.
     */
    @Override
    public final int getLayoutResId() {
        if (fontProvider.theme != null && fontProvider.theme.getLoyalty() != null) {
            if (fontProvider.theme.getLoyalty().getLayout() == 2) {
                return R.layout.activity_base2;
            } else {
                return R.layout.activity_base;
            }
        }
        return R.layout.activity_base;
    }

    @Override
    public final RetryAction getRetryAction() {
        // Retry reruns loadRewardGroup, which only refetches data that is still null in the view
        // model.
        return this::loadRewardGroup;
    }

    @Override
    public final String getPageName() {
        return "RewardGroup";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        long currentPoints = 0;
        // Without the bundle, rewardGroupId stays null and the starting points stay 0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // Lets the bundle resolve the app's own classes when it unparcels.
            bundle.setClassLoader(RewardGroup.class.getClassLoader());
            rewardGroupId = bundle.getString("rewardGroupId");
            currentPoints = bundle.getLong("currentPoints");
        }
        super.onCreate(savedInstanceState);

        LoyaltyViewModelFactory factory = new LoyaltyViewModelFactory(this, savedInstanceState, Syrira.getInstance().networkManager, Syrira.getInstance().sSessionHandler);
        viewModel = new ViewModelProvider(this, factory).get(RewardDetailsViewModel.class);

        // Set on every onCreate, including recreation. onClick checks affordability against this
        // value.
        viewModel.currentLoyaltyPoints = currentPoints;

        viewModel.renderState.observe(this, this::renderState);
        viewModel.redeemDialogData.observe(this, this::showRedeemDialog);
        viewModel.rewardState.observe(this, this::onRewardStateChanged);
        viewModel.progressState.observe(this, this::setProgressVisible);
        // The list is clickable only while no redeem dialog is marked visible.
        viewModel.redeemDialogVisible.observe(this, visible -> setAdapterEnabled(!visible));

        // Without loyalty config, pointsView and rewardAdapter stay null, and later methods check
        // for that.
        if (config.getLoyalty() != null) {
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            pointsView = findViewById(R.id.points_textView);


            pointsView.setVisibility(View.VISIBLE);


            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            //handle the enable/disable state of each item

            rewardAdapter = new RewardAdapter(language, strings, config.getLoyalty().getList(), config.getLoyalty().getLayout());
            rewardAdapter.rewardClickListener = this;

            WPAsset enabledBackground = config.getLoyalty().getButtons().getEnabledButton().getBackground();
            WPAsset disabledBackground = config.getLoyalty().getButtons().getDisabledButton().getBackground();

            rewardAdapter.enabledBackground = enabledBackground;
            rewardAdapter.disabledBackground = disabledBackground;

            recyclerView.setAdapter(rewardAdapter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the visibility flag so the list is re-enabled when the activity returns.
        viewModel.redeemDialogVisible.setValue(false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Removes any redeem dialog left over from before the activity was stopped.
        dismissRedeemDialog();
    }

    private void dismissRedeemDialog() {
        try {
            InfoDialogFragment dialog = (InfoDialogFragment) getSupportFragmentManager().findFragmentByTag("redeem_tag");
            if (dialog != null && dialog.isVisible()) {
                // dismissAllowingStateLoss also works after state has been saved. Any
                // IllegalStateException is caught and logged.
                dialog.dismissAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void onRewardStateChanged(Pair<String, ApiResponse> state) {
        String status = state.first;
        // "stated" means the redeem call has started, so the visible dialog hides its loading view
        // and shows a reset result view.
        if (status.equals("stated")) {
            try {
                InfoDialogFragment dialog = (InfoDialogFragment) getSupportFragmentManager().findFragmentByTag("redeem_tag");
                if (dialog != null && dialog.isVisible()) {
                    dialog.loadingView.setVisibility(View.INVISIBLE);
                    dialog.resultView.reset();
                    dialog.resultView.setVisibility(View.VISIBLE);
                    dialog.stated = true;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // On either completion status, the confirmation dialog is replaced by a type 5 result
        // dialog. That dialog is built from the stored redeemPayload wrapped as a 200 response.
        if (status.equals("completed_reward") || status.equals("completed_points")) {
            dismissRedeemDialog();
            try {
                InfoDialogFragment dialog = InfoDialogFragment.newInstance(new ApiResponse(200, viewModel.redeemPayload.toString()), 5);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, "redeem_tag");
                transaction.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // On failure the dialog is closed, and the error response, when present, goes to the base
        // failure handling.
        if (status.equals("failed")) {
            dismissRedeemDialog();
            if (state.second != null) {
                onDataLoadedFailed(state.second);
            }
        }
    }

    private void setAdapterEnabled(Boolean enabled) {
        if (rewardAdapter == null) {
            return;
        }
        rewardAdapter.enabled = enabled;
    }

    @SuppressWarnings("unchecked")
    private void renderState(HashMap<String, Object> state) {
        // A missing title falls back to the localized "spend_points" string.
        if (state.get("title") == null) {
            setTitle(strings.getString("spend_points"));
        } else {
            Object o = state.get("title");
            Objects.requireNonNull(o);
            setTitle((WPText) o);
        }

        WPStyle backgroundStyle = (WPStyle) state.get("background");
        //show or hide the glow background in each loyal screen
        if (config.getLoyalty() != null && config.getLoyalty().getLayout() == 2) {
            glowView.setGlowBackground(backgroundStyle);
        }

        // Example: a balance of 12345 is formatted as "12,345" under Locale.US, so "You have
        // $$CURRENT_POINTS$$ points" becomes "You have 12,345 points".
        Pair<Long, WPText> points = (Pair<Long, WPText>) state.get("points");
        if (points != null) {
            long currentPoint = points.first;
            String text = points.second.getText().get(language);
            if (text != null && pointsView != null) {
                String formattedPointsString = NumberFormat.getIntegerInstance(Locale.US).format(currentPoint);
                pointsView
                        .applyText(text.replace("$$CURRENT_POINTS$$", formattedPointsString))
                        .applyStyle(points.second.getStyle());
                pointsView.setVisibility(View.VISIBLE);
                if (rewardAdapter != null) {
                    // pointsChanged must be computed before currentPoints is overwritten, because
                    // it compares the old balance with the new one.
                    rewardAdapter.pointsChanged = rewardAdapter.currentPoints != currentPoint;
                    rewardAdapter.currentPoints = currentPoint;
                }

            }
        }

        RewardAdapter adapter = rewardAdapter;
        if (adapter == null) {
            return;
        }
        List<Reward> newItems = (List<Reward>) state.get("rewards");
        // The diff callback receives pointsChanged. The adapter's items are replaced before
        // dispatch, so the notifications read the new list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RewardDiffCallback(adapter.items, newItems, adapter.pointsChanged));
        adapter.items = newItems;
        result.dispatchUpdatesTo(adapter);

    }

    private void showRedeemDialog(JSONObject payload) {
        // Stored so the completed branch can reuse the payload for the result dialog.
        viewModel.redeemPayload = payload;
        try {
            InfoDialogFragment dialog = InfoDialogFragment.newInstance(new ApiResponse(200, payload.toString()), 3);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "redeem_tag");
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRedeemConfirmed(int action) {
        // If no reward is selected, the dialog is just closed and nothing is redeemed.
        if (viewModel.selectedRewardId.isEmpty()) {
            dismissRedeemDialog();
            return;
        }
        Logger.debug("User Accepts the Reward with ID : " + viewModel.selectedRewardId);
        // 3: redeem confirmation dialog, 5: result dialog
        if (action == 3) {
            String rewardId = viewModel.selectedRewardId;
            // Posting "stated" first switches the open dialog to its result view before the redeem
            // request goes out.
            viewModel.rewardState.setValue(new Pair<>("stated", null));
            viewModel.redeemRepository.redeem(rewardId, new RewardDetailsViewModel.RedeemCallback(viewModel));
        } else {
            if (action == 5) {
                // When the result dialog is closed, refresh the screen with the current data.
                viewModel.fetchRewardGroup(rewardGroupId);
                viewModel.redeemDialogVisible.setValue(false);
            }
        }
    }

    @Override
    public final void onRedeemCancelled(int action) {
        // Cancelling either dialog re-enables the list.
        viewModel.redeemDialogVisible.setValue(false);
    }

    private void loadRewardGroup() {
        // Group content is fetched only when title, background and points text are all null. The
        // group itself is fetched only when its data is null, so a retry skips parts that have
        // already loaded.
        if (viewModel.titleData.getValue() == null && viewModel.backgroundData.getValue() == null && viewModel.pointsTextData.getValue() == null) {
            viewModel.contentRepository.fetch(rewardGroupId, "REWARD_GROUP", new RewardDetailsViewModel.RewardGroupCallback(viewModel));
        }
        if (viewModel.rewardGroupData.getValue() == null) {
            viewModel.fetchRewardGroup(rewardGroupId);
        }
    }

    private void setProgressVisible(Boolean visible) {
        // The progress bar and the list are shown alternately, never both.
        findViewById(R.id.progress_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.recycler_view).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(int position, Object object) {
        Reward reward = (Reward) object;

        // The check uses >=, so 600 points can claim a 600-point reward but 500 points cannot. A
        // tap on an unaffordable reward does nothing.
        if ((viewModel.currentLoyaltyPoints >= reward.getPrice().getPoints())) {
            viewModel.redeemDialogVisible.setValue(true);
            viewModel.selectedRewardId = reward.getId();
            Analytics.getInstance().track(this, "claimButtonClicked");
            viewModel.contentRepository.fetch(reward.getId(), "REWARD", new RewardDetailsViewModel.RewardCallback(viewModel));
        }
    }
}
