/*
 * Resume state for InitializationContext.setupInitConfigurations: it keeps initResponse and the
 * resume value, flags label, and re-enters the static method with null settings, a null response
 * and itself as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.InitSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.Initialize", f = "Initialize.kt", i = {0, 1}, l = {445, 448}, m = "setupInitConfigurations", n = {"initResponse", "initResponse"}, s = {"L$0", "L$0"})
public final class SetupInitContinuation extends ContinuationImpl {
	// Nothing in this class writes initResponse, so it starts null.
	public InitResponse initResponse;
	public Object result;
	public int label;
	public final InitializationContext initialize;

	public SetupInitContinuation(InitializationContext initialize2, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.initialize = initialize2;
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object object) {
		this.result = object;
		// OR with Integer.MIN_VALUE sets only the sign bit, so a label of 1 becomes 0x80000001.
		this.label |= Integer.MIN_VALUE;
		return InitializationContext.setupInitConfigurations(this.initialize, (InitSettings) null, (InitResponse) null, (ContinuationImpl) this);
	}
}
