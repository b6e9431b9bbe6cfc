/*
 * Holds the suspended state of AdapterConfig.decorateInitParams between resumptions: a Map in L$0,
 * the resumed value in result and the step in label. The annotation lists no saved variable names,
 * so L$0 is not paired with a named parameter.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapper", f = "MediationNetworkWrapper.kt", i = {}, l = { 189 }, m = "decorateInitParams", n = {}, s = {})
public final class DecorateInitParamsContinuation extends ContinuationImpl {
  public Map L$0;

  public Object result;

  public int label;

  public final AdapterConfig adapterConfig;

  public DecorateInitParamsContinuation(AdapterConfig adapterConfig, ContinuationImpl complete) {
    super(complete);
    this.adapterConfig = adapterConfig;
  }

  @java.lang.Override()
  @Nullable
  public final Object invokeSuspend(@NotNull
          Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    // The top bit of label is set before decorateInitParams is re-entered with null and this
    // object.
    return this.adapterConfig.decorateInitParams(null, this);
  }
}
