/*
 * Shows a Syrira interstitial: its picture full screen and a close button. Opening, tapping the
 * picture (its action button's action) and closing are broadcast to the SDK's receiver.
 */
package com.syrira.syriraSDK.interstitial.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.core.data.receiver.AdBroadcastReceiver;
import com.syrira.syriraSDK.core.network.client.image.ImageDownloader;
import com.syrira.syriraSDK.core.network.client.image.ImageResult;
import com.syrira.syriraSDK.loyalty.model.iad.IAdChild;
import com.syrira.syriraSDK.loyalty.model.iad.IAdResponse;
import com.syrira.syriraSDK.utils.json.JsonUtils;

import java.util.Collections;
import java.util.List;

public class InterstitialActivity extends Activity {
    private static final String EXTRA_AD = "ad";
    private static final String EXTRA_ORIENTATION = "orientation";
    private IAdResponse ad;

    public static Intent createIntent(Context context, String language, String orientation, IAdResponse ad) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_AD, JsonUtils.gson().toJson(ad));
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = JsonUtils.gson().fromJson(getIntent().getStringExtra(EXTRA_AD), IAdResponse.class);
        setRequestedOrientation("PORTRAIT".equals(getIntent().getStringExtra(EXTRA_ORIENTATION))
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        FrameLayout root = new FrameLayout(this);
        final ImageView picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ImageButton close = new ImageButton(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        if (ad.getImage() != null && !ad.getImage().isEmpty()) {
            Syrira.getInstance().getImageLoader().load(Collections.singletonList(ad.getImage()),
                    new ImageDownloader.ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onSuccess(ImageResult<Bitmap> result, List<Bitmap> images) {
                            picture.setImageBitmap(images.get(0));
                        }

                        @Override
                        public void onError(ImageResult<Bitmap> result) {
                        }
                    });
        }
        picture.setOnClickListener(v -> {
            String action = actionOf("actionBtn");
            broadcast("BTN_CLICKED", action);
            if (action != null && action.contains("://")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action)));
            }
            finish();
        });
        close.setOnClickListener(v -> {
            broadcast("BTN_CLOSE", null);
            finish();
        });
        if (savedInstanceState == null) {
            broadcast("INT_OPENED", null);
        }
    }

    @Override
    public void onBackPressed() {
        broadcast("BTN_CLOSE", null);
        super.onBackPressed();
    }

    private String actionOf(String tag) {
        for (IAdChild child : ad.getContent().getChildren()) {
            if (tag.equals(child.getTag())) {
                return child.getAction();
            }
        }
        return null;
    }

    private void broadcast(String action, String buttonAction) {
        Intent intent = new Intent(action).setPackage(getPackageName());
        intent.putExtra(AdBroadcastReceiver.EXTRA_AD_ID, ad.getId());
        intent.putExtra(AdBroadcastReceiver.EXTRA_ACTION, buttonAction);
        sendBroadcast(intent);
    }
}
