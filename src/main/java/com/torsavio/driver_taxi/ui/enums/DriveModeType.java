/*
 * Two drive modes, each holding a fixed integer code (DRIVE 1, ROUTE 2) that getType returns.
 */
package com.torsavio.driver_taxi.ui.enums;

public enum DriveModeType {

    DRIVE (1),
    ROUTE (2);

    private int type;

    private DriveModeType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
