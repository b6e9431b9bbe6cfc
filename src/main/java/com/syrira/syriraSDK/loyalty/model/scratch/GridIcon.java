/*
 * An icon of the scratch grid: its picture, how many cells show it, and whether it is the winning
 * one.
 */
package com.syrira.syriraSDK.loyalty.model.scratch;

public class GridIcon {
    private String url;
    private int count;
    private boolean win;

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public boolean getWin() {
        return win;
    }
}
