/*
 * Resume state for LocalCMPEnrichedConsentRepository.get: it stores the value it is resumed with
 * in result, flags label, and calls get again with itself as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.consent.LocalCMPEnrichedConsentRepository", f = "LocalCMPEnrichedConsentRepository.kt", i = {}, l = 12, m = "get", n = {}, s = {})
public final class LocalConsentGetContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public final LocalCMPEnrichedConsentRepository repository;

	public LocalConsentGetContinuation(LocalCMPEnrichedConsentRepository localCMPEnrichedConsentRepository, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.repository = localCMPEnrichedConsentRepository;
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object object) {
		this.result = object;
		// OR with Integer.MIN_VALUE sets only the sign bit and leaves the low bits, so a label of
		// 0 becomes 0x80000000.
		this.label |= Integer.MIN_VALUE;
		return this.repository.get(this);
	}
}
