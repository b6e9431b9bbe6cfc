/*
 * Single-argument callback built with a Loadable and its owning AdapterLoader2; when invoked, it
 * cleans that loadable up.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class LoadFailureHandler implements Function1 {
    public final Loadable loadable;

    public final AdapterLoader2 parent;

    public LoadFailureHandler(Loadable loadable, AdapterLoader2 adapterLoader) {
        this.loadable = loadable;
        this.parent = adapterLoader;
    }

    // Detaches the load listener and hands the loadable over for destruction
    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        this.loadable.setLoadListener(null);
        // The destroy work is wrapped in a DestroyLoadableTask and passed to noOpCallback instead
        // of being run inline.
        this.parent.noOpCallback.invoke(new DestroyLoadableTask(this.loadable));
        return Unit.INSTANCE;
    }
}
