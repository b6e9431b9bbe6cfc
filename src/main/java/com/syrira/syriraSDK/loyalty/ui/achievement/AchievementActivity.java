/*
 * Shows an achievement screen with two tabs, available and history, and each tab swaps its own
 * fragment into the frame layout. onCreate unpacks the achievement id and reward group ids from
 * the "bundle" extra, builds the view model and subscribes to its header, state and loading
 * streams. The retry action handed to the base class runs initData, which passes the loyalty list
 * config to the view model, activates the offer and shows the first tab. A "failed" state goes to
 * the base failure handler, and either completed state opens an info dialog built from the view
 * model's JSON.
 */
package com.syrira.syriraSDK.loyalty.ui.achievement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.syrira.syriraSDK.R;
import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.loyalty.viewmodel.LoyaltyViewModelFactory;
import com.syrira.syriraSDK.loyalty.base.BaseLoyaltyActivity;
import com.syrira.syriraSDK.loyalty.base.action.RetryAction;
import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPStyle;
import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.loyalty.model.start.LoyTheme;
import com.syrira.syriraSDK.loyalty.ui.dialog.InfoDialogFragment;
import com.syrira.syriraSDK.loyalty.ui.achievement.fragment.AvailableFragment;
import com.syrira.syriraSDK.loyalty.ui.achievement.fragment.HistoryFragment;
import com.syrira.syriraSDK.utils.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class AchievementActivity extends BaseLoyaltyActivity implements TabLayout.OnTabSelectedListener, InfoDialogFragment.DialogListener {
    private TabLayout tabLayout;
    private ArrayList<String> rewardGroupIds;
    private String achId;

    private AchievementViewModel viewModel;

    /**
     * The two extras are nested in one Bundle under the key "bundle", which onCreate unpacks.
     * CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a second
     * one.
     */
    public static Intent createIntent(Context context, String pAchId, ArrayList<String> pRewardGroupId){
        Bundle bundle = new Bundle();
        bundle.putString("ach_id", pAchId);
        bundle.putStringArrayList("rewardGroup_ids", pRewardGroupId);
        Intent intent = new Intent(context, AchievementActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    public final int getLayoutResId() {
        // Falls back to the default layout when the theme or its loyalty section is missing.
        // Otherwise layout mode 2 picks the alternate layout, and every other mode picks the
        // default one.
        LoyTheme theme = fontProvider.theme;
        if(theme == null || theme.getLoyalty() == null )
            return R.layout.activity_achievement;
        return config.getLoyalty().getLayout() == 2 ? R.layout.activity_achievement2 : R.layout.activity_achievement;
    }

    @Override
    public final void onPageRefresh(int pageIndex) {
        // Resets the refreshing flag before reloading the same reward groups that onCreate read.
        // The retry path below does the same.
        viewModel.refreshing.setValue(false);

        viewModel.load(rewardGroupIds);
    }

    @Override
    public final void onPageRetry(int pageIndex) {
        viewModel.refreshing.setValue(false);
        viewModel.load(rewardGroupIds);
    }

    @Override
    public final RetryAction getRetryAction() {
        return this::initData;
    }

    /**
     * tabLayout is only assigned in onCreate when the loyalty config exists, so this needs that
     * config. showTabContent(0) is called directly because tab 0 is selected as soon as it is
     * added. Calling select() on it then reaches the empty onTabReselected, not onTabSelected. If
     * another tab is selected, select() switches back and onTabSelected replaces the fragment
     * again.
     */
    private void initData(){
        viewModel.setLoyaltyConfig(config.getLoyalty().getList(), config.getLoyalty().getLayout());
        viewModel.activateOffer(achId, rewardGroupIds);
        showTabContent(0);
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        Objects.requireNonNull(firstTab).select();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the bundle extra is absent, achId and rewardGroupIds stay null and are later passed
        // to the view model as null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null) {
            achId = bundle.getString("ach_id");
            rewardGroupIds = bundle.getStringArrayList("rewardGroup_ids");
       }
        super.onCreate(savedInstanceState);

        // ViewModelProvider scopes the view model to this activity, so it survives configuration
        // changes. The observers follow this activity's lifecycle.
        LoyaltyViewModelFactory factory = new LoyaltyViewModelFactory(this, savedInstanceState,
                Syrira.getInstance().networkManager,
                Syrira.getInstance().sSessionHandler);
        viewModel = new ViewModelProvider(this, factory).get(AchievementViewModel.class);
        viewModel.headerData.observe(this, this::applyHeader);
        viewModel.stateData.observe(this, this::handleState);
        viewModel.loadingData.observe(this, this::showProgress);

        // Tabs and their styling are built only when loyalty config is present. Otherwise
        // tabLayout stays null.
        if(config.getLoyalty() != null) {
            tabLayout = findViewById(R.id.tab_layout);
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.addTab(tabLayout.newTab());
            // Both colours come from the first entry of each tab style's colour list, and the
            // selected colour also tints the indicator. Color.parseColor throws on an unparsable
            // string, and get(0) throws on an empty list.
            tabLayout.setTabTextColors(
                    Color.parseColor(config.getLoyalty().getTabs().getUnselectedTabText().getStyle().getColor().getColors().get(0)),
                    Color.parseColor(config.getLoyalty().getTabs().getSelectedTabText().getStyle().getColor().getColors().get(0)));

            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(config.getLoyalty().getTabs().getSelectedTabText().getStyle().getColor().getColors().get(0)));
            tabLayout.addOnTabSelectedListener(this);

            // Titles are indexed by tab position, 0 for available and 1 for history, matching
            // showTabContent.
            ArrayList<String> tabTitles = new ArrayList<>();
            tabTitles.add(strings.getString("available"));
            tabTitles.add(strings.getString("history"));

            styleTabs(config.getLoyalty().getTabs().getSelectedTabText(), config.getLoyalty().getTabs().getUnselectedTabText(), tabTitles);
        }
    }

    private void handleState(Pair<String, ApiResponse> statePair) {
        String state = statePair.first;
        switch (state) {
            case "failed":
                if(statePair.second != null)
                    onDataLoadedFailed(statePair.second);
                break;
            case "completed_points":
            case "completed_reward":
                JSONObject jsonObject = viewModel.jsonData;
                // The dialog wraps the stored JSON in a 200 response. If the transaction commits
                // after the activity state was saved, commit throws IllegalStateException. That
                // exception is caught and printed, so no dialog appears.
                try {
                    InfoDialogFragment dialogFragment = InfoDialogFragment.newInstance(new ApiResponse(200, jsonObject.toString()), 5);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(dialogFragment, null);
                    ft.commit();
                } catch (java.lang.IllegalStateException ex) {
                    ex.printStackTrace();
                }
                break;
            default:
        }

    }

    private void applyHeader(HashMap<String, Object> map){
        // The header is applied only when the map holds exactly four entries, and any other size
        // is ignored. A missing title falls back to the localized "achievement_title" string. The
        // background reaches the glow view only in layout 2.
        if(map.size() == 4) {
            if(map.get("title") == null)
                setTitle(strings.getString("achievement_title"));
            else
                setTitle((WPText)Objects.requireNonNull(map.get("title")));

            WPStyle background = (WPStyle) map.get("background");
            if(config.getLoyalty().getLayout() == 2)
                glowView.setGlowBackground(background);
        }
    }

    /**
     * The progress bar and the content container are shown in opposite states, so only one is
     * visible at a time.
     */
    private void showProgress(Boolean show) {
        findViewById(R.id.progress_bar).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.linearLayout).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * replace removes the previous tab's fragment. Nothing is added to the back stack, so Back
     * leaves the activity instead of returning to the earlier tab.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragTr = getSupportFragmentManager().beginTransaction();
        fragTr.replace(R.id.frame_layout, fragment);
        fragTr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragTr.commit();

    }

    /**
     * Walks the tab strip, which is the TabLayout's first child, and its tab views. Each tab that
     * contains an AppCompatTextView gets a custom title view inflated from tab_title_text, using
     * index j for both the title and the tab. Tab 0 gets the selected font and the rest get the
     * unselected one. The selection callbacks never restyle the tabs, so these fonts stay as set
     * here.
     */
    @SuppressLint("InflateParams")
    private void styleTabs(WPAsset selectedTabTextAsset, WPAsset unSelectedTabTextAsset, ArrayList<String> tabTitles) {
        ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();

        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup)vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {

                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof AppCompatTextView) {
                    TextView tabContent = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_title_text, null);
                    tabContent.setText(tabTitles.get(j));

                    if (j != 0) {
                        tabContent.setTypeface(fontProvider.getTypeface(unSelectedTabTextAsset.getStyle().getFont().getFontName()));
                        tabContent.setTextSize(unSelectedTabTextAsset.getStyle().getFont().getSizeAdjustment());
                    } else {
                        tabContent.setTypeface(fontProvider.getTypeface(selectedTabTextAsset.getStyle().getFont().getFontName()));
                        tabContent.setTextSize(selectedTabTextAsset.getStyle().getFont().getSizeAdjustment());
                    }
                    Objects.requireNonNull(tabLayout.getTabAt(j)).setCustomView(tabContent);
                }
            }
        }
    }

    /**
     * Indexes other than 0 and 1 leave the current fragment in place.
     */
    private void showTabContent(int tabIndex) {
        if (tabIndex == 0) {
            showFragment(AvailableFragment.newInstance(context));
        } else if (tabIndex == 1) {
            showFragment(HistoryFragment.newInstance(context));
        }
    }

    /**
     * Each selection, including one triggered from initData, records a "buttonClicked" analytics
     * event.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTabContent(tab.getPosition());
        Analytics.getInstance().track(getApplicationContext(), "buttonClicked");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final String getPageName() {
        return "Achievement";
    }
}
