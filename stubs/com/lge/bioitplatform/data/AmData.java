/*
 * Stand-in for the health platform's activity record (a device service, not here): a start time
 * in seconds and the steps, calories and distance from then.
 */
package com.lge.bioitplatform.data;

public class AmData {

    private final long mTmOffset;
    private final int mStep;
    private final int mCalorie;
    private final int mDistance;

    public AmData(long tmOffset, int step, int calorie, int distance) {
        mTmOffset = tmOffset;
        mStep = step;
        mCalorie = calorie;
        mDistance = distance;
    }

    public long getTmOffset() {
        return mTmOffset;
    }

    public int getStep() {
        return mStep;
    }

    public int getCalorie() {
        return mCalorie;
    }

    public int getDistance() {
        return mDistance;
    }
}
