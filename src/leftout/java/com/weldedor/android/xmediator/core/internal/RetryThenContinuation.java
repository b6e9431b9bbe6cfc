/*
 * Resume state for AdRepositoryFillerService.retryThen: it stores the value it is resumed with,
 * flags label, and calls retryThen again with itself as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.adrepository.AdRepositoryFillerServiceDefault", f = "AdRepositoryFillerServiceDefault.kt", i = {}, l = {171, 172}, m = "retryThen", n = {}, s = {})
public final class RetryThenContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public final AdRepositoryFillerService repository;

	public RetryThenContinuation(AdRepositoryFillerService adRepositoryFillerServiceDefault, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.repository = adRepositoryFillerServiceDefault;
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object object) {
		this.result = object;
		// OR with Integer.MIN_VALUE sets only the sign bit, so a label of 2 becomes 0x80000002
		// with its low bits unchanged.
		this.label |= Integer.MIN_VALUE;
		return this.repository.retryThen(this);
	}
}
