/* Stands in for the IronSource LevelPlay SDK's InitializationListener (com.ironsource.mediationsdk.sdk). */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
