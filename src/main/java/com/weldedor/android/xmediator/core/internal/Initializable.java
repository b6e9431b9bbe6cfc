/*
 * Contract for objects exposing a single no-argument init entry point.
 */
package com.weldedor.android.xmediator.core.internal;

public interface Initializable {
    void init();
}
