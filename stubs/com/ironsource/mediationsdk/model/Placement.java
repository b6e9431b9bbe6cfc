/* Stands in for the IronSource LevelPlay SDK's Placement (com.ironsource.mediationsdk.model): a rewarded placement. */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String mName;

    public Placement(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return "Placement(" + mName + ")";
    }
}
