/*
 * The base of the loyalty sub-screens: their content layout over a glow background, the title,
 * and the dialog that shows a failed or finished request.
 */
package com.syrira.syriraSDK.loyalty.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syrira.syriraSDK.R;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.loyalty.base.action.RetryAction;
import com.syrira.syriraSDK.loyalty.base.wrappers.GlowView;
import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.loyalty.ui.dialog.InfoDialogFragment;

public abstract class BaseLoyaltyActivity extends BaseActivity {
    protected GlowView glowView;
    /**
     * The screen's own content, where its layout names one.
     */
    protected View contentView;

    public abstract int getLayoutResId();

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glowView = new GlowView(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(glowView, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = findViewById(R.id.contentView);
    }

    public void setTitle(WPText title) {
        String text = title == null || title.getText() == null ? null : title.getText().get(language);
        setTitle(text == null ? "" : text);
    }

    /**
     * Shows the answer in a dialog: a finished request's result, or the error with a retry.
     */
    public void onDataLoadedFailed(ApiResponse response) {
        InfoDialogFragment dialog = InfoDialogFragment.newInstance(response,
                response.isSuccessful() ? InfoDialogFragment.TYPE_RESULT : InfoDialogFragment.TYPE_ERROR);
        try {
            getSupportFragmentManager().beginTransaction().add(dialog, "result_dialog").commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The page's data changed (a result dialog was closed).
     */
    public void onPageRefresh(int pageIndex) {
    }

    /**
     * The user asked to load the page again after an error.
     */
    public void onPageRetry(int pageIndex) {
        RetryAction action = getRetryAction();
        if (action != null) {
            action.retry();
        }
    }
}
