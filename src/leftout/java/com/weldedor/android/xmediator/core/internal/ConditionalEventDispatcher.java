/*
 * Routes ad opportunity, app and purchase events to one of two EventDispatchers. Each dispatch
 * call asks isSecondaryEnabled which one to use. The primary is a DefaultEventDispatcher and the
 * secondary comes from secondaryFactory; both are wrapped with g39.a in the constructor and read
 * through getValue. Because the flag is re-read per event, the chosen path can switch between
 * events.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;

import org.jetbrains.annotations.NotNull;

import unnamed.g39;
import unnamed.h19;
import unnamed.zu6;

public final class ConditionalEventDispatcher implements EventDispatcher {
    @NotNull
    public final h19 primaryDispatcher;
    @NotNull
    public final h19 secondaryDispatcher;

    @NotNull
    public final zu6<Boolean> isSecondaryEnabled;
    @NotNull
    public final zu6<EventDispatcher> secondaryFactory;

    /**
     * isSecondaryEnabled is called once per event. If it throws, the exception reaches the caller
     * and that event goes to neither dispatcher.
     */
    public ConditionalEventDispatcher(@NotNull zu6<Boolean> isSecondaryEnabled, @NotNull zu6<? extends EventDispatcher> secondaryFactory) {
        this.isSecondaryEnabled = isSecondaryEnabled;
        this.secondaryFactory = (zu6<EventDispatcher>) secondaryFactory;
        this.primaryDispatcher = g39.a(ConditionalEventDispatcher::createPrimaryDispatcher);
        this.secondaryDispatcher = g39.a(() -> createSecondaryDispatcher(this));
    }

    public static final DefaultEventDispatcher createPrimaryDispatcher() {
        return new DefaultEventDispatcher();
    }

    public static final EventDispatcher createSecondaryDispatcher(ConditionalEventDispatcher dispatcher) {
        // Calls secondaryFactory each time this method runs; the holder built in the constructor
        // decides how often that is.
        return dispatcher.secondaryFactory.invoke();
    }

    @Override
    public final void dispatch(@NotNull AdOpportunityEvent event) {
        (this.isSecondaryEnabled.invoke().booleanValue() ? (EventDispatcher) this.secondaryDispatcher.getValue() : (EventDispatcher) this.primaryDispatcher.getValue()).dispatch(event);
    }

    @Override
    public final void dispatch(@NotNull AppEvent event) {
        (this.isSecondaryEnabled.invoke().booleanValue() ? (EventDispatcher) this.secondaryDispatcher.getValue() : (EventDispatcher) this.primaryDispatcher.getValue()).dispatch(event);
    }

    @Override
    public final void dispatch(@NotNull PurchaseEvent event) {
        (this.isSecondaryEnabled.invoke().booleanValue() ? (EventDispatcher) this.secondaryDispatcher.getValue() : (EventDispatcher) this.primaryDispatcher.getValue()).dispatch(event);
    }
}
