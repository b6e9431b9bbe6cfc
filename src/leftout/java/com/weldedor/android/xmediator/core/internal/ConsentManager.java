/*
 * Holds the latest consent values and answers purpose and vendor consent questions. The
 * constructor builds a ConsentPreferencesReader on a scope made from the IO dispatcher. It then
 * starts a ReadConsentTask with a ConsentChangeListener bound to this manager and registers that
 * listener with the reader. The string getters and getGdprApplies only read atomic fields, so
 * callers on any thread see whatever value was last stored. Purpose and vendor checks are
 * delegated to the parser and the TCF holder.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ConsentManager implements ConsentRepository {
    @NotNull
    public final ConsentSource consentSource;
    @NotNull
    public final VendorConsentSource tcfHolder;
    @NotNull
    public final VendorConsentSource consentParser;

    @NotNull
    public final AtomicReference<String> acString;
    @NotNull
    public final AtomicReference<String> usPrivacy;
    @NotNull
    public final AtomicInteger gdprApplies;
    @NotNull
    public final AtomicReference<String> gppString;
    @NotNull
    public final AtomicReference<String> gppSectionId;
    @NotNull
    public final AtomicReference<String> tcString;

    public ConsentManager(Application application) {
        // The same scope runs the initial read task and is handed to the reader.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope((CoroutineContext) new DispatcherProvider().ioDispatcher.getValue());
        ConsentPreferencesReader source = new ConsentPreferencesReader(application, scope);
        TcfConsentHolder tcfConsentHolder = new TcfConsentHolder();
        ConsentParser parser = new ConsentParser();
        this.consentSource = source;
        this.tcfHolder = tcfConsentHolder;
        this.consentParser = parser;
        this.acString = new AtomicReference<>(null);
        this.usPrivacy = new AtomicReference<>(null);
        // -1 is what getGdprApplies returns before any value has been stored.
        this.gdprApplies = new AtomicInteger(-1);
        this.gppString = new AtomicReference<>(null);
        this.gppSectionId = new AtomicReference<>(null);
        this.tcString = new AtomicReference<>(null);
        ConsentChangeListener listener = new ConsentChangeListener(this);
        // Reads the current consent values in the background and keeps listening for later changes
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReadConsentTask((ConsentPreferencesReader) this.consentSource, listener, null));
        ((ConsentPreferencesReader) this.consentSource).listeners.add(listener);
    }

    @Override
    @Nullable
    public final String getGppSectionId() {
        // Every string getter returns null until a value has been stored.
        String sectionId = this.gppSectionId.get();
        return sectionId;
    }

    @Override
    public final int getGdprApplies() {
        int value = this.gdprApplies.get();
        return value;
    }

    @Override
    @Nullable
    public final String getGppString() {
        String value = this.gppString.get();
        return value;
    }

    @Override
    @Nullable
    public final String getAcString() {
        String value = this.acString.get();
        return value;
    }

    @Override
    @Nullable
    public final String getUsPrivacy() {
        String value = this.usPrivacy.get();
        return value;
    }

    @Override
    @Nullable
    public final String getTcString() {
        String value = this.tcString.get();
        return value;
    }

    @Override
    @Nullable
    public final Boolean hasPurpose(int purposeId) {
        // May return null; the answer comes from consentParser, not from the stored strings.
        Boolean result = this.consentParser.hasConsent(purposeId);
        return result;
    }

    @Override
    @Nullable
    public final Boolean hasVendorConsent(int vendorId) {
        // Vendor checks go to tcfHolder, a separate VendorConsentSource from the one used for
        // purposes.
        Boolean result = this.tcfHolder.hasConsent(vendorId);
        return result;
    }

}
