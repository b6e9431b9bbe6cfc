/*
 * The base of the loyalty screens: the session's loyalty config, strings and language, the UI
 * analytics, the screen's layout, its page in the analytics while it is shown, and its data
 * loaded (the retry action) once it is created.
 */
package com.syrira.syriraSDK.loyalty.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.loyalty.FontProvider;
import com.syrira.syriraSDK.loyalty.LocalStrings;
import com.syrira.syriraSDK.loyalty.base.action.RetryAction;
import com.syrira.syriraSDK.loyalty.model.start.LoyTheme;
import com.syrira.syriraSDK.utils.Analytics;

public abstract class BaseActivity extends AppCompatActivity {
    protected final FontProvider fontProvider = FontProvider.getInstance();
    protected LoyTheme config;
    protected LocalStrings strings;
    protected String language;
    protected boolean isRtl;
    protected Analytics analytics;
    protected Context context;

    public abstract int getLayoutId();

    /**
     * What loads the screen's data, or null when the screen loads on its own.
     */
    public abstract RetryAction getRetryAction();

    public abstract String getPageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        config = fontProvider.theme != null ? fontProvider.theme : new LoyTheme();
        strings = new LocalStrings(fontProvider.localStrings);
        language = fontProvider.getLanguage();
        isRtl = Syrira.getInstance().isRtl();
        analytics = Analytics.getInstance();
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        RetryAction action = getRetryAction();
        if (action != null) {
            action.retry();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fontProvider.eventAnalytics != null) {
            fontProvider.eventAnalytics.logPage(getPageName());
        }
    }
}
