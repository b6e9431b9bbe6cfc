/*
 * Resume state for DataStoreHostsRepository.save: it records the value it is resumed with, flags
 * label, and calls save again with a null list and itself as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.api.interceptors.hostswitch.DataStoreHostsRepository", f = "DataStoreHostsRepository.kt", i = {}, l = 42, m = "save", n = {}, s = {})
public final class HostsSaveContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public final DataStoreHostsRepository repository;

	public HostsSaveContinuation(DataStoreHostsRepository dataStoreHostsRepository, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.repository = dataStoreHostsRepository;
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object object) {
		this.result = object;
		// OR with Integer.MIN_VALUE sets only the sign bit and keeps the low bits, so a label of 1
		// becomes 0x80000001.
		this.label |= Integer.MIN_VALUE;
		return this.repository.save((ArrayList) null, (ContinuationImpl) this);
	}
}
