/*
 * Builds the loyalty home screen. onCreate binds the views, obtains the view model through the
 * factory and sets up the tile list, then observes eight LiveData streams, each routed to one
 * render method: progress, tactic tiles, info icon, reward chips, current, latest and total
 * points, and the featured offer. onResume calls refreshData, which clears the tiles and asks the
 * view model to load again, so results always arrive through those observers. Taps on tiles,
 * chips, the info button and "view more" check connectivity before opening another activity or
 * dialog. onPause and onResume stop and restart the auto-scroll ticker.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrira.syriraSDK.R;
import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.core.network.client.image.ImageLoader;
import com.syrira.syriraSDK.core.network.client.image.ImageResult;
import com.syrira.syriraSDK.loyalty.viewmodel.LoyaltyViewModelFactory;
import com.syrira.syriraSDK.loyalty.base.BaseActivity;
import com.syrira.syriraSDK.loyalty.base.action.RetryAction;
import com.syrira.syriraSDK.loyalty.base.wrappers.BubbleView;
import com.syrira.syriraSDK.loyalty.base.wrappers.ShadowView;
import com.syrira.syriraSDK.loyalty.base.wrappers.TextStyle;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPChip;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPImageView;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPResizedText;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextResizedButton;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextView;
import com.syrira.syriraSDK.loyalty.base.wrappers.progress.WPProgress;
import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPButton;
import com.syrira.syriraSDK.loyalty.model.base.WPColor;
import com.syrira.syriraSDK.loyalty.model.base.WPImage;
import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.loyalty.model.loyalty.FeaturedView;
import com.syrira.syriraSDK.loyalty.model.loyalty.Offer;
import com.syrira.syriraSDK.loyalty.model.loyalty.RewardGroup;
import com.syrira.syriraSDK.loyalty.model.start.Bubble;
import com.syrira.syriraSDK.loyalty.model.start.Card;
import com.syrira.syriraSDK.loyalty.model.start.SpendPointsStart;
import com.syrira.syriraSDK.loyalty.model.start.TacticTiles;
import com.syrira.syriraSDK.loyalty.ui.dialog.InfoDialogFragment;
import com.syrira.syriraSDK.loyalty.ui.achievement.AchievementActivity;
import com.syrira.syriraSDK.loyalty.ui.adapter.RewardClickListener;
import com.syrira.syriraSDK.loyalty.ui.earnpoints.EarnPointsActivity;
import com.syrira.syriraSDK.loyalty.ui.objectives.ObjectivesActivity;
import com.syrira.syriraSDK.loyalty.ui.rewarddetails.RewardDetailsActivity;
import com.syrira.syriraSDK.loyalty.ui.scratch.ScratchActivity;
import com.syrira.syriraSDK.utils.Analytics;
import com.syrira.syriraSDK.utils.ConnectionChecker;
import com.syrira.syriraSDK.utils.ScrollTicker;
import com.syrira.syriraSDK.utils.SyriraUtils;
import com.syrira.syriraSDK.utils.log.Logger;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The click interface dispatches toolbar close, info and "view more" taps by view id. The dialog
 * interface receives the dismiss callbacks of InfoDialogFragment.
 */
