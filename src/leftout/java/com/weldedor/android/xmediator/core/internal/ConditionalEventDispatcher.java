/*
 * Routes ad opportunity, app and purchase events to one of two EventDispatchers. Each dispatch
 * call asks isSecondaryEnabled which one to use. The primary is a DefaultEventDispatcher and the
 * secondary comes from secondaryFactory; both are wrapped with LazyKt.lazy in the constructor and read
 * through getValue. Because the flag is re-read per event, the chosen path can switch between
 * events.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;

import org.jetbrains.annotations.NotNull;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class ConditionalEventDispatcher implements EventDispatcher {
    @NotNull
    public final Lazy primaryDispatcher;
    @NotNull
    public final Lazy secondaryDispatcher;

    @NotNull
    public final Function0<Boolean> isSecondaryEnabled;
    @NotNull
    public final Function0<EventDispatcher> secondaryFactory;

    /**
     * isSecondaryEnabled is called once per event. If it throws, the exception reaches the caller
     * and that event goes to neither dispatcher.
     */
    public ConditionalEventDispatcher(@NotNull Function0<Boolean> isSecondaryEnabled, @NotNull Function0<? extends EventDispatcher> secondaryFactory) {
        this.isSecondaryEnabled = isSecondaryEnabled;
        this.secondaryFactory = (Function0<EventDispatcher>) secondaryFactory;
        this.primaryDispatcher = LazyKt.lazy(ConditionalEventDispatcher::createPrimaryDispatcher);
        this.secondaryDispatcher = LazyKt.lazy(() -> createSecondaryDispatcher(this));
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
