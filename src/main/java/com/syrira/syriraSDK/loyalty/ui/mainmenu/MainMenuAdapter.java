/*
 * The home screen's offer tiles: each offer's icon and title on a rounded card, with the time it
 * has left counting down with the screen's ticker.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextView;
import com.syrira.syriraSDK.loyalty.model.loyalty.InfoView;
import com.syrira.syriraSDK.loyalty.model.loyalty.Offer;
import com.syrira.syriraSDK.loyalty.model.start.LoyTheme;
import com.syrira.syriraSDK.loyalty.ui.adapter.RewardClickListener;
import com.syrira.syriraSDK.loyalty.ui.adapter.decor.CustomCardView;
import com.syrira.syriraSDK.utils.SyriraUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.TileHolder> {
    private final String language;
    private final LoyTheme config;
    private final MutableLiveData<Long> timerTick;
    private final Observer<Long> tickObserver = tick -> notifyItemRangeChanged(0, getItemCount(), tick);
    private List<Offer> items = new ArrayList<>();
    private long itemsLoadedAt;
    /**
     * The tiles' corner radius, in dp.
     */
    public float cornerRadius;
    public RewardClickListener<Offer> clickListener;

    public MainMenuAdapter(String language, LoyTheme config, MutableLiveData<Long> timerTick) {
        this.language = language;
        this.config = config;
        this.timerTick = timerTick;
    }

    /**
     * The tiles to show; null clears them.
     */
    @SuppressWarnings("NotifyDataSetChanged")
    public void setItems(List<Offer> offers) {
        items = offers == null ? new ArrayList<>() : offers;
        itemsLoadedAt = SystemClock.elapsedRealtime();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        timerTick.observeForever(tickObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        timerTick.removeObserver(tickObserver);
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TileHolder(new CustomCardView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        final Offer offer = items.get(position);
        holder.card.setRadius(SyriraUtils.convertDpToPixel(cornerRadius, holder.card.getContext()));
        InfoView info = offer.getAssets() == null ? null : offer.getAssets().getInfoView();
        String title = info == null || info.getTitle() == null ? null : info.getTitle().getText().get(language);
        holder.title.applyText(title == null ? "" : title);
        holder.icon.setImageDrawable(null);
        if (info != null) {
            holder.title.applyStyle(info.getTitle() == null ? null : info.getTitle().getStyle());
            if (info.getIcon() != null) {
                Syrira.getInstance().getImageLoader().loadInto(info.getIcon().getUrl(language), holder.icon);
            }
        }
        bindTimeLeft(holder, offer);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(holder.getBindingAdapterPosition(), offer);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindTimeLeft(holder, items.get(position));
        }
    }

    /**
     * The offer's time left, less the time since the tiles were loaded, as h:mm:ss.
     */
    private void bindTimeLeft(TileHolder holder, Offer offer) {
        long left = offer.getTimeLeft() - (SystemClock.elapsedRealtime() - itemsLoadedAt) / 1000;
        if (offer.getTimeLeft() <= 0 || left <= 0) {
            holder.timeLeft.setText("");
            return;
        }
        holder.timeLeft.setText(String.format(Locale.US, "%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final CustomCardView card;
        final ImageView icon;
        final WPTextView title;
        final TextView timeLeft;

        TileHolder(CustomCardView card) {
            super(card);
            this.card = card;
            LinearLayout column = new LinearLayout(card.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            icon = new ImageView(card.getContext());
            title = new WPTextView(card.getContext());
            title.setGravity(Gravity.CENTER);
            timeLeft = new TextView(card.getContext());
            column.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            column.addView(title);
            column.addView(timeLeft);
            card.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
