/*
 * Builds and refreshes the inspector card for one ad type's cache configuration from a ConfigInfo
 * snapshot and expansion flags held by the caller. Nothing on screen changes until bind runs
 * again, so the caller must call it after every data or flag change. Each call rewrites the texts
 * and badge colours, rebuilds the rows of the expanded placements and cache sections, and clears
 * the rows of collapsed ones. It also reattaches every click listener to the given callbacks. The
 * card keeps no expansion state of its own; the only thing it holds between calls is the lazily
 * created metrics view.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.component;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.xmediator.core.R;
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.CachedItemInfo;
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.ConfigInfo;
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.PlacementInfo;
import com.weldedor.android.xmediator.core.internal.AdSnapshot;
import com.weldedor.android.xmediator.core.internal.AdType2;
import com.weldedor.android.xmediator.core.internal.AdTypeNames;
import com.weldedor.android.xmediator.core.internal.StringBuilderUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.comparisons.ComparisonsKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class AdRepositorySectionCardView extends LinearLayout {
    /**
     * Set the first time bind runs with metrics present and the metrics section expanded, then
     * reused on later binds; bind never resets it, so the view added to the metrics container
     * stays the single child there.
     */
    @Nullable
    public AdRepositoryMetricsSectionView metricsSectionView;

    /**
     * Inflating with this as root attaches the layout's children directly to the card; every
     * getter below looks its view up by id in that tree, so the layout must keep each of those ids
     * with a matching view type.
     */
    public AdRepositorySectionCardView(@NotNull final Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.com_weldedor_layout_ad_repository_section_card, this);
    }

    /**
     * This and the click helpers below only invoke the callback and ignore the clicked view; every
     * listener created in bind and bindActions routes through one of them.
     */
    public static final void onHeaderRowClick(Function0<Unit> callback, View view) {
        callback.invoke();
    }

    public static final void onInfoButtonClick(Function0<Unit> callback, View view) {
        callback.invoke();
    }

    public static final void onPlacementsHeaderClick(Function0<Unit> callback, View view) {
        callback.invoke();
    }

    public static final void onCacheHeaderClick(Function0<Unit> callback, View view) {
        callback.invoke();
    }

    public static final void onMetricsHeaderClick(Function0<Unit> callback, View view) {
        callback.invoke();
    }

    public static final void onPopButtonClick(Function0<Unit> callback, View view) {
        callback.invoke();
    }

    public static final void onEditButtonClick(Function0<Unit> callback, View view) {
        callback.invoke();
    }

    public static final void onShowButtonClick(Function0<Unit> callback, View view) {
        callback.invoke();
    }

    /**
     * None of these getters cache their result; each call repeats findViewById, and the cast
     * throws ClassCastException if the view at that id has another type.
     */
    private final TextView getTitleText() {
        View findViewById = findViewById(R.id.titleText);
        return (TextView) findViewById;
    }

    private final TextView getSubtitleText() {
        View findViewById = findViewById(R.id.subtitleText);
        return (TextView) findViewById;
    }

    private final TextView getCountBadge() {
        View findViewById = findViewById(R.id.countBadge);
        return (TextView) findViewById;
    }

    private final Button getPopButton() {
        View findViewById = findViewById(R.id.popButton);
        return (Button) findViewById;
    }

    private final LinearLayout getHeaderRow() {
        View findViewById = findViewById(R.id.headerRow);
        return (LinearLayout) findViewById;
    }

    private final ImageView getCollapseIcon() {
        View findViewById = findViewById(R.id.collapseIcon);
        return (ImageView) findViewById;
    }

    private final LinearLayout getContentContainer() {
        View findViewById = findViewById(R.id.contentContainer);
        return (LinearLayout) findViewById;
    }

    private final Button getEditButton() {
        View findViewById = findViewById(R.id.editButton);
        return (Button) findViewById;
    }

    private final Button getShowButton() {
        View findViewById = findViewById(R.id.showButton);
        return (Button) findViewById;
    }

    private final TextView getInfoButton() {
        View findViewById = findViewById(R.id.infoButton);
        return (TextView) findViewById;
    }

    /**
     * Returned uncast since only its visibility is changed, as with getMetricsDivider.
     */
    private final View getHeaderDivider() {
        View findViewById = findViewById(R.id.headerDivider);
        return findViewById;
    }

    private final LinearLayout getPlacementsHeaderRow() {
        View findViewById = findViewById(R.id.placementsHeaderRow);
        return (LinearLayout) findViewById;
    }

    private final ImageView getPlacementsCollapseIcon() {
        View findViewById = findViewById(R.id.placementsCollapseIcon);
        return (ImageView) findViewById;
    }

    private final TextView getPlacementsCountBadge() {
        View findViewById = findViewById(R.id.placementsCountBadge);
        return (TextView) findViewById;
    }

    private final LinearLayout getPlacementsContainer() {
        View findViewById = findViewById(R.id.placementsContainer);
        return (LinearLayout) findViewById;
    }

    private final LinearLayout getCacheHeaderRow() {
        View findViewById = findViewById(R.id.cacheHeaderRow);
        return (LinearLayout) findViewById;
    }

    private final ImageView getCacheCollapseIcon() {
        View findViewById = findViewById(R.id.cacheCollapseIcon);
        return (ImageView) findViewById;
    }

    private final TextView getCacheCountBadge() {
        View findViewById = findViewById(R.id.cacheCountBadge);
        return (TextView) findViewById;
    }

    private final LinearLayout getCacheContentContainer() {
        View findViewById = findViewById(R.id.cacheContentContainer);
        return (LinearLayout) findViewById;
    }

    private final TextView getEmptyStateText() {
        View findViewById = findViewById(R.id.emptyStateText);
        return (TextView) findViewById;
    }

    private final LinearLayout getItemsContainer() {
        View findViewById = findViewById(R.id.itemsContainer);
        return (LinearLayout) findViewById;
    }

    private final View getMetricsDivider() {
        View findViewById = findViewById(R.id.metricsDivider);
        return findViewById;
    }

    private final LinearLayout getMetricsHeaderRow() {
        View findViewById = findViewById(R.id.metricsHeaderRow);
        return (LinearLayout) findViewById;
    }

    private final ImageView getMetricsCollapseIcon() {
        View findViewById = findViewById(R.id.metricsCollapseIcon);
        return (ImageView) findViewById;
    }

    private final TextView getMetricsUptimeText() {
        View findViewById = findViewById(R.id.metricsUptimeText);
        return (TextView) findViewById;
    }

    private final FrameLayout getMetricsContainer() {
        View findViewById = findViewById(R.id.metricsContainer);
        return (FrameLayout) findViewById;
    }

    /**
     * Can run on its own to refresh the buttons; setOnClickListener replaces any earlier listener,
     * so repeated calls never stack handlers. Pop and edit are enabled only when the cache holds
     * at least one ad: a count of 0 disables both, a count of 1 enables both. Show depends on the
     * ad type alone, not on the count.
     */
    public final void bindActions(final ConfigInfo info, final Function0<Unit> onPopClick, final Function0<Unit> onEditClick, final Function0<Unit> onShowClick) {
        getPopButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdRepositorySectionCardView.onPopButtonClick(onPopClick, view);
            }
        });
        getEditButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdRepositorySectionCardView.onEditButtonClick(onEditClick, view);
            }
        });
        getShowButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdRepositorySectionCardView.onShowButtonClick(onShowClick, view);
            }
        });
        getPopButton().setEnabled(info.getCacheCount() > 0);
        getEditButton().setEnabled(info.getCacheCount() > 0);
        // Only some ad types can be shown from the inspector.
        boolean showable = info.getType() instanceof AdType2.Showable;
        getShowButton().setEnabled(showable);
        // The label colour follows the same flag, grey for types that cannot be shown.
        getShowButton().setTextColor(getContext().getColor(showable ? R.color.com_weldedor_color_primary : R.color.com_weldedor_color_gray_500));
    }

    /**
     * All flags come from the caller and are applied as given; isCollapsed hides the card body
     * when true, while the three section flags show their section when true. onEditShowClick is
     * what the show button invokes, passed through to bindActions.
     */
    public final void bind(@NotNull final ConfigInfo info, final boolean isCollapsed, final boolean isPlacementsExpanded, final boolean isCacheExpanded, final boolean isMetricsExpanded, @NotNull final Function0<Unit> onHeaderClick, @NotNull final Function0<Unit> onPlacementsClick, @NotNull final Function0<Unit> onCacheClick, @NotNull final Function0<Unit> onMetricsClick, @NotNull final Function0<Unit> onInfoClick, @NotNull final Function0<Unit> onPopClick, @NotNull final Function0<Unit> onEditClick, @NotNull final Function0<Unit> onEditShowClick) {
        getTitleText().setText(AdTypeNames.displayName(info.getType()));
        TextView subtitleText = getSubtitleText();
        int size = info.getPlacements().size();
        // For min 2, max 5 and one placement this reads min 2 · max 5 · 1 placement; any other
        // count, including 0, takes the plural.
        subtitleText.setText("min " + info.getMinCache() + " · max " + info.getMaxCache() + " · " + size + " " + (size == 1 ? "placement" : "placements"));
        // Red below the minimum, green at or above the maximum, yellow in between.
        TextView countBadge = getCountBadge();
        // With min 2 and max 5, a count of 1 is red, 3 yellow, and 5 or more green; if min exceeds
        // max no count lands in yellow, since anything below min is red and the rest is at or
        // above max.
        if (info.getCacheCount() < info.getMinCache()) {
            countBadge.setTextAppearance(R.style.DebuggingSuiteTheme_Text_Chip_Red);
            countBadge.setBackgroundResource(R.drawable.com_weldedor_drawable_chip_background_red);
        } else if (info.getCacheCount() >= info.getMaxCache()) {
            countBadge.setTextAppearance(R.style.DebuggingSuiteTheme_Text_Chip_Green);
            countBadge.setBackgroundResource(R.drawable.com_weldedor_drawable_chip_background_green);
        } else {
            countBadge.setTextAppearance(R.style.DebuggingSuiteTheme_Text_Chip_Yellow);
            countBadge.setBackgroundResource(R.drawable.com_weldedor_drawable_chip_background_yellow);
        }
        countBadge.setText(String.valueOf(info.getCacheCount()));
        // The cache section's own badge repeats the same thresholds so it always matches the
        // header badge.
        TextView cacheCountBadge = getCacheCountBadge();
        if (info.getCacheCount() < info.getMinCache()) {
            cacheCountBadge.setTextAppearance(R.style.DebuggingSuiteTheme_Text_Chip_Red);
            cacheCountBadge.setBackgroundResource(R.drawable.com_weldedor_drawable_chip_background_red);
        } else if (info.getCacheCount() >= info.getMaxCache()) {
            cacheCountBadge.setTextAppearance(R.style.DebuggingSuiteTheme_Text_Chip_Green);
            cacheCountBadge.setBackgroundResource(R.drawable.com_weldedor_drawable_chip_background_green);
        } else {
            cacheCountBadge.setTextAppearance(R.style.DebuggingSuiteTheme_Text_Chip_Yellow);
            cacheCountBadge.setBackgroundResource(R.drawable.com_weldedor_drawable_chip_background_yellow);
        }
        cacheCountBadge.setText(String.valueOf(info.getCacheCount()));
        getPlacementsCountBadge().setText(String.valueOf(info.getPlacements().size()));
        // 8 is View.GONE and 0 is View.VISIBLE; GONE also frees the space in the layout. The whole
        // body and its divider follow isCollapsed.
        getContentContainer().setVisibility(isCollapsed ? 8 : 0);
        getCollapseIcon().setImageResource(isCollapsed ? R.drawable.com_weldedor_drawable_chevron_right : R.drawable.com_weldedor_drawable_chevron_down);
        getHeaderDivider().setVisibility(isCollapsed ? 8 : 0);
        getHeaderRow().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdRepositorySectionCardView.onHeaderRowClick(onHeaderClick, view);
            }
        });
        getInfoButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdRepositorySectionCardView.onInfoButtonClick(onInfoClick, view);
            }
        });
        // Unlike isCollapsed, true here means shown, so the chevron points down when expanded and
        // right when not.
        getPlacementsContainer().setVisibility(isPlacementsExpanded ? 0 : 8);
        getPlacementsCollapseIcon().setImageResource(isPlacementsExpanded ? R.drawable.com_weldedor_drawable_chevron_down : R.drawable.com_weldedor_drawable_chevron_right);
        getPlacementsHeaderRow().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdRepositorySectionCardView.onPlacementsHeaderClick(onPlacementsClick, view);
            }
        });
        // Rows are dropped before every rebuild so a repeated bind never duplicates them; the
        // collapsed branch also clears them, so hidden rows are not kept around.
        if (isPlacementsExpanded) {
            getPlacementsContainer().removeAllViews();
            if (info.getPlacements().isEmpty()) {
                LinearLayout placementsContainer = getPlacementsContainer();
                TextView textView = new TextView(getContext());
                textView.setText("No placements");
                // 17 is Gravity.CENTER, the OR of CENTER_HORIZONTAL (1) and CENTER_VERTICAL (16).
                textView.setGravity(17);
                textView.setTextColor(textView.getContext().getColor(R.color.com_weldedor_color_light_gray));
                textView.setTextSize(13.0f);
                // Padding is given in dp and converted to pixels by display density, truncated by
                // the int cast: at density 2.75, 12dp is 33 px and 20dp is 55 px.
                textView.setPadding(0, (int) (12.0f * getResources().getDisplayMetrics().density), 0, (int) (20.0f * getResources().getDisplayMetrics().density));
                placementsContainer.addView(textView);
            } else {
                // Rows are added in the order of the list CollectionsKt.sortedWith returns for the placements and an
                // id comparator; each row is a new view bound to one placement.
                for (PlacementInfo placementInfo : CollectionsKt.sortedWith(info.getPlacements(), new Comparator<PlacementInfo>() {
                    @Override
                    public final int compare(PlacementInfo first, PlacementInfo second) {
                        return ComparisonsKt.compareValues(first.getId(), second.getId());
                    }
                })) {
                    LinearLayout placementsContainer2 = getPlacementsContainer();
                    Context context = Objects.requireNonNull(getContext());
                    AdRepositoryPlacementRowView adRepositoryPlacementRowView = new AdRepositoryPlacementRowView(context);
                    adRepositoryPlacementRowView.bind(placementInfo);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the
                    // container's width and takes its own height.
                    placementsContainer2.addView(adRepositoryPlacementRowView, new LinearLayout.LayoutParams(-1, -2));
                }
            }
        } else {
            getPlacementsContainer().removeAllViews();
        }
        // The cache section follows the same expanded-means-shown rule as placements.
        getCacheContentContainer().setVisibility(isCacheExpanded ? 0 : 8);
        getCacheCollapseIcon().setImageResource(isCacheExpanded ? R.drawable.com_weldedor_drawable_chevron_down : R.drawable.com_weldedor_drawable_chevron_right);
        getCacheHeaderRow().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdRepositorySectionCardView.onCacheHeaderClick(onCacheClick, view);
            }
        });
        // Buttons are refreshed on every bind, before and regardless of the cache flag, so their
        // enabled state tracks the current cache count even while the section is collapsed.
        bindActions(info, onPopClick, onEditClick, onEditShowClick);
        if (isCacheExpanded) {
            getItemsContainer().removeAllViews();
            // Exactly one of the empty-state text and the items container is visible while the
            // section is expanded: the text for an empty list, the container otherwise.
            getEmptyStateText().setVisibility(info.getCachedItems().isEmpty() ? 0 : 8);
            getItemsContainer().setVisibility(info.getCachedItems().isEmpty() ? 8 : 0);
            // i2 is the zero-based position of the current item, used below to decide its divider;
            // i3 holds the next position and is assigned at the end of the loop.
            int i2 = 0;
            for (Object obj : info.getCachedItems()) {
                int i3 = i2 + 1;
                if (i2 < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                CachedItemInfo cachedItemInfo = (CachedItemInfo) obj;
                LinearLayout itemsContainer = getItemsContainer();
                Context context2 = Objects.requireNonNull(getContext());
                AdRepositoryCachedItemRowView adRepositoryCachedItemRowView = new AdRepositoryCachedItemRowView(context2);
                adRepositoryCachedItemRowView.bind(cachedItemInfo);
                // Every row but the last one shows a divider.
                adRepositoryCachedItemRowView.setDividerVisible(i2 < CollectionsKt.getLastIndex(info.getCachedItems()));
                itemsContainer.addView(adRepositoryCachedItemRowView, new LinearLayout.LayoutParams(-1, -2));
                i2 = i3;
            }
        } else {
            getItemsContainer().removeAllViews();
        }
        // Without metrics the divider, header and container are all hidden whatever
        // isMetricsExpanded says; the container needs both metrics and the flag. The chevron still
        // follows the flag alone.
        boolean z = info.getMetrics() != null;
        getMetricsDivider().setVisibility(z ? 0 : 8);
        getMetricsHeaderRow().setVisibility(z ? 0 : 8);
        getMetricsContainer().setVisibility((z && isMetricsExpanded) ? 0 : 8);
        getMetricsCollapseIcon().setImageResource(isMetricsExpanded ? R.drawable.com_weldedor_drawable_chevron_down : R.drawable.com_weldedor_drawable_chevron_right);
        getMetricsHeaderRow().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdRepositorySectionCardView.onMetricsHeaderClick(onMetricsClick, view);
            }
        });
        TextView metricsUptimeText = getMetricsUptimeText();
        Number metricsUptimeMillis = info.getMetricsUptimeMillis();
        if (metricsUptimeMillis != null) {
            // Milliseconds are cut down to whole seconds by integer division, so 59,999 ms shows
            // as 59s. From 60 s on, whole minutes and leftover seconds are built separately:
            // 125,400 ms gives 125 s, that is minutes 2 and seconds 5.
            long jLongValue = metricsUptimeMillis.longValue() / 1000;
            metricsUptimeText.setText("uptime " + (jLongValue >= 60 ? StringBuilderUtils.appendAndBuild(new StringBuilder().append(jLongValue / 60).append("m "), jLongValue % 60, 's') : jLongValue + "s"));
        } else {
            // Clearing the text keeps an uptime from an earlier bind from staying on screen.
            metricsUptimeText.setText("");
        }
        AdSnapshot metrics = info.getMetrics();
        // Metrics are only rebound while expanded; when collapsed, the existing metrics view is
        // left as it was, hidden with its container.
        if (metrics != null && isMetricsExpanded) {
            // Map placement ids to their names, skipping unnamed placements.
            Iterable<PlacementInfo> placements = info.getPlacements();
            ArrayList arrayList = new ArrayList();
            for (PlacementInfo placementInfo2 : placements) {
                String name = placementInfo2.getName();
                Pair pair = name != null ? TuplesKt.to(placementInfo2.getId(), name) : null;
                if (pair != null) {
                    arrayList.add(pair);
                }
            }
            Map map = MapsKt.toMap(arrayList);
            // The metrics view is created and attached once; later binds reuse it instead of
            // adding another child to the container.
            AdRepositoryMetricsSectionView adRepositoryMetricsSectionView = metricsSectionView;
            if (adRepositoryMetricsSectionView == null) {
                Context context3 = Objects.requireNonNull(getContext());
                AdRepositoryMetricsSectionView adRepositoryMetricsSectionView2 = new AdRepositoryMetricsSectionView(context3);
                metricsSectionView = adRepositoryMetricsSectionView2;
                getMetricsContainer().addView(adRepositoryMetricsSectionView2, new FrameLayout.LayoutParams(-1, -2));
                adRepositoryMetricsSectionView = adRepositoryMetricsSectionView2;
            }
            // Rebinding on every expanded bind hands the metrics view the current type, snapshot
            // and name map.
            adRepositoryMetricsSectionView.bind(info.getType(), metrics, map);
        }
    }
}
