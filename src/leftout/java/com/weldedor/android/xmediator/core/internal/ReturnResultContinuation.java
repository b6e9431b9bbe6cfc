/*
 * Resume state for WaterfallInstanceResolver.returnResult: it stores the value it is resumed with,
 * flags label, and calls returnResult again with itself as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.WaterfallInstanceResolver", f = "WaterfallInstanceResolver.kt", i = 0, l = 148, m = "returnResult", n = "result", s = "L$0")
public final class ReturnResultContinuation extends ContinuationImpl {
	/**
	 * Nothing in this class writes instance, so it starts null.
	 */
	public WaterfallInstance instance;
	public Object result;
	public int label;
	public final WaterfallInstanceResolver resolver;

	public ReturnResultContinuation(WaterfallInstanceResolver waterfallInstanceResolver, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.resolver = waterfallInstanceResolver;
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object object) {
		this.result = object;
		// OR with Integer.MIN_VALUE sets only the sign bit, so a label of 1 becomes 0x80000001.
		this.label |= Integer.MIN_VALUE;
		return this.resolver.returnResult(this);
	}
}