public class MainMenuActivity extends BaseActivity implements View.OnClickListener,
        InfoDialogFragment.DialogListener {

    /**
     * Comes from ViewModelProvider, so it and its cardOpenTracked flag outlive a rotation of this
     * activity.
     */
    private MainMenuViewModel viewModel;
    private WPTextResizedButton latestPointsButton;
    private WPTextResizedButton lifeTimePointsButton;
    private WPTextView spendPointsTitle;
    private WPImageView spendPointsBg;
    private WPTextView tacticTitle;
    private WPResizedText toolbarTitle;
    /**
     * Created in onCreate only when the config has a loyalty section; refreshData checks it for
     * null before clearing it.
     */
    private MainMenuAdapter adapter;
    /**
     * Left null when the config has no loyalty section, which is why onPause and onResume check
     * it.
     */
    private ScrollTicker autoScroll;
    private WPProgress progressBar;
    private Group containerGroup;
    private ConstraintLayout spendPointsLayout;
    private BubbleView bubbleView;

    /**
     * Its tag is set to the id of the first earn offer once earn offers arrive.
     */
    private WPImageView howToWinButton;

    /**
     * Handed to the adapter in onCreate; the adapter reports the tapped position and offer.
     */
    RewardClickListener<Offer> itemClickListener = this::openOffer;

    /**
     * When offline, shows the error dialog and sends neither analytics nor a tracker event.
     * Otherwise it records the tap, then picks an action by offer type: SCRATCH opens unless
     * inactive, HAPPY_HOUR and HAPPY_DAY show an info dialog only when active, OBJECTIVES opens
     * only when active, and ACHIEVEMENTS opens whatever the status. Unknown types do nothing.
     */
    private void openOffer(int position, Offer offer) {
        if (isNetworkUnavailable()) {
            showErrorDialog();
            return;
        }
        if (offer.getStatus().equals("active") || offer.getStatus().equals("pending")) {
            // "tilePressed" is sent only for active or pending offers, while the tracker call
            // below is sent for every tapped offer.
            Analytics.getInstance().track(MainMenuActivity.this, "tilePressed");
        }
        viewModel.tracker.send("OFFER", "OFFER", offer.getId());
        Intent intent = null;

        switch (offer.getType()) {
            case "SCRATCH":
                if (!offer.getStatus().equals("inactive")) {
                    intent = ScratchActivity.createIntent(MainMenuActivity.this,
                            offer.getId());
                }
                break;
            case "HAPPY_HOUR":
            case "HAPPY_DAY":
                if (offer.getStatus().equals("active")) {
                    // Shows a dialog instead of starting an activity, so intent stays null and
                    // nothing is started below.
                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(offer.getId());
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Added with no container and a null tag; the error dialog uses the tag
                    // "ErrorDialog", so the two can be told apart in the fragment manager.
                    fragmentTransaction.add(dialog, null);
                    fragmentTransaction.commit();
                }
                break;
            case "OBJECTIVES":
                if (offer.getStatus().equals("active")) {
                    intent = ObjectivesActivity.createIntent(
                            MainMenuActivity.this, offer.getId());
                }
                break;
            case "ACHIEVEMENTS":
                fontProvider.eventAnalytics.logPage("Achievement");
                // The ids are collected in the offer's reward group order and passed to the
                // achievement screen together with the offer id.
                ArrayList<String> ids = new ArrayList<>();
                for (RewardGroup rewardGroup : offer.getRewardGroups()) {
                    ids.add(rewardGroup.getId());
                }
                intent = AchievementActivity.createIntent(MainMenuActivity.this,
                        offer.getId(), ids);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Loads every URL and passes the full list of bitmaps to the button. The button is captured by
     * the anonymous callback. On error nothing happens, so the button keeps its previous
     * background.
     */
    private void loadBackgroundImages(WPTextResizedButton button, List<String> urls) {
        Syrira.getInstance().getImageLoader().load(urls,
                new ImageLoader.ImageLoadCallback<Bitmap> () {
                    @Override
                    public void onError(ImageResult<Bitmap> imageResult) {

                    }

                    @Override
                    public void onSuccess(ImageResult<Bitmap> imageResult,
                                          List<Bitmap> resultList) {

                        button.setBackgroundImage(resultList);
                    }
                });
    }

    /**
     * The bubble's shapes and colours come from the global config's featured view, while the texts
     * and text styles come from the arguments. It returns silently, leaving the bubble's
     * visibility untouched, when either text is null, the config has no featured view or bubble,
     * or the view is missing.
     */
    private void applyBubbleStyle(WPText title, WPText subtitle) {
        if (title == null || subtitle == null) return;
        if (this.config.getLoyalty().getFeaturedView() == null) return;
        Bubble bubble = this.config.getLoyalty().getFeaturedView().getBubble();
        if (bubble == null) return;
        if (bubbleView == null) return;

        float titleCornerRadius = bubble
                .getTitleBackground().getStyle().getShape().getCornerRadius();
        float subTitleCornerRadius = bubble
                .getSubTitleBackground().getStyle().getShape().getCornerRadius();
        // The title rounds only its top corners, the subtitle only its bottom ones
        bubbleView.titleRadii = (new float[]{
                titleCornerRadius, titleCornerRadius,
                titleCornerRadius, titleCornerRadius,
                0.0f, 0.0f,
                0.0f, 0.0f});
        bubbleView.subTitleRadii = (new float[]{
                0.0f, 0.0f,
                0.0f, 0.0f,
                subTitleCornerRadius, subTitleCornerRadius,
                subTitleCornerRadius, subTitleCornerRadius});

        // Only the first entry of each colour list is used.
        String titleBackgroundColor = bubble
                .getTitleBackground().getStyle()
                .getColor().getColors().get(0);
        String subTitleBackgroundColor = bubble
                .getSubTitleBackground().getStyle()
                .getColor().getColors().get(0);

        // An empty or null colour skips setColor, so the paint keeps its earlier colour.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
        // nothing here catches it.
        if (titleBackgroundColor != null && !titleBackgroundColor.isEmpty()) {
            bubbleView.titleBackgroundPaint.setColor(Color.parseColor(titleBackgroundColor));
        }
        if (subTitleBackgroundColor != null && !subTitleBackgroundColor.isEmpty()) {
            bubbleView.subTitleBackgroundPaint.setColor(Color.parseColor(subTitleBackgroundColor));
        }
        bubbleView.invalidate();

        // The text is looked up by the current language key; a language missing from the map gives
        // null.
        String titleText = title.getText().get(language);
        TextStyle titleStyle = bubbleView.titleStyle;
        titleStyle.apply(title.getStyle());
        // The title passes 17 and the subtitle passes 12 as default sizes; textSize is read only
        // after this call.
        titleStyle.setDefaultSize(17.0f);
        bubbleView.title = titleText;
        bubbleView.titlePaint.setTypeface(titleStyle.typeface);
        bubbleView.titleStrokePaint.setTypeface(titleStyle.typeface);
        bubbleView.titlePaint.setTextSize(titleStyle.textSize);
        bubbleView.titleStrokePaint.setTextSize(titleStyle.textSize);
        // The configured stroke width is in dp and is converted to pixels with the bubble's
        // context density.
        bubbleView.titleStrokePaint.setStrokeWidth(
                SyriraUtils.convertDpToPixel(titleStyle.strokeWidth, bubbleView.getContext()));
        // Shadow and underline go on both the fill paint and the stroke paint so the outline and
        // the fill match. They are added only when effects are not disabled, and nothing here
        // removes an effect set by an earlier call.
        if (titleStyle.hasShadow && !titleStyle.effectsDisabled) {
            bubbleView.titlePaint.setShadowLayer(titleStyle.shadowRadius,
                    titleStyle.shadowOffset[0], titleStyle.shadowOffset[1], titleStyle.shadowColor);
        }
        if (titleStyle.underline && !titleStyle.effectsDisabled) {
            bubbleView.titlePaint.setUnderlineText(true);
        }
        if (titleStyle.hasShadow && !titleStyle.effectsDisabled) {
            bubbleView.titleStrokePaint.setShadowLayer(titleStyle.shadowRadius,
                    titleStyle.shadowOffset[0], titleStyle.shadowOffset[1], titleStyle.shadowColor);
        }
        if (titleStyle.underline && !titleStyle.effectsDisabled) {
            bubbleView.titleStrokePaint.setUnderlineText(true);
        }

        String subTitleText = subtitle.getText().get(language);
        TextStyle subTitleStyle = bubbleView.subTitleStyle;
        subTitleStyle.apply(subtitle.getStyle());
        subTitleStyle.setDefaultSize(12.0f);
        bubbleView.subTitle = subTitleText;
        bubbleView.subTitleStrokePaint.setStrokeWidth(
                SyriraUtils.convertDpToPixel(subTitleStyle.strokeWidth, bubbleView.getContext()));
        bubbleView.subTitlePaint.setTextSize(subTitleStyle.textSize);
        bubbleView.subTitleStrokePaint.setTextSize(subTitleStyle.textSize);
        bubbleView.subTitlePaint.setTypeface(subTitleStyle.typeface);
        bubbleView.subTitleStrokePaint.setTypeface(subTitleStyle.typeface);
        if (subTitleStyle.hasShadow && !subTitleStyle.effectsDisabled) {
            bubbleView.subTitlePaint.setShadowLayer(subTitleStyle.shadowRadius,
                    subTitleStyle.shadowOffset[0], subTitleStyle.shadowOffset[1], subTitleStyle.shadowColor);
        }
        if (subTitleStyle.underline && !subTitleStyle.effectsDisabled) {
            bubbleView.subTitlePaint.setUnderlineText(true);
        }
        if (subTitleStyle.hasShadow && !subTitleStyle.effectsDisabled) {
            bubbleView.subTitleStrokePaint.setShadowLayer(subTitleStyle.shadowRadius,
                    subTitleStyle.shadowOffset[0], subTitleStyle.shadowOffset[1], subTitleStyle.shadowColor);
        }
        if (subTitleStyle.underline && !subTitleStyle.effectsDisabled) {
            bubbleView.subTitleStrokePaint.setUnderlineText(true);
        }
        // Shown only after all styling is applied; the early returns above never reach this line.
        bubbleView.setVisibility(View.VISIBLE);
    }

    /**
     * Fed by the loading LiveData. The content group becomes INVISIBLE rather than GONE, so it
     * keeps its layout space while the spinner shows.
     */
    private void showProgress(Boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        containerGroup.setVisibility(show ? View.INVISIBLE : View.VISIBLE);

        // "loyCardOpen" is sent the first time loading finishes. The flag lives in the view model,
        // so a rotation does not send it again.
        if (!show && !viewModel.cardOpenTracked) {
            analytics.track(MainMenuActivity.this, "loyCardOpen");
            viewModel.cardOpenTracked = true;
        }
    }

    /**
     * A null total hides the button. Zero or more shows it and a negative value hides it, so zero
     * is displayed here, unlike latest points. With no card in the config it returns before
     * touching the button.
     */
    private void updateLifeTimePoints(Long totalPoints) {
        Card cardView = config.getLoyalty().getCard();
        if (cardView == null) {
            return;
        }
        if (totalPoints == null) {
            lifeTimePointsButton.setVisibility(View.GONE);
            return;
        }

        WPButton lifeTimePoints = cardView.getTotalPoints();
        if (totalPoints >= 0) {
            lifeTimePointsButton.resizable = true;
            lifeTimePointsButton.setVisibility(View.VISIBLE);
            // Locale.US grouping is used whatever the device locale, e.g. 1234567 becomes
            // "1,234,567" and replaces the "$$TOTAL_POINTS$$" token in the localized title.
            NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
            String text = nf.format(totalPoints);
            lifeTimePointsButton.applyStyle(lifeTimePoints.getTitle()
                    .getStyle()).applyText(((WPText) lifeTimePoints.getTitle()).getText().get(language)
                    .replace("$$TOTAL_POINTS$$", text));
            WPAsset asset = lifeTimePoints.getBackground();
            // A colour asset sets rounded corners and colour directly, and an image asset is
            // loaded asynchronously. Any other asset type leaves the background as it was.
            if (asset instanceof WPColor) {
                lifeTimePointsButton.setRoundCorners(asset.getStyle().getShape());
                lifeTimePointsButton.setColor(asset.getStyle().getColor());
            } else if (asset instanceof WPImage) {
                List<String> urls = ((WPImage) asset).getUrl(language);
                loadBackgroundImages(lifeTimePointsButton, urls);
            }
        } else {
            lifeTimePointsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first offer is considered. A null or empty list returns without touching the bubble
     * or the fragment container. Every fragment change uses commitAllowingStateLoss, so a commit
     * after the state is saved does not throw, though that change may be lost on restore.
     */
    private void showFeaturedOffer(List<Offer> offer) {
        if (!SyriraUtils.notNullOrEmpty(offer)) {
            return;
        }
        // SCRATCH, HAPPY_HOUR, HAPPY_DAY and ACHIEVEMENTS show FeaturedFragment. QUEST shows
        // either a completed fragment or QuestFragment. OBJECTIVES shows a progress fragment
        // unless its first group is locked. Any other type leaves the screen unchanged.
        switch (offer.get(0).getType()) {
            case "SCRATCH":
            case "HAPPY_HOUR":
            case "HAPPY_DAY":
            case "ACHIEVEMENTS":
                Logger.log("showFeatured");
                if (offer.get(0).getAssets() != null) {
                    if (offer.get(0).getAssets().getFeaturedView() != null) {
                        FeaturedView featuredView = offer.get(0).getAssets().getFeaturedView();
                        if (featuredView != null) {
                            applyBubbleStyle(featuredView.getTitle(), featuredView.getSubTitle());

                            FragmentTransaction fragmentTransaction = this
                                    .getSupportFragmentManager().beginTransaction();
                            fragmentTransaction
                                    .replace(R.id.fragmentContainerView,
                                            FeaturedFragment.newInstance(language));
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }
                break;
            case "QUEST":
                // Begun before the completion check. If the completed branch finds no background
                // URL, the transaction is never committed and the current fragment stays.
                FragmentTransaction fragmentTransaction = this
                        .getSupportFragmentManager().beginTransaction();
                if (offer.get(0).isCompleted()) {
                    if (offer.get(0).getAssets() != null
                            && offer.get(0).getAssets().getInfoView() != null
                            && offer.get(0).getAssets().getInfoView().getCompleted() != null) {

                        applyBubbleStyle(offer.get(0)
                                        .getAssets().getInfoView().getCompleted().getTitle(),
                                offer.get(0)
                                        .getAssets().getInfoView().getCompleted().getSubTitle());

                        WPImage image = offer.get(0).getAssets()
                                .getInfoView().getCompleted().getBackground();
                        if (image != null) {
                            if (image.getUrl(language) != null) {
                                // Only the first URL for the language is passed to the completed
                                // fragment.
                                String url = image.getUrl(language).get(0);
                                if (url != null) {
                                    fragmentTransaction
                                            .replace(R.id.fragmentContainerView,
                                                    CompletedOfferFragment.newInstance(url))
                                            .commitAllowingStateLoss();
                                }
                            }
                        }
                    }
                } else {
                    // The not-completed branch reads the detail view's texts, and QuestFragment
                    // receives the language and the RTL flag.
                    applyBubbleStyle(offer.get(0).getAssets().getDetailView().getTitle(),
                            offer.get(0).getAssets().getDetailView().getSubTitle());
                    fragmentTransaction
                            .replace(R.id.fragmentContainerView,
                                    QuestFragment
                                            .newInstance(language, isRtl))
                            .commitAllowingStateLoss();
                }
                break;
            case "OBJECTIVES":
                // All switch cases share one scope, so the variable declared in the QUEST case is
                // only reassigned here.
                fragmentTransaction = this
                        .getSupportFragmentManager().beginTransaction();

                // The bubble is hidden for every objectives offer. When the first group is
                // "locked", no replace happens and the previous fragment stays in the container.
                bubbleView.setVisibility(View.GONE);
                if (!offer.get(0).getGroups().get(0)
                        .getStatus().equals("locked")) {
                    fragmentTransaction
                            .replace(R.id.fragmentContainerView,
                                    ObjectivesProgressFragment.newInstance(language,
                                            offer.get(0)
                                                    .getGroups().get(0).getStatus(),
                                            offer.get(0).getTimeLeft()))
                            .commitAllowingStateLoss();

                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends "buttonClicked" before the connectivity check, so it is recorded even offline. It then
     * looks for the group whose id matches and stops at the first match. The details screen opens
     * only when current points are already known; an unknown id or null points does nothing.
     */
    private void openRewardDetails(List<RewardGroup> rewardGroups, int position, String id) {
        analytics.track(MainMenuActivity.this, "buttonClicked");
        if (isNetworkUnavailable()) {
            showErrorDialog();
            return;
        }
        for (int i = 0; i < rewardGroups.size(); i++) {
            if (id.equals(rewardGroups.get(i).getId())) {
                if (viewModel.currentPoints.getValue() != null) {
                    Intent intent = RewardDetailsActivity.
                            createIntent(MainMenuActivity.this,
                                    id, viewModel.currentPoints.getValue());
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Asks the ConnectionChecker singleton, built from the application context, and inverts its
     * answer.
     */
    private boolean isNetworkUnavailable() {
        return !ConnectionChecker
                .getInstance(getApplicationContext())
                .isConnected();
    }

    private void showErrorDialog() {
        InfoDialogFragment dialog = InfoDialogFragment.newErrorInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "ErrorDialog");
        fragmentTransaction.commit();
    }

    /**
     * Only a strictly positive value shows the button; zero or less hides it. The comparison
     * unboxes the Long, so the observed value must not be null. With no card in the config it
     * returns early.
     */
    private void updateLatestPoints(Long latestPoints) {
        Card cardView = config.getLoyalty().getCard();
        if (cardView == null) {
            return;
        }
        WPButton latestPointsButtonText = cardView.getLatestPoints();
        if (latestPoints > 0) {
            latestPointsButton.resizable = true;
            NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
            String text = nf.format(latestPoints);
            // Here the text is set before the style, the reverse of the lifetime button; the token
            // replaced is "$$LATEST_POINTS$$".
            latestPointsButton
                    .applyText(((WPText) latestPointsButtonText.getTitle()).getText().get(language)
                            .replace("$$LATEST_POINTS$$", text))
                    .applyStyle(latestPointsButtonText.getTitle().getStyle());
            latestPointsButton.setVisibility(View.VISIBLE);
            WPAsset latestPointsBackground = latestPointsButtonText.getBackground();
            if (latestPointsBackground instanceof WPColor) {
                latestPointsButton.setRoundCorners(latestPointsBackground.getStyle().getShape());
                latestPointsButton.setColor(latestPointsBackground.getStyle().getColor());
            } else if (latestPointsBackground instanceof WPImage) {

                List<String> urls = ((WPImage) latestPointsBackground).getUrl(language);
                loadBackgroundImages(latestPointsButton, urls);
            }
        } else {
            latestPointsButton.setVisibility(View.GONE);
        }
    }

    /**
     * An empty list hides the whole spend-points section. Otherwise the header and background are
     * styled when the config has spend points, and one chip is built for each reward group of the
     * first offer only. The chip row is rebuilt from scratch on every call.
     */
    private void showRewardChips(List<Offer> obtained) {
        if (obtained.size() == 0) {
            spendPointsLayout.setVisibility(View.GONE);
        } else {
            SpendPointsStart spendPoints = config.getLoyalty().getSpendPoints();
            if (spendPoints != null) {
                spendPointsLayout.setVisibility(View.VISIBLE);
                spendPointsTitle.setVisibility(View.VISIBLE);
                spendPointsTitle.applyText(spendPoints.getTitle()
                        .getText()
                        .get(language))
                        .applyStyle(spendPoints.getTitle().getStyle());
                WPAsset background = spendPoints.getBackground();
                if (background instanceof WPColor) {
                    spendPointsBg.applyColor(background.getStyle().getColor());
                } else if (background instanceof WPImage) {
                    List<String> urls = ((WPImage) background).getUrl(language);
                    Syrira.getInstance().getImageLoader().loadInto(urls, spendPointsBg);
                }
            }

            List<RewardGroup> rewardGroups = obtained.get(0).getRewardGroups();

            // 5dp is used both as the left and right chip margin and in the width split, e.g. 15
            // px at density 3.0.
            float padding = SyriraUtils.convertDpToPixel(5.0f, getApplicationContext());
            int chipMargin = (int) padding;

            FrameLayout frameLayout = findViewById(R.id.chips_view);
            // Before the container is laid out its width is 0 and no chip size can be derived. A
            // one-shot listener removes itself on the first layout change and posts a rerun with
            // the same list.
            if (frameLayout.getWidth() == 0) {
                frameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        v.post(() -> showRewardChips(obtained));
                    }
                });
                return;
            }
            // Chip row height of 56dp
            final float scale = getResources().getDisplayMetrics().density;
            // At density 3.0 this is (int) 168.0 = 168 px for both the row and every chip.
            int pixels = (int) (scale * 56.0f);
            ViewGroup parent;
            int chipSize;
            LinearLayout.LayoutParams layoutParams;
            // Clearing first keeps repeated deliveries of the offers from stacking several rows.
            frameLayout.removeAllViews();
            // Layout 2 uses a horizontally centred RelativeLayout, and each chip is 62% of the
            // container width, e.g. 1000 px gives 620 px.
            if (config.getLoyalty().getLayout() == 2) {
                parent = new RelativeLayout(this);
                ((RelativeLayout) parent).setLayoutParams(new RelativeLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
                ((RelativeLayout)parent).setGravity(Gravity.CENTER_HORIZONTAL);

                frameLayout.addView(parent);

                chipSize = (int) (frameLayout.getWidth() * 0.62);
                layoutParams = new LinearLayout.LayoutParams(chipSize, pixels);
            } else {
                parent = new LinearLayout(this);
                ((LinearLayout) parent).setLayoutParams(new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
                ((LinearLayout)parent).setOrientation(LinearLayout.HORIZONTAL);

                frameLayout.addView(parent);

                // The other layouts share the width evenly after two margins per chip. With 1080
                // px, 15 px padding and 3 groups this gives (int)(1080 - 90) / 3 = 330, and 3 ×
                // (330 + 2 × 15) fills the 1080 px exactly.
                chipSize = (int) (frameLayout.getWidth() - rewardGroups.size() * 2 * padding)
                        / rewardGroups.size();
                layoutParams = new LinearLayout.LayoutParams(chipSize, pixels);
            }

            // This single LayoutParams instance is set on every chip, so all chips share the same
            // size and margins.
            layoutParams.setMargins(chipMargin, 0, chipMargin, 0);
            for (RewardGroup rewardGroup : rewardGroups) {
                WPChip chip = new WPChip(MainMenuActivity.this);
                chip.setRTL(isRtl);
                chip.setButtonId(rewardGroup.getId());
                if (config.getLoyalty().getLayout() == 2) {
                    chip.wideLayout = true;
                }
                // The listener reports the chip's id. openRewardDetails then searches the same
                // reward group list captured here.
                chip.setOnClickListener((v, id) ->
                        openRewardDetails(rewardGroups, v, id));
                chip.setLayoutParams(layoutParams);
                WPText chipText = rewardGroup.getAssets().getInfoView().getTitle();
                TextStyle chipStyle = chip.textStyle;
                // The size is reset to the chip's default before the configured style is applied
                // on top of it.
                chipStyle.textSize = chip.defaultTextSize;
                chipStyle.apply(chipText.getStyle());
                chip.textPaint.setTypeface(chipStyle.typeface);
                chip.strokePaint.setTypeface(chipStyle.typeface);
                chip.strokePaint.setTextSize(chipStyle.textSize);
                chip.textPaint.setTextSize(chipStyle.textSize);
                if (chipStyle.hasShadow && !chipStyle.effectsDisabled) {
                    chip.textPaint.setShadowLayer(chipStyle.shadowRadius,
                            chipStyle.shadowOffset[0], chipStyle.shadowOffset[1], chipStyle.shadowColor);
                }
                if (chipStyle.underline && !chipStyle.effectsDisabled) {
                    chip.textPaint.setUnderlineText(true);
                }
                if (chipStyle.hasShadow && !chipStyle.effectsDisabled) {
                    chip.strokePaint.setShadowLayer(chipStyle.shadowRadius,
                            chipStyle.shadowOffset[0], chipStyle.shadowOffset[1], chipStyle.shadowColor);
                }
                if (chipStyle.underline && !chipStyle.effectsDisabled) {
                    chip.strokePaint.setUnderlineText(true);
                }
                // The chip's stroke width is passed as configured, without the dp conversion used
                // for the bubble.
                chip.strokePaint.setStrokeWidth(chipStyle.strokeWidth);
                chip.text = chipText.getText().get(language);
                // Measured only after the typeface and size are set on textPaint, since the
                // measurement depends on both.
                chip.textMeasure = SyriraUtils.textViewSizeCalculator(chip.text, chip.textPaint);
                chip.requestLayout();
                chip.postInvalidate();
                WPImage wpImage = rewardGroup.getAssets().getInfoView().getIcon();
                WPAsset asset = rewardGroup.getAssets().getInfoView().getBackground();
                // The icon and background loads finish asynchronously. Their callbacks keep a
                // reference to this chip and redraw it once it is attached below.
                Syrira.getInstance().getImageLoader().load(wpImage.getUrl(language),
                        new ChipIconCallback(MainMenuActivity.this, chip));
                // Only an image background is loaded for a chip; a colour asset is not applied
                // here.
                if (asset instanceof WPImage) {
                    Syrira.getInstance().getImageLoader().load(((WPImage) asset).getUrl(language),
                            new ChipBackgroundCallback(MainMenuActivity.this, chip));
                }
                // The badge icon comes from the global config, using the first URL for the
                // language, and is loaded only when the group reports at least one notification.
                if (rewardGroup.getNotifications() > 0) {
                    String NotificationIcon = this.config.getLoyalty().getIcons().getNotificationIcon().getUrl(language).get(0);
                    if (NotificationIcon != null && !TextUtils.isEmpty(NotificationIcon)) {
                        Syrira.getInstance().getImageLoader().loadBitmap(NotificationIcon,
                                new ChipNotificationCallback(MainMenuActivity.this, chip));
                    }
                }
                parent.addView(chip);
            }
        }
    }

    /**
     * Does nothing when the config has no loyalty section. Clearing the tiles first keeps stale
     * tiles from showing while loading. The new data reaches the screen only through the LiveData
     * observers set in onCreate.
     */
    private void refreshData() {
        if (config.getLoyalty() == null) {
            return;
        }
        if (adapter != null) {
            adapter.setItems(null);
        }
        viewModel.loadData();
    }

    /**
     * Formats the points with US grouping, e.g. 1500 becomes "1,500", and substitutes them for
     * "$$CURRENT_POINTS$$" in the toolbar title. With no card in the config the title is left
     * unchanged.
     */
    private void updateCurrentPoints(Long currentPoints) {
        Card cardView = config.getLoyalty().getCard();
        if (cardView == null) {
            return;
        }
        WPText currentPointsTitle = cardView.getTitle();

        NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
        String text = nf.format(currentPoints);
        text = currentPointsTitle.getText().get(language).replace("$$CURRENT_POINTS$$", text);
        toolbarTitle.applyText(text).applyStyle(currentPointsTitle.getStyle());
    }

    /**
     * An empty list leaves the button as it was rather than hiding it. Otherwise the button is
     * shown, tagged with the first earn offer's id, and given the configured information icon when
     * one exists.
     */
    private void updateInformationIcon(List<Offer> offers) {
        if (!offers.isEmpty()) {
            if (config.getLoyalty() == null) {
                return;
            }
            if (config.getLoyalty().getIcons() == null) {
                return;
            }
            howToWinButton.setVisibility(View.VISIBLE);
            howToWinButton.setTag(offers.get(0).getId());
            WPImage infoIcon = config.getLoyalty().getIcons().getInformationIcon();

            if (infoIcon != null) {
                Syrira.getInstance().getImageLoader().loadInto(infoIcon.getUrl(language), howToWinButton);
            }
        }
    }

    /**
     * The title is styled only when the config has tactic tiles, but the tile list is handed to
     * the adapter in every case.
     */
    private void showTacticTiles(List tileViews) {
        TacticTiles tacticTilesView = config.getLoyalty().getTacticTiles();
        if (tacticTilesView != null) {
            tacticTitle
                    .applyText(tacticTilesView.getTitle().getText().get(language))
                    .applyStyle(tacticTilesView.getTitle().getStyle());
        }
        adapter.setItems(tileViews);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_menu;
    }

    @Override
    public final RetryAction getRetryAction() {
        return null;
    }

    @Override
    public final String getPageName() {
        return "Home";
    }

    /**
     * Removes whatever fragment sits in the container and then reloads. requireNonNull throws a
     * NullPointerException when the container is empty.
     */
    public final void removeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        Objects.requireNonNull(fragment);
        fragmentTransaction.remove(fragment).commitAllowingStateLoss();
        refreshData();
    }

    /**
     * Tag 1 closes the screen and any other tag reloads the data. The secondary callback below
     * behaves the same way.
     */
    @Override
    public final void onPrimaryDialogDismissed(int tag) {
        if (tag == 1) {
            finish();
        } else {
            refreshData();
        }
    }

    @Override
    public final void onSecondaryDialogDismissed(int tag) {
        if (tag == 1) {
            finish();
        } else {
            refreshData();
        }
    }

    /**
     * The info button sends "buttonClicked" before the connectivity check. When online it opens
     * the earn screen with the reward group ids of the first earn offer, and does nothing if earn
     * offers are null or empty.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.toolbar_how_to_win_button) {
            analytics.track(MainMenuActivity.this, "buttonClicked");
            if (isNetworkUnavailable()) {
                showErrorDialog();
                return;
            }
            List<Offer> earnID = viewModel.earnOffers.getValue();
            if (earnID != null) {
                if (earnID.size() != 0) {
                    ArrayList<String> ids = new ArrayList<>();
                    for (RewardGroup rewardGroup : earnID.get(0).getRewardGroups()) {
                        ids.add(rewardGroup.getId());
                    }
                    fontProvider.eventAnalytics.logPage("Earn");
                    Intent intent = EarnPointsActivity.createIntent(MainMenuActivity.this, ids);
                    startActivity(intent);
                }
            }
        } else {
            // When online, "view more" only logs the "Spend" page and returns without opening
            // anything.
            if (id == R.id.spend_points_view_more) {
                if (isNetworkUnavailable()) {
                    showErrorDialog();
                    return;
                }
                fontProvider.eventAnalytics.logPage("Spend");
                return;
            }
            if (id == R.id.toolbar_close_button) {
                // Calls the superclass back handling directly, bypassing any onBackPressed
                // override in this class.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory receives the saved state and the SDK's network manager and session handler;
        // ViewModelProvider reuses an existing MainMenuViewModel across configuration changes.
        LoyaltyViewModelFactory factory = new LoyaltyViewModelFactory(MainMenuActivity.this,
                savedInstanceState, Syrira.getInstance().networkManager,
                Syrira.getInstance().sSessionHandler);

        viewModel = new ViewModelProvider(MainMenuActivity.this, factory)
                .get(MainMenuViewModel.class);

        final int orientation = getResources().getConfiguration().orientation;

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        containerGroup = findViewById(R.id.containerGroup);
        spendPointsLayout = findViewById(R.id.spendPoints_constraint);
        latestPointsButton = findViewById(R.id.latest_points);
        lifeTimePointsButton = findViewById(R.id.life_time_points);
        progressBar = findViewById(R.id.progress_main_menu_bar);
        howToWinButton = findViewById(R.id.toolbar_how_to_win_button);
        tacticTitle = findViewById(R.id.tactic_title);
        spendPointsTitle = findViewById(R.id.spend_points_title);
        WPTextView viewMore = findViewById(R.id.spend_points_view_more);
        spendPointsBg = findViewById(R.id.spend_points_bg);
        toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView btn_close = findViewById(R.id.toolbar_close_button);
        bubbleView = findViewById(R.id.bubble_view);

        btn_close.setOnClickListener(this);
        viewMore.setOnClickListener(this);
        viewMore.setSoundEffectsEnabled(false);

        howToWinButton.setOnClickListener(this);

        // With no loyalty section the close icon, tile list, adapter and ticker are all skipped,
        // leaving adapter and autoScroll null.
        if (config.getLoyalty() != null) {
            if (config.getLoyalty().getIcons() != null) {
                WPImage closeIcon = config.getLoyalty().getIcons().getCloseIcon();
                if (closeIcon != null) {
                    Syrira.getInstance().getImageLoader().loadInto(closeIcon.getUrl(language), btn_close);
                }
            }

            // Landscape gets a single horizontal row, while portrait gets a 3-column grid.
            recyclerView.setLayoutManager(orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? new LinearLayoutManager(MainMenuActivity.this,
                    LinearLayoutManager.HORIZONTAL, false)
                    : new GridLayoutManager(MainMenuActivity.this, 3));
            // The ticker and the adapter are both given the view model's timerTick.
            autoScroll = new ScrollTicker(viewModel.timerTick);
            adapter = new MainMenuAdapter(language, config, viewModel.timerTick);
            adapter.cornerRadius = config.getCornerRadius();
            adapter.clickListener = itemClickListener;
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // Edge shadows are tinted only in landscape, and only when the navigation bar asset is
            // a colour; the first colour entry is used.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                WPAsset asset = fontProvider.theme
                        .getLoyalty()
                        .getCard().getNavigationBarColorL();
                if (asset instanceof WPColor) {
                    String color = asset.getStyle().getColor().getColors().get(0);
                    final ShadowView leftShadow = findViewById(R.id.left_shadow);
                    final ShadowView rightShadow = findViewById(R.id.right_shadow);
                    // In RTL the left shadow is rotated 180 degrees, otherwise the right one.
                    if (isRtl) {
                        leftShadow.setRotation(180);
                    } else {
                        rightShadow.setRotation(180);
                    }
                    leftShadow.setBackgroundColor(color);
                    rightShadow.setBackgroundColor(color);
                    // When scrolling settles, the shadows show where more content lies. At the
                    // start only the right shadow shows, at the end only the left one, and in the
                    // middle both. When the list cannot scroll either way nothing changes. While
                    // scrolling, both shadows are shown.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {

                            try {
                                if (recyclerView.canScrollHorizontally(1) &&
                                        !recyclerView.canScrollHorizontally(-1)) {
                                    SyriraUtils.hideAnimation(leftShadow);
                                    SyriraUtils.showAnimation(rightShadow);
                                } else if (!recyclerView.canScrollHorizontally(1) &&
                                        recyclerView.canScrollHorizontally(-1)) {
                                    SyriraUtils.hideAnimation(rightShadow);
                                    SyriraUtils.showAnimation(leftShadow);
                                } else if (recyclerView.canScrollHorizontally(1) &&
                                        recyclerView.canScrollHorizontally(-1)) {
                                    SyriraUtils.showAnimation(leftShadow);
                                    SyriraUtils.showAnimation(rightShadow);
                                }
                            } catch (Exception e) {
                                Logger.log("scrolling error: " + e);
                            }
                        }

                        @Override
                        public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                            SyriraUtils.showAnimation(leftShadow);
                            SyriraUtils.showAnimation(rightShadow);
                        }
                    });
                }
            }
        }

        // Observers are registered after every view field is bound; LiveData delivers the current
        // values once the activity is started.
        viewModel.loading.observe(MainMenuActivity.this, this::showProgress);
        viewModel.tacticTiles.observe(MainMenuActivity.this, this::showTacticTiles);
        viewModel.earnOffers.observe(MainMenuActivity.this, this::updateInformationIcon);
        viewModel.spendOffers.observe(MainMenuActivity.this, this::showRewardChips);
        viewModel.currentPoints.observe(MainMenuActivity.this, this::updateCurrentPoints);
        viewModel.latestPoints.observe(MainMenuActivity.this, this::updateLatestPoints);
        viewModel.totalPoints.observe(MainMenuActivity.this, this::updateLifeTimePoints);
        viewModel.featuredOffers.observe(MainMenuActivity.this, this::showFeaturedOffer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Events logging
        if (!isChangingConfigurations() && fontProvider.eventAnalytics != null) {
            fontProvider.eventAnalytics.endPage();
            fontProvider.eventAnalytics.sendEvents();
        }
        // The shown flag is reset on every destroy, including rotations, while the analytics
        // player is released and the Analytics singleton cleared only when finishing.
        Syrira.getInstance().sLoyaltyShown = false;
        if (isFinishing()) {
            analytics.player.release();
            Analytics.instance = null;
        }
    }

    @Override
    public void onPause() {
        // Stops the pending tick so the list does not keep auto-scrolling while paused; onResume
        // posts it again after 1000 ms.
        if (autoScroll != null) {
            autoScroll.handler.removeCallbacks(autoScroll.runnable);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // finish() does not end this method, so refreshData still runs. It returns early on its
        // own when the loyalty section is missing.
        if (config.getLoyalty() == null) {
            finish();
        }
        if (fontProvider.theme.getLoyalty() == null) {
            finish();
        }
        refreshData();
        if (autoScroll != null) {
            autoScroll.handler.postDelayed(autoScroll.runnable, 1000);
        }
        // From API 28 the window's attributes allow content into the display cutout on the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
