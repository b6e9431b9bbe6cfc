/*
 * An objectives offer's screen: the offer's title and description from the backend.
 */
package com.syrira.syriraSDK.loyalty.ui.objectives;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syrira.syriraSDK.R;
import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.loyalty.base.BaseLoyaltyActivity;
import com.syrira.syriraSDK.loyalty.base.action.RetryAction;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextView;
import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.utils.json.JsonUtils;

import org.json.JSONObject;

public class ObjectivesActivity extends BaseLoyaltyActivity {
    private static final String EXTRA_OFFER_ID = "offer_id";

    public static Intent createIntent(Context context, String offerId) {
        Intent intent = new Intent(context, ObjectivesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_OFFER_ID, offerId);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_base;
    }

    @Override
    public RetryAction getRetryAction() {
        return this::loadOffer;
    }

    @Override
    public String getPageName() {
        return "Objectives";
    }

    private void loadOffer() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        Syrira.getInstance().networkManager.content("OFFER", getIntent().getStringExtra(EXTRA_OFFER_ID), new ApiCallback() {
            @Override
            public void onSuccess(Object result, ApiResponse response) {
                JSONObject json = (JSONObject) result;
                WPText title = asset(json.optJSONObject("title"));
                WPText description = asset(json.optJSONObject("description"));
                runOnUiThread(() -> {
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    setTitle(title);
                    if (description != null && description.getText() != null) {
                        String text = description.getText().get(language);
                        ((WPTextView) findViewById(R.id.points_textView)).applyText(text == null ? "" : text)
                                .applyStyle(description.getStyle());
                    }
                });
            }

            @Override
            public void onError(ApiResponse response) {
                runOnUiThread(() -> {
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    onDataLoadedFailed(response);
                });
            }
        });
    }

    private static WPText asset(JSONObject json) {
        return json == null ? null : JsonUtils.gson().fromJson(json.toString(), WPText.class);
    }
}
