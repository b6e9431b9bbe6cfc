/*
 * One row of a loyalty reward list: icon, title, points and an action label, drawn in the list
 * style of the loyalty config.
 */
package com.syrira.syriraSDK.loyalty.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.core.network.client.image.ImageDownloader;
import com.syrira.syriraSDK.core.network.client.image.ImageResult;
import com.syrira.syriraSDK.loyalty.base.wrappers.ShapeBackground;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPImageView;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextView;
import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPColor;
import com.syrira.syriraSDK.loyalty.model.base.WPImage;
import com.syrira.syriraSDK.loyalty.model.loyalty.InfoView;
import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.model.start.ListStyle;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class RewardRow extends RecyclerView.ViewHolder {
    public final WPImageView icon;
    public final WPTextView title;
    public final WPTextView points;
    public final WPTextView action;

    public RewardRow(Context context) {
        super(new LinearLayout(context));
        LinearLayout row = (LinearLayout) itemView;
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        icon = new WPImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(padding * 6, padding * 6));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        title = new WPTextView(context);
        points = new WPTextView(context);
        texts.addView(title);
        texts.addView(points);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new WPTextView(context);
        row.addView(action);
    }

    /**
     * Shows the reward; actionText may be null for a row without an action.
     */
    public void bind(Reward reward, String language, ListStyle style, String actionText) {
        InfoView info = reward.getAssets() == null ? null : reward.getAssets().getInfoView();
        String text = info == null || info.getTitle() == null ? null : info.getTitle().getText().get(language);
        title.applyText(text == null ? reward.getId() : text);
        long price = reward.getPrice() == null ? 0 : reward.getPrice().getPoints();
        points.applyText(NumberFormat.getIntegerInstance(Locale.US).format(price));
        action.applyText(actionText == null ? "" : actionText);
        if (style != null) {
            title.applyStyle(style.getTitle());
            points.applyStyle(style.getPoints());
            action.applyStyle(style.getDescription());
            applyBackground(style.getBackground(), language);
        }
        if (info != null && info.getIcon() != null) {
            Syrira.getInstance().getImageLoader().loadInto(info.getIcon().getUrl(language), icon);
        } else {
            icon.setImageDrawable(null);
        }
    }

    /**
     * A color background on the row's corners, or the first image of an image background.
     */
    public void applyBackground(WPAsset asset, String language) {
        if (asset instanceof WPColor && asset.getStyle() != null) {
            ShapeBackground shape = new ShapeBackground();
            shape.setColor(asset.getStyle().getColor());
            shape.setCorners(asset.getStyle().getShape(), itemView.getContext());
            itemView.setBackground(shape.drawable());
        } else if (asset instanceof WPImage) {
            Syrira.getInstance().getImageLoader().load(((WPImage) asset).getUrl(language),
                    new ImageDownloader.ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onSuccess(ImageResult<Bitmap> result, List<Bitmap> images) {
                            itemView.setBackground(new BitmapDrawable(itemView.getResources(), images.get(0)));
                        }

                        @Override
                        public void onError(ImageResult<Bitmap> result) {
                        }
                    });
        }
    }
}
