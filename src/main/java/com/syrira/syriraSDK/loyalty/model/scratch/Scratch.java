/*
 * A scratch card's state: its status (win, lose, pending, completed) and the icons of its grid.
 */
package com.syrira.syriraSDK.loyalty.model.scratch;

import java.util.List;

public class Scratch {
    private String status;
    private List<GridIcon> gridIcons;

    public String getStatus() {
        return status;
    }

    public List<GridIcon> getGridIcons() {
        return gridIcons;
    }
}
