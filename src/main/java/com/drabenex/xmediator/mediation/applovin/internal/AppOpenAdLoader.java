package com.drabenex.xmediator.mediation.applovin.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

/**
 * The app-open adapter's side of a load: the callback that gets a failed load, and the adapter
 * (owner) whose load listener gets a successful one.
 */
public final class AppOpenAdLoader {

    private AppOpenAdLoader() {
    }

    public interface LoadErrorCallback {
        void onLoadFailed(AdapterLoadError error);

        Loadable getOwner();
    }
}
