/*
 * Suspend block that refreshes a ConsentPreferencesReader's cached consent strings from
 * SharedPreferences, then applies the given ConsentValues. It always reads the TCF string,
 * additional-consent and US privacy keys. The two GPP keys are read only when the GPP toggle is
 * on. Each value is written into the reader's matching holder with set. All reads finish before
 * applyConsent, so applyConsent sees the values current at this call. The body has no suspension
 * point, so invoke runs it to completion on the calling thread.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.SharedPreferences;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

@DebugMetadata(f = "DefaultConsentReader.kt", l = {}, i = {}, s = {}, n = {}, m = "invokeSuspend", c = "com.drabenex.xmediator.consent.infrastructure.DefaultConsentReader$setAndUpdateLastValues$1")
public final class SetAndUpdateLastValuesLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public SetAndUpdateLastValuesLambda(ConsentPreferencesReader owner, ConsentValues lastValues, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.lastValues = lastValues;
    }

    @Override
    public Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result is rethrown before any preference is read.
        ResultKt.throwOnFailure(result);
        ConsentPreferencesReader consentPreferencesReader = this.owner;
        consentPreferencesReader.tcString.set(((SharedPreferences) consentPreferencesReader.preferences.getValue()).getString("IABTCF_TCString", null));
        consentPreferencesReader.acString.set(((SharedPreferences) consentPreferencesReader.preferences.getValue()).getString("IABTCF_AddtlConsent", null));
        consentPreferencesReader.usPrivacy.set(((SharedPreferences) consentPreferencesReader.preferences.getValue()).getString("IABUSPrivacy_String", null));
        // A missing gdprApplies key reads as -1, so it stays apart from any stored value such as 0
        // or 1.
        consentPreferencesReader.gdprApplies.set(((SharedPreferences) consentPreferencesReader.preferences.getValue()).getInt("IABTCF_gdprApplies", -1));
        // When the toggle is off, gppString and gppSectionId keep whatever they held before; they
        // are not cleared.
        if (XMediatorToggles.INSTANCE.isConsentGppStringEnabled$com_weldedor_android_xmediator_core()) {
            consentPreferencesReader.gppString.set(((SharedPreferences) consentPreferencesReader.preferences.getValue()).getString("IABGPP_HDR_GppString", null));
            consentPreferencesReader.gppSectionId.set(((SharedPreferences) consentPreferencesReader.preferences.getValue()).getString("IABGPP_GppSID", null));
        }
        this.owner.applyConsent(this.lastValues);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        // Builds a fresh instance with the same owner and lastValues; the value argument is
        // ignored.
        return (Continuation<Unit>) (Continuation) new SetAndUpdateLastValuesLambda(this.owner, this.lastValues, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MutablePreferences coroutineScope = (MutablePreferences) scope;
        Continuation completion = (Continuation) continuation;
        // Creates a new instance and runs its body at once, with Unit as the resumed result.
        return new SetAndUpdateLastValuesLambda(this.owner, this.lastValues, completion).invokeSuspend(Unit.INSTANCE);
    }

    public final ConsentPreferencesReader owner;
    public final ConsentValues lastValues;
}
