/*
 * Contract for consent storage: plain getters and a setter for the current information, the source
 * and the stored listener, plus continuation-taking methods that save, load, fetch and clear
 * consent.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.ConsentInformation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Unit;

public interface ConsentRepository {
	@NotNull
	ConsentInformation getConsentInformation();

	@Nullable
	Object saveConsentInformation(@NotNull ConsentInformation info, @NotNull ContinuationImpl continuation);

	void setConsentSource(@NotNull String value);

	@Nullable
	String getConsentSource();

	/**
	 * Unlike the other methods, loadConsent takes an InitializeContinuation rather than an ContinuationImpl, so
	 * only code that holds that type can call it.
	 */
	@Nullable
	Object loadConsent(@NotNull SafeDataStore dataStore, @NotNull InitializeContinuation continuation);

	@Nullable
	ConsentListener getStoredConsent();

	@Nullable
	Object fetchConsent(@NotNull ContinuationImpl continuation);

	@Nullable
	Unit applyConsentData(@NotNull ConsentListener consentListener);

	@Nullable
	Object clearConsent(@NotNull ContinuationImpl continuation);
}
