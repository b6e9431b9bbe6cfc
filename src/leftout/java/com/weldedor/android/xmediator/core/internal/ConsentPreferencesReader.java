/*
 * Mirrors the IAB consent keys stored in the app's default shared preferences into thread-safe
 * fields and pushes each change to the registered listeners. init registers this object for
 * preference changes. From then on, onSharedPreferenceChanged sends each known key to a handler
 * that stores the new value and notifies every ConsentListener, and a null key resets everything.
 * applyConsent later copies whichever values are currently set into a ConsentSettings. Nothing is
 * read when init runs, so values written before it stay unknown here until they change again.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.SharedPreferences;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class ConsentPreferencesReader implements ConsentReader, SharedPreferences.OnSharedPreferenceChangeListener {

    @NotNull
    public final Application application;

    /**
     * Resolved on first getValue, which happens in init, so constructing the reader touches no
     * storage.
     */
    @NotNull
    public final Lazy preferences;

    /**
     * Every notification loop walks this plain ArrayList, so it must not be modified while a
     * change is being dispatched. Nothing in this class adds to it.
     */
    @NotNull
    public final ArrayList listeners = new ArrayList();

    /**
     * Null here, and in the other string fields, means no value is known: the key was never seen,
     * it was removed, or the preferences were cleared.
     */
    @NotNull
    public final AtomicReference<String> tcString = new AtomicReference<>(null);

    @NotNull
    public final AtomicReference<String> acString = new AtomicReference<>(null);

    /**
     * -1 means unknown. applyConsent skips it, and a clear resets the field to it. Any other
     * number is taken as read from IABTCF_gdprApplies.
     */
    @NotNull
    public final AtomicInteger gdprApplies = new AtomicInteger(-1);

    @NotNull
    public final AtomicReference<String> usPrivacy = new AtomicReference<>(null);

    @NotNull
    public final AtomicReference<String> gppString = new AtomicReference<>(null);

    @NotNull
    public final AtomicReference<String> gppSectionId = new AtomicReference<>(null);

    /**
     * scopeHolder is accepted but neither stored nor used here.
     */
    public ConsentPreferencesReader(@NotNull Application application, @NotNull CoroutineScope scopeHolder) {
        this.application = application;
        this.preferences = LazyKt.lazy(() -> getPreferences(this));
    }

    /**
     * All five notify handlers share this shape. They store the new value first, which may be null
     * when the key was removed, then forward it to each listener in list order. They return Unit
     * so they can serve as the Function1 passed to dispatchStringValue.
     */
    public static final Unit notifyTcStringChanged$lambda$2(ConsentPreferencesReader consentPreferencesReader, String changedValue) {
        consentPreferencesReader.tcString.set(changedValue);
        Iterable listeners = consentPreferencesReader.listeners;
        for (Object element : listeners) {
            ConsentListener listener = (ConsentListener) element;
            listener.onTcString(changedValue);
        }
        return Unit.INSTANCE;
    }

    public static final Unit notifyAcStringChanged$lambda$4(ConsentPreferencesReader consentPreferencesReader, String it) {
        consentPreferencesReader.acString.set(it);
        Iterable listeners = consentPreferencesReader.listeners;
        for (Object element : listeners) {
            ConsentListener listener = (ConsentListener) element;
            listener.onAcString(it);
        }
        return Unit.INSTANCE;
    }

    public static final Unit notifyUsPrivacyChanged$lambda$5(ConsentPreferencesReader consentPreferencesReader, String it) {
        consentPreferencesReader.usPrivacy.set(it);
        Iterable listeners = consentPreferencesReader.listeners;
        for (Object element : listeners) {
            ConsentListener listener = (ConsentListener) element;
            listener.onUsPrivacy(it);
        }
        return Unit.INSTANCE;
    }

    public static final Unit notifyGppStringChanged$lambda$6(ConsentPreferencesReader consentPreferencesReader, String it) {
        consentPreferencesReader.gppString.set(it);
        Iterable listeners = consentPreferencesReader.listeners;
        for (Object element : listeners) {
            ConsentListener listener = (ConsentListener) element;
            listener.onGppString(it);
        }
        return Unit.INSTANCE;
    }

    public static final Unit notifyGppSectionIdChanged$lambda$7(ConsentPreferencesReader consentPreferencesReader, String it) {
        consentPreferencesReader.gppSectionId.set(it);
        Iterable listeners = consentPreferencesReader.listeners;
        for (Object element : listeners) {
            ConsentListener listener = (ConsentListener) element;
            listener.onGppSectionId(it);
        }
        return Unit.INSTANCE;
    }

    public static final SharedPreferences getPreferences(ConsentPreferencesReader consentPreferencesReader) {
        Application application = consentPreferencesReader.application;
        // Mode 0 is private mode. The packageName plus "_preferences" name is the file Android
        // uses for an app's default shared preferences, which is where the IAB keys are written.
        return application.getApplicationContext().getSharedPreferences(application.getApplicationContext().getPackageName() + "_preferences", 0);
    }

    @Override
    public final void init() {
        // Android keeps preference-change listeners only weakly, so this reader must be held
        // strongly elsewhere or it silently stops receiving changes after registration.
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        Category.Companion companion = Category.Companion;
        String tag = LogTags.consent;
        companion.getClass();
        xMediatorLogger.debug_brL6HTI(tag, ConsentPreferencesReader::init$lambda$9);
        ((SharedPreferences) this.preferences.getValue()).registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Copies each non-null stored value into settings: the TC and AC strings through setters, and
     * US privacy, GPP string, GPP section id and gdprApplies directly into the holders in
     * settings.values. A null value, or a gdprApplies of -1, is skipped. In that case settings
     * keep whatever they held before; they are never cleared from here.
     */
    public final void applyConsent(ConsentSettings settings) {
        String tcStringValue = this.tcString.get();
        if (tcStringValue != null) {
            XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = LogTags.consent;
            companion.getClass();
            xMediatorLogger.debug_brL6HTI(tag, () -> applyConsent$lambda$12(tcStringValue));
            settings.setTcString(tcStringValue);
        }
        String acStringValue = this.acString.get();
        if (acStringValue != null) {
            XMediatorLogger xMediatorLogger2 = XMediatorLogger.INSTANCE;
            Category.Companion companion2 = Category.Companion;
            String tag2 = LogTags.consent;
            companion2.getClass();
            xMediatorLogger2.debug_brL6HTI(tag2, () -> applyConsent$lambda$13(acStringValue));
            settings.setAcString(acStringValue);
        }
        String usPrivacyValue = this.usPrivacy.get();
        if (usPrivacyValue != null) {
            XMediatorLogger xMediatorLogger3 = XMediatorLogger.INSTANCE;
            Category.Companion companion3 = Category.Companion;
            String tag3 = LogTags.consent;
            companion3.getClass();
            xMediatorLogger3.debug_brL6HTI(tag3, () -> applyConsent$lambda$14(usPrivacyValue));
            settings.values.usPrivacy.set(usPrivacyValue);
        }
        String gppStringValue = this.gppString.get();
        if (gppStringValue != null) {
            XMediatorLogger xMediatorLogger4 = XMediatorLogger.INSTANCE;
            Category.Companion companion4 = Category.Companion;
            String tag4 = LogTags.consent;
            companion4.getClass();
            xMediatorLogger4.debug_brL6HTI(tag4, () -> applyConsent$lambda$15(gppStringValue));
            settings.values.gppString.set(gppStringValue);
        }
        String gppSectionIdValue = this.gppSectionId.get();
        if (gppSectionIdValue != null) {
            XMediatorLogger xMediatorLogger5 = XMediatorLogger.INSTANCE;
            Category.Companion companion5 = Category.Companion;
            String tag5 = LogTags.consent;
            companion5.getClass();
            xMediatorLogger5.debug_brL6HTI(tag5, () -> applyConsent$lambda$16(gppSectionIdValue));
            settings.values.gppSectionId.set(gppSectionIdValue);
        }
        int gdprAppliesValue = this.gdprApplies.get();
        // Unlike the string values, gdprApplies is applied without a log line.
        if (gdprAppliesValue != -1) {
            settings.values.gdprApplies.set(gdprAppliesValue);
        }
    }

    public static final String init$lambda$9() {
        return "DefaultConsentReader init";
    }

    public static final String applyConsent$lambda$12(String tcString) {
        return Messages.concat("Inform last TCString: ", tcString);
    }

    public static final String applyConsent$lambda$13(String acString) {
        return Messages.concat("Inform last ACString: ", acString);
    }

    public static final String applyConsent$lambda$14(String ccpaConsent) {
        return Messages.concat("Inform last USPrivacy: ", ccpaConsent);
    }

    public static final String applyConsent$lambda$15(String gppString) {
        return Messages.concat("Inform last GPPString: ", gppString);
    }

    public static final String applyConsent$lambda$16(String gppSectionId) {
        return Messages.concat("Inform last GPPSectionId: ", gppSectionId);
    }

    public static final String dispatchStringValue$lambda$18$lambda$17(String str, String str2) {
        return "Key Changed: " + str + " with value: " + str2;
    }

    /**
     * Reads the key as a string, with null when it is absent, logs the key and value, then hands
     * the value to the notify handler. If the key is stored with a non-string type, getString
     * throws ClassCastException before anything is logged or stored.
     */
    public static void dispatchStringValue(SharedPreferences sharedPreferences, String str, Function1 function1) {
        String stringValue = sharedPreferences.getString(str, null);
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        Category.Companion companion = Category.Companion;
        String tag = LogTags.consent;
        companion.getClass();
        xMediatorLogger.debug_brL6HTI(tag, () -> dispatchStringValue$lambda$18$lambda$17(str, stringValue));
        function1.invoke(stringValue);
    }

    public static final String onSharedPreferenceChanged$lambda$19(String str, int i) {
        return "Key Changed: " + str + " with value: " + i;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(@NotNull SharedPreferences sharedPreferences, @Nullable String key) {
        // Any key not matched below is ignored without logging.
        if (key != null) {
            switch (key) {
                // Read as an int, so a removed key comes back as -1, the same value that means
                // unknown. Listeners receive the raw number.
                case "IABTCF_gdprApplies":
                    int gdprAppliesValue = sharedPreferences.getInt(key, -1);
                    XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                    Category.Companion companion = Category.Companion;
                    String tag = LogTags.consent;
                    companion.getClass();
                    xMediatorLogger.debug_brL6HTI(tag, () -> onSharedPreferenceChanged$lambda$19(key, gdprAppliesValue));
                    this.gdprApplies.set(gdprAppliesValue);
                    for (Object element : this.listeners) {
                        ConsentListener listener = (ConsentListener) element;
                        listener.onGdprApplies(gdprAppliesValue);
                    }
                    break;
                case "IABGPP_HDR_GppString":
                    // The two GPP keys are handled only while the GPP toggle is on. Otherwise the
                    // change is dropped with no logging, no storing and no notification.
                    if (XMediatorToggles.INSTANCE.isConsentGppStringEnabled$com_weldedor_android_xmediator_core()) {
                        dispatchStringValue(sharedPreferences, key, (Function1<? super String, Unit>) given0 -> notifyGppStringChanged$lambda$6(this, given0));
                        break;
                    } else {
                        return;
                    }
                case "IABGPP_GppSID":
                    if (XMediatorToggles.INSTANCE.isConsentGppStringEnabled$com_weldedor_android_xmediator_core()) {
                        dispatchStringValue(sharedPreferences, key, (Function1<? super String, Unit>) given0 -> notifyGppSectionIdChanged$lambda$7(this, given0));
                        break;
                    } else {
                        return;
                    }
                // Changes to US privacy, additional consent and the TC string are always
                // dispatched, whatever the toggle says.
                case "IABUSPrivacy_String":
                    dispatchStringValue(sharedPreferences, key, (Function1<? super String, Unit>) given0 -> notifyUsPrivacyChanged$lambda$5(this, given0));
                    break;
                case "IABTCF_AddtlConsent":
                    dispatchStringValue(sharedPreferences, key, (Function1<? super String, Unit>) given0 -> notifyAcStringChanged$lambda$4(this, given0));
                    break;
                case "IABTCF_TCString":
                    dispatchStringValue(sharedPreferences, key, (Function1<? super String, Unit>) given0 -> notifyTcStringChanged$lambda$2(this, given0));
                    break;
            }
        } else {
            // A null key means the preferences were cleared
            XMediatorLogger xMediatorLogger2 = XMediatorLogger.INSTANCE;
            Category.Companion companion2 = Category.Companion;
            String tag2 = LogTags.consent;
            companion2.getClass();
            xMediatorLogger2.debug_brL6HTI(tag2, ConsentPreferencesReader::onSharedPreferenceChanged$lambda$20);
            // Every field returns to its unknown value before any listener is told. Each listener
            // then receives all six reset callbacks in this fixed order.
            this.tcString.set(null);
            this.gdprApplies.set(-1);
            this.usPrivacy.set(null);
            this.acString.set(null);
            this.gppString.set(null);
            this.gppSectionId.set(null);
            for (Object element : this.listeners) {
                ConsentListener listener2 = (ConsentListener) element;
                listener2.onTcString(null);
                listener2.onGdprApplies(-1);
                listener2.onUsPrivacy(null);
                listener2.onAcString(null);
                listener2.onGppString(null);
                listener2.onGppSectionId(null);
            }
        }
    }

    public static final String onSharedPreferenceChanged$lambda$20() {
        return "Shared Preferences cleared";
    }
}
