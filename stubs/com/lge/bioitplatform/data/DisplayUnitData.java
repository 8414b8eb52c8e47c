/*
 * Stand-in for the health platform's display unit setting (a device service, not here): the
 * distance unit, -1 not set, 0 kilometres, 1 miles.
 */
package com.lge.bioitplatform.data;

public class DisplayUnitData {

    private final int mDisplayDistanceUnit;

    public DisplayUnitData(int displayDistanceUnit) {
        mDisplayDistanceUnit = displayDistanceUnit;
    }

    public int getDisplayDistanceUnit() {
        return mDisplayDistanceUnit;
    }
}
