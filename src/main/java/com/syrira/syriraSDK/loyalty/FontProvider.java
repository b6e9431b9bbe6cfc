/*
 * The loyalty feature's state for the session: whether it is enabled, its theme, texts and
 * notifications as the start config gave them, its analytics, and the fonts and language the
 * screens draw with.
 */
package com.syrira.syriraSDK.loyalty;

import android.graphics.Typeface;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.core.data.SessionHandler;
import com.syrira.syriraSDK.engine.analytics.EventAnalytics;
import com.syrira.syriraSDK.loyalty.model.base.Notifications;
import com.syrira.syriraSDK.loyalty.model.start.LoyTheme;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

public class FontProvider {
    private static FontProvider instance;

    public volatile boolean loyaltyEnabled;
    public final LoyaltyRouter loyaltyRouter = new LoyaltyRouter(this);
    public volatile LoyTheme theme;
    public volatile JSONObject localStrings = new JSONObject();
    public volatile Notifications notifications;
    public SessionHandler sessionHandler;
    public int densityDpi;
    public EventAnalytics eventAnalytics;
    private final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static synchronized FontProvider getInstance() {
        if (instance == null) {
            instance = new FontProvider();
        }
        return instance;
    }

    public void setAnalytics(EventAnalytics analytics) {
        this.eventAnalytics = analytics;
    }

    /**
     * The font of that name from the app's assets, loaded once; the default font when there is none.
     */
    public synchronized Typeface getTypeface(String fontName) {
        if (fontName == null || fontName.isEmpty()) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            typeface = Syrira.getInstance().getTypeface(fontName);
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }

    /**
     * The key of the loyalty texts to show: the device's language when the theme has it, else the
     * theme's default language.
     */
    public String getLanguage() {
        String device = Locale.getDefault().getLanguage();
        LoyTheme current = theme;
        if (current == null || current.getDefaultLanguage() == null
                || (current.getLanguages() != null && current.getLanguages().contains(device))) {
            return device;
        }
        return current.getDefaultLanguage();
    }
}
