/*
 * Callback run on a load error that takes a loadable out of service. It clears the loadable's load
 * listener, then schedules its destruction through the parent loader's action runner. The argument
 * passed to invoke is ignored, and Unit is always returned.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DestroyOnError implements Function1 {
    public final Loadable loadable;
    public final ResultLoader parent;

    public DestroyOnError(Loadable loadable, ResultLoader resultLoader) {
        this.loadable = loadable;
        this.parent = resultLoader;
    }

    // Detaches the load listener and hands the loadable's destruction to the loader's runner.
    @Override
    public final Object invoke(Object obj) {
        this.loadable.setLoadListener(null);
        this.parent.actionRunner.invoke(new DestroyLoadableAction(this.loadable));
        return Unit.INSTANCE;
    }
}
