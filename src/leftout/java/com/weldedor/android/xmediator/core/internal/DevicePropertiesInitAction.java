/*
 * Coroutine body that initializes every AttributeStore in SegmentationRuleRegistry.rules with the
 * same Application, in the registry's iteration order. create and invoke each build a fresh
 * instance around that Application. invoke runs the new instance at once, and the scope argument
 * is never stored or read.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;

@nt3(c = "com.drabenex.android.xmediator.device_properties.DeviceProperties$initialize$2", f = "DeviceProperties.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class DevicePropertiesInitAction extends g7g implements pv6 {
    public final Application application;

    public DevicePropertiesInitAction(Application application, d73<? super DevicePropertiesInitAction> continuation) {
        super(2, (d73) continuation);
        this.application = application;
    }

    @Override
    public final d73<vjh> create(Object obj, d73<?> continuation) {
        return (d73<vjh>) (d73) new DevicePropertiesInitAction(this.application, (d73) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new DevicePropertiesInitAction(this.application, (d73) continuation).invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tk8.l();
        dsd.n(result);
        Application application = this.application;
        // Nothing catches failures here: a store that throws stops the loop, later stores stay
        // uninitialized, and the exception leaves invokeSuspend.
        for (AttributeStore store : (Iterable<AttributeStore>) SegmentationRuleRegistry.rules) {
            store.initialize(application);
        }
        return vjh.a;
    }
}
