/*
 * Runs a scratch-card screen. It reads a scratch id from the launching intent, asks a
 * ScratchViewModel to load it, and reacts to LiveData streams for data, results, loading, pending
 * claims and closing. When data arrives, a preview card is painted from two downloaded images.
 * Once the card's own animation reports it has finished, a 500 ms animator crossfades from the
 * card to the scratch view. The scratch view gets the grid icon bitmaps, the win and lose bitmaps
 * and the icon counts, and calls back when the user wins or finishes scratching, which reveals the
 * claim button. Three phase flags (reveal started, done scratching, claim pressed) are kept in the
 * saved state bundle so a recreated screen resumes in the same phase.
 */
package com.syrira.syriraSDK.loyalty.ui.scratch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.syrira.syriraSDK.R;
import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.core.network.client.image.ImageDownloader.ImageLoadCallback;
import com.syrira.syriraSDK.core.network.client.image.ImageResult;
import com.syrira.syriraSDK.loyalty.base.BaseLoyaltyActivity;
import com.syrira.syriraSDK.loyalty.base.action.RetryAction;
import com.syrira.syriraSDK.loyalty.base.wrappers.AnimationListener;
import com.syrira.syriraSDK.loyalty.base.wrappers.ScratchImageCard;
import com.syrira.syriraSDK.loyalty.base.wrappers.ScratchListener;
import com.syrira.syriraSDK.loyalty.base.wrappers.ScratchView;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPImageView;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextResizedButton;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextView;
import com.syrira.syriraSDK.loyalty.base.wrappers.progress.WPBlinkLoader;
import com.syrira.syriraSDK.loyalty.viewmodel.LoyaltyViewModelFactory;
import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPColor;
import com.syrira.syriraSDK.loyalty.model.base.WPColorStyle;
import com.syrira.syriraSDK.loyalty.model.base.WPImage;
import com.syrira.syriraSDK.loyalty.model.detailviewmodel.DetailView;
import com.syrira.syriraSDK.loyalty.model.scratch.GridIcon;
import com.syrira.syriraSDK.loyalty.model.scratch.Scratch;
import com.syrira.syriraSDK.loyalty.model.start.SideView;
import com.syrira.syriraSDK.loyalty.ui.dialog.InfoDialogFragment;
import com.syrira.syriraSDK.utils.Analytics;
import com.syrira.syriraSDK.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScratchActivity extends BaseLoyaltyActivity implements AnimationListener, ScratchListener, InfoDialogFragment.DialogListener {

    /**
     * Keys for the saved instance state bundle; the last three hold the phase flags that onCreate
     * reads back.
     */
    private static final String OFFER = "offer";
    private static final String SAVED_IS_ANIMATION_STARTED = "state";
    private static final String DONE_WITH_SCRATCHING = "isDoneWithScratching";
    private static final String ALREADY_PRESSED_CLAIM = "isAlreadyPressClaim";
    private ScratchViewModel viewModel;
    /**
     * Scratch background image downloaded in onDataLoaded; setupScratch reuses it if it is already
     * set, and downloads the background again if it is not.
     */
    Bitmap scratchBitmap;
    ScratchImageCard scratchCard;
    ScratchView scratchView;
    /**
     * Overlay colour style from the scratcher details, set in onDataLoaded; its first colour is
     * parsed for the scratch view overlay and the whole style is handed to the card.
     */
    WPColorStyle overlayStyle;
    WPImageView sideImageView;
    /**
     * True once the reveal animator has been started; it decides whether a reload shows the
     * preview card or goes straight to the scratch view.
     */
    boolean animationStarted;
    /**
     * Position of the winning grid icon, or -1 (set in onCreate) when none is flagged as the win.
     */
    int winIndex;
    private String scratchId;
    private WPTextResizedButton claimButton;
    private WPTextView descriptionText;
    private ValueAnimator revealAnimator;
    private WPBlinkLoader loader;
    private DetailView detailView;
    private int orientation;
    /**
     * Decides back-press behaviour: after a win, back triggers a claim instead of leaving.
     */
    private boolean hasWon;
    private boolean doneWithScratching;
    private boolean alreadyPressedClaim;

    /**
     * Builds the launch intent and nests the id under "SCRATCH_ID" inside a "bundle" extra, which
     * onCreate reads. With CLEAR_TOP plus SINGLE_TOP, an existing instance of this screen in the
     * task is brought back instead of a new one being stacked on top of it.
     */
    public static Intent createIntent(Context context, String id) {
        Bundle offerBundle = new Bundle();
        Intent intent = new Intent(context, ScratchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        offerBundle.putString("SCRATCH_ID", id);

        intent.putExtra("bundle", offerBundle);
        return intent;
    }

    /**
     * The pair's first value is a status key. "completed_reward" and "completed_points" always
     * pass the response to onDataLoadedFailed. "failed" does so only when a response is present.
     * "stated" and any other key are ignored.
     */
    private void handleResult(Pair<String, ApiResponse> result) {
        switch (result.first) {
            case "completed_reward":
                onDataLoadedFailed(result.second);
                break;
            case "completed_points":
                onDataLoadedFailed(result.second);
                break;
            case "failed":
                if (result.second != null)
                    onDataLoadedFailed(result.second);
                break;
            case "stated":
                break;
            default:
                break;
        }
    }

    /**
     * Logs the analytics event before the claim; the outcome comes back through the view model's
     * LiveData streams, not through a return value.
     */
    private void claimClicked(View view) {
        Analytics.getInstance().track(this, "claimButtonClicked");
        viewModel.claim();
    }

    /**
     * The animated value runs from 0 to 1. The card fades out as the scratch view fades in, so at
     * 0.25 the card alpha is 0.75 and the view alpha is 0.25. The view is made visible and the
     * scratcher description set only when the value is exactly 0, the start of the animation.
     */
    private void onRevealUpdate(DetailView detail, ValueAnimator gAnimator) {
        float transparency = (Float) gAnimator.getAnimatedValue();
        scratchCard.setAlpha(1 - transparency);
        scratchView.setAlpha(transparency);
        if (transparency == 0) {
            scratchView.setVisibility(View.VISIBLE);
            descriptionText.setText(detail.getScratcher().getDescription().getText().get(language));
        }
    }

    /**
     * If a claim was already pressed before recreation, the loader replaces the button and no
     * button styling is done. Otherwise the button reads "collect" for a "win" or "pending" status
     * or when there is no lose text, and "ok" in every other case.
     */
    private void setupScratch(Scratch scratch, DetailView detail) {
        scratchView.setViewModel(viewModel);
        if (alreadyPressedClaim)
            showLoader();
        else {
            if (scratch.getStatus().equals("win") || scratch.getStatus().equals("pending") || detail.getLoseText() == null)
                claimButton.applyText(strings.getString("collect")).update();
            else
                claimButton.applyText(strings.getString("ok")).update();
            claimButton.applyStyle(config.getLoyalty().getButtons().getEnabledButton().getTitle().getStyle());

            // Only an image background triggers a download; any other asset type leaves the
            // button's existing background.
            WPAsset background = config.getLoyalty().getButtons().getEnabledButton().getBackground();
            if (background instanceof WPImage) {
                Syrira.getInstance().getImageLoader().load(((WPImage) background).getUrl(language), new ImageLoadCallback<Bitmap>() {
                    @Override
                    public void onSuccess(ImageResult<Bitmap> result, List<Bitmap> images) {
                        claimButton.setBackgroundImage(images);
                    }

                    @Override
                    public void onError(ImageResult<Bitmap> result) {
                    }
                });
            }
        }
        // Both maps are keyed by grid icon position. bitmapMap is filled with null first so every
        // index exists before the images arrive.
        HashMap<Integer, Integer> countMap = new HashMap<>();
        final HashMap<Integer, Bitmap> bitmapMap = new HashMap<>();
        List<String> urls = new ArrayList<>();
        List<GridIcon> gridIcons = scratch.getGridIcons();

        for (int i = 0; i < gridIcons.size(); i++) {
            GridIcon gridIcon = gridIcons.get(i);
            countMap.put(i, gridIcon.getCount());
            bitmapMap.put(i, null);
            urls.add(gridIcon.getUrl());
            // If several icons are flagged as the win, the last one is kept; if none is, winIndex
            // keeps its earlier value.
            if (gridIcon.getWin())
                winIndex = i;
        }
        final boolean hasLoseIcon;
        // The lose icon's first URL is appended last, so its bitmap is the final element of the
        // result list; the cast expects the lose icon to be an image.
        if (detail.getLoseIcon() != null) {
            urls.add(((WPImage) detail.getLoseIcon()).getUrl(language).get(0));
            hasLoseIcon = true;
        } else
            hasLoseIcon = false;

        // The list is empty only when there are no grid icons and no lose icon; in that case the
        // scratch view is not set up.
        if (urls.size() > 0) {
            Syrira.getInstance().getImageLoader().load(urls, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onSuccess(ImageResult<Bitmap> result, List<Bitmap> images) {
                    // Before the reveal has run, the preview card is shown. After it has run, for
                    // example on recreation, the scratch view is shown at full opacity straight
                    // away.
                    if (!animationStarted)
                        scratchCard.setVisibility(View.VISIBLE);
                    else {
                        scratchView.setVisibility(View.VISIBLE);
                        scratchView.setAlpha(1);
                    }
                    Bitmap lose = null;
                    int bitmapMapSize = images.size();
                    // Example: three grid icons plus a lose icon give four images, so the lose
                    // bitmap is images[3] and only indexes 0 to 2 go into bitmapMap.
                    if (hasLoseIcon) {
                        lose = images.get((bitmapMapSize - 1));
                        bitmapMapSize = images.size() - 1;
                    }
                    for (int i = 0; i < bitmapMapSize; i++)
                        bitmapMap.put(i, images.get(i));

                    Bitmap win = null;
                    // The win bitmap is taken from the same list by grid position, so it is the
                    // same bitmap that is stored in bitmapMap.
                    if (winIndex != -1)
                        win = images.get(winIndex);

                    // scratchBitmap is set only when onDataLoaded's own download has finished. If
                    // that has not happened yet, the scratcher background is fetched here and its
                    // first image is used.
                    if (scratchBitmap != null) {
                        scratchView.setup(scratchBitmap, win, lose, Color.parseColor(overlayStyle.getColors().get(0)), countMap, bitmapMap);
                    } else {
                        List<String> urls = ((WPImage) detail.getScratcher().getBackground()).getUrl(language);
                        if (urls.size() > 0) {
                            final Bitmap finalLose = lose;
                            final Bitmap winFinal = win;
                            Syrira.getInstance().getImageLoader().load(urls, new ImageLoadCallback<Bitmap>() {
                                @Override
                                public void onSuccess(ImageResult<Bitmap> result, List<Bitmap> images) {
                                    scratchView.setup(images.get(0), winFinal, finalLose, Color.parseColor(overlayStyle.getColors().get(0)), countMap, bitmapMap);
                                }

                                @Override
                                public void onError(ImageResult<Bitmap> result) {

                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(ImageResult<Bitmap> result) {
                }
            });
        }
    }

    /**
     * Finishes the screen only when the flag is true; false is ignored.
     */
    private void handleClose(Boolean isPreloading) {
        if (isPreloading) {
            finish();
        }
    }

    /**
     * Expects exactly two entries, "dt" for details and "sv" for the scratch. Any other size or a
     * missing entry returns early and leaves the screen unchanged. detailView is stored before the
     * scratch check because the win and lose callbacks read it later.
     */
    private void onDataLoaded(@NonNull final HashMap data) {
        if (data.size() != 2)
            return;
        DetailView detail = (DetailView) data.get("dt");
        if (detail == null)
            return;
        detailView = detail;
        Scratch scratch = (Scratch) data.get("sv");
        if (scratch == null)
            return;
        setTitle(detail.getTitle());
        // Must be set before the image callbacks below run, since both the card and the scratch
        // view read it.
        overlayStyle = detail.getScratcher().getOverlay().getStyle().getColor();
        scratchCard.setEnabled(true);
        descriptionText.applyText(detail.getCardSelection().getDescription().getText().get(language)).applyStyle(detail.getCardSelection().getDescription().getStyle());
        // The glow background is applied only for layout 2, and only when the detail background
        // has a gradient.
        if (config.getLoyalty().getLayout() == 2 && detail.getBackground() != null) {
            WPAsset color = detail.getBackground().getGradient();
            if (color != null) {
                super.glowView.setGlowBackground(((WPColor) color).getStyle());
            }
        }
        // The card icon URLs are followed by the first scratcher background URL. The callback
        // reads index 0 as the card image and index 1 as the scratch image, so index 1 is the
        // background only when the icon contributes a single URL.
        List<String> urls = detail.getCardSelection().getIcon().getUrl(language);
        urls.add(((WPImage) detail.getScratcher().getBackground()).getUrl(language).get(0));
        if (urls.size() > 0) {
            Syrira.getInstance().getImageLoader().load(urls, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onSuccess(ImageResult<Bitmap> result, List<Bitmap> images) {
                    scratchBitmap = images.get(1);
                    ScratchImageCard card = scratchCard;
                    WPColorStyle style = overlayStyle;
                    card.bitmaps = images;
                    card.setOverLay(style);
                    Bitmap cardImage = images.get(0);
                    Bitmap scratchImage = images.get(1);
                    (card.cardCanvas = new Canvas(card.cardBitmap)).drawBitmap(cardImage, null, new RectF(0, 0, card.cardWidth, card.cardHeight), null);
                    Canvas cardCanvas = card.cardCanvas;
                    WPColorStyle cardStyle = card.overlayStyle;
                    if (cardStyle != null) {
                        Shader shader;
                        // Builds the overlay paint from the style type. "linear" is a horizontal
                        // gradient across gradientSize. "radial" is centred at half of
                        // gradientSize, with half of gradientSize as its radius. "solid" uses only
                        // the first colour. Any other type leaves the paint unchanged.
                        switch (cardStyle.getType()) {
                            case "linear":
                                shader = new LinearGradient(0, 0, card.gradientSize, 0, card.gradientColors, card.gradientPositions, Shader.TileMode.CLAMP);
                                card.overlayShader = shader;
                                card.overlayPaint.setShader(shader);
                                break;
                            case "radial":
                                float size = card.gradientSize;
                                shader = new RadialGradient(size / 2, size / 2, size / 2, card.gradientColors, card.gradientPositions, Shader.TileMode.CLAMP);
                                card.overlayShader = shader;
                                card.overlayPaint.setShader(shader);
                                break;
                            case "solid":
                                card.overlayPaint.setColor(card.gradientColors[0]);
                                break;
                            default:
                                break;
                        }
                    }
                    // Draw the scratch image with rounded corners and the overlay on top, then place it on the card
                    Bitmap roundedImage = Bitmap.createBitmap(scratchImage.getWidth(), scratchImage.getHeight(), Bitmap.Config.ARGB_4444);
                    // Draws in three layers onto a canvas the size of the scratch image: the mask
                    // as a rounded rectangle with radius 40, the scratch image drawn with
                    // bitmapPaint, and then the overlay rounded rectangle on top.
                    Canvas canvas = new Canvas(roundedImage);
                    canvas.drawRoundRect(new RectF(0, 0, scratchImage.getWidth(), scratchImage.getHeight()), 40, 40, card.maskPaint);
                    canvas.drawBitmap(scratchImage, null, new RectF(0, 0, scratchImage.getWidth(), scratchImage.getHeight()), card.bitmapPaint);
                    canvas.drawRoundRect(new RectF(0, 0, scratchImage.getWidth(), scratchImage.getHeight()), 40, 40, card.overlayPaint);
                    float padding = card.padding;
                    // The rounded image is inset from the card edges. With padding 20 on a 300×400
                    // card, the target rectangle is (10, 48, 290, 380), which leaves the larger
                    // gap at the top.
                    cardCanvas.drawBitmap(roundedImage, null, new RectF(padding / 2, 2.4f * padding, card.cardWidth - padding / 2, card.cardHeight - padding), null);
                    // Forces the card to redraw now that its bitmap has changed outside its own
                    // drawing pass.
                    card.invalidate();
                }

                @Override
                public void onError(ImageResult<Bitmap> result) {
                }
            });
        }

        // The side view is styled only in landscape: a colour asset sets the colour and corner
        // shape, and an image asset is downloaded and set as its background.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sideImageView = findViewById(R.id.side_view);
            SideView sideView = config.getLoyalty().getPopup().getSideView();
            if (sideView != null) {
                WPAsset sideBackground = sideView.getBackground();
                if (sideBackground != null) {
                    if (sideBackground instanceof WPColor) {
                        sideImageView
                                .applyColor(sideBackground.getStyle().getColor())
                                .setRoundCorners(sideBackground.getStyle().getShape());
                    } else if (sideBackground instanceof WPImage) {
                        Syrira.getInstance().getImageLoader().load(((WPImage) sideBackground).getUrl(language), new ImageLoadCallback<Bitmap>() {
                            @Override
                            public void onSuccess(ImageResult<Bitmap> result, List<Bitmap> images) {
                                sideImageView.setBackgroundImage(images);
                            }

                            @Override
                            public void onError(ImageResult<Bitmap> result) {
                            }
                        });
                    }
                }
            }
        }
        // On a first load the animator is only built; onAnimationFinished starts it. If the reveal
        // already ran before recreation, the card is hidden and the scratcher description is shown
        // directly.
        if (!animationStarted) {
            revealAnimator = ValueAnimator.ofFloat(0f, 1);
            revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            revealAnimator.setDuration(500);
            revealAnimator.addUpdateListener(gAnimator -> onRevealUpdate(detail, gAnimator));
        } else {
            scratchCard.setVisibility(View.INVISIBLE);
            descriptionText.setText(detail.getScratcher().getDescription().getText().get(language));
        }
        // Runs last so that overlayStyle and the detail data are already set when its image
        // callbacks use them.
        setupScratch(scratch, detail);
    }

    /**
     * The flag is saved in the instance state, so a recreated screen shows the loader instead of
     * the claim button; a false value changes nothing.
     */
    private void onClaimPending(Boolean show) {
        if (show) {
            showLoader();
            alreadyPressedClaim = true;
        }
    }

    private void setLoading(Boolean isLoading) {
        findViewById(R.id.progress_bar).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides contentView, which onCreate also hides on recreation once scratching is done.
     */
    private void showClaimButton() {
        claimButton.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout while the loader blinks.
     */
    private void showLoader() {
        loader.setVisibility(View.VISIBLE);
        loader.start();
        claimButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Also used as the retry action, so a retry re-runs the full initialisation for the same id.
     */
    private void loadOffer() {
        viewModel.initialize(scratchId);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_scratch;
    }

    @Override
    public RetryAction getRetryAction() {
        return this::loadOffer;
    }

    @Override
    public String getPageName() {
        return "Scratch";
    }

    /**
     * Called by the scratch view when scratching completes without a win. The status is reported
     * as "completed", the lose text replaces the description if there is one, and hasWon stays
     * false so back leaves normally.
     */
    @Override
    public void onScratchFinished() {
        viewModel.updateScratchState(scratchId, "completed");
        if (detailView.getLoseText() != null) {
            descriptionText.applyText(detailView.getLoseText().getText().get(language)).applyStyle(detailView.getLoseText().getStyle());
        }
        hasWon = false;
        doneWithScratching = true;
        showClaimButton();
    }

    @Override
    public void onDismissed(int requestCode) {
        finish();
    }

    /**
     * Shows the win text and sets hasWon, so a later back press claims the reward instead of
     * closing the screen.
     */
    @Override
    public void showWinText() {
        descriptionText.applyText(detailView.getWinText().getText().get(language)).applyStyle(detailView.getWinText().getStyle());
        hasWon = true;
        doneWithScratching = true;
        showClaimButton();
    }

    @Override
    public void onCloseRequested(int requestCode) {
        finish();
    }

    /**
     * Called when the preview card's animation ends; the flag keeps the reveal from being started
     * more than once.
     */
    @Override
    public void onAnimationFinished() {
        Logger.info("Animation Finished");
        if (!animationStarted) {
            revealAnimator.start();
            animationStarted = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (!hasWon)
            super.onBackPressed();
        else
            viewModel.claim();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Reads the id from the nested bundle written by createIntent; it stays null if the extra
        // is absent.
        Bundle extras = getIntent().getBundleExtra("bundle");
        if (extras != null) {
            scratchId = extras.getString("SCRATCH_ID");
        }
        super.onCreate(savedInstanceState);
        final LoyaltyViewModelFactory viewModelFactory = new LoyaltyViewModelFactory(this, savedInstanceState, Syrira.getInstance().networkManager, Syrira.getInstance().sSessionHandler);
        this.viewModel = new ViewModelProvider(this, viewModelFactory).get(ScratchViewModel.class);
        // Observers are tied to this activity's lifecycle, so callbacks arrive only while it is
        // started and stop when it is destroyed.
        viewModel.dataLiveData.observe(this, this::onDataLoaded);
        viewModel.resultLiveData.observe(this, this::handleResult);
        viewModel.loadingLiveData.observe(this, this::setLoading);
        viewModel.claimPendingLiveData.observe(this, this::onClaimPending);
        viewModel.closeLiveData.observe(this, this::handleClose);
        orientation = getResources().getConfiguration().orientation;
        // -1 marks that no winning icon has been found yet; setupScratch checks this before
        // picking a win bitmap.
        winIndex = -1;

        // Restores the phase flags before any data arrives, because onDataLoaded and setupScratch
        // branch on them.
        if (savedInstanceState != null) {
            animationStarted = savedInstanceState.getBoolean(SAVED_IS_ANIMATION_STARTED);
            doneWithScratching = savedInstanceState.getBoolean(DONE_WITH_SCRATCHING);
            alreadyPressedClaim = savedInstanceState.getBoolean(ALREADY_PRESSED_CLAIM);
        }

        if (doneWithScratching) {
            contentView.setVisibility(View.INVISIBLE);
        }
        claimButton = findViewById(R.id.WPTextResizedButton2);
        descriptionText = findViewById(R.id.description_text);
        scratchCard = findViewById(R.id.scratchImageCard);
        scratchView = findViewById(R.id.scratch_view);
        loader = findViewById(R.id.dotLoading);

        // This activity receives both the scratch results and the card's animation-finished event.
        scratchView.setScratchListener(this);
        scratchCard.setAnimationListener(this);
        claimButton.setOnClickListener(this::claimClicked);
        loader.setBlinkingColor(Color.parseColor("#918E8E"));
        loader.setNeutralColor(Color.parseColor("#918E8E"));
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the id back from a "bundle" entry in the saved state, using the same "SCRATCH_ID"
        // key as the launch intent.
        Bundle extras = savedInstanceState.getBundle("bundle");
        if (extras != null) {
            scratchId = extras.getString("SCRATCH_ID");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Copies whatever is stored under "bundle" to the OFFER key, then writes the three phase
        // flags before the base class saves its own state.
        Bundle filterBundle = outState.getBundle("bundle");
        outState.putBundle(OFFER, filterBundle);
        outState.putBoolean(SAVED_IS_ANIMATION_STARTED, animationStarted);
        outState.putBoolean(DONE_WITH_SCRATCHING, doneWithScratching);
        outState.putBoolean(ALREADY_PRESSED_CLAIM, alreadyPressedClaim);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches the view model to the scratch view on every start, as well as in
        // setupScratch.
        scratchView.setViewModel(viewModel);
    }
}
