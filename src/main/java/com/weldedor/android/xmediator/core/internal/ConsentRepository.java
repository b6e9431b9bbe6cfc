/*
 * Contract for consent storage: plain getters and a setter for the current information, the source
 * and the stored listener, plus continuation-taking methods that save, load, fetch and clear
 * consent.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.ConsentInformation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface ConsentRepository {
	@NotNull
	ConsentInformation getConsentInformation();

	Object saveConsentInformation(@NotNull ConsentInformation info, @NotNull Continuation<? super Unit> continuation);

	void setConsentSource(@NotNull String value);

	@Nullable
	String getConsentSource();

	/**
	 * Unlike the other methods, loadConsent takes an InitializeContinuation rather than an ContinuationImpl, so
	 * only code that holds that type can call it.
	 */
	Object loadConsent(@NotNull SafeDataStore dataStore, @NotNull Continuation<? super Unit> continuation);

	@Nullable
	ConsentListener getStoredConsent();

	Object fetchConsent(@NotNull Continuation<? super ConsentInformation> continuation);

	void applyConsentData(@NotNull ConsentListener consentListener);

	Object clearConsent(@NotNull Continuation<? super Unit> continuation);
}
