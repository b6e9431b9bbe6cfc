/*
 * Action that destroys a given loadable when invoked and returns Unit, so it can be handed to code
 * that runs Function0 callbacks later.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DestroyLoadableAction implements Function0 {
    public final Loadable loadable;

    public DestroyLoadableAction(Loadable loadable) {
        this.loadable = loadable;
    }

    @Override
    public final Object invoke() {
        this.loadable.destroy();
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
