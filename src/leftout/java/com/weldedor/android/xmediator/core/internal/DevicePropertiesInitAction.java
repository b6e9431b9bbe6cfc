/*
 * Coroutine body that initializes every AttributeStore in SegmentationRuleRegistry.rules with the
 * same Application, in the registry's iteration order. create and invoke each build a fresh
 * instance around that Application. invoke runs the new instance at once, and the scope argument
 * is never stored or read.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.android.xmediator.device_properties.DeviceProperties$initialize$2", f = "DeviceProperties.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class DevicePropertiesInitAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Application application;

    public DevicePropertiesInitAction(Application application, Continuation<? super DevicePropertiesInitAction> continuation) {
        super(2, (Continuation) continuation);
        this.application = application;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DevicePropertiesInitAction(this.application, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new DevicePropertiesInitAction(this.application, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        Application application = this.application;
        // Nothing catches failures here: a store that throws stops the loop, later stores stay
        // uninitialized, and the exception leaves invokeSuspend.
        for (AttributeStore store : (Iterable<AttributeStore>) SegmentationRuleRegistry.rules) {
            store.initialize(application);
        }
        return Unit.INSTANCE;
    }
}
