/*
 * Holds one day's activity totals, a timestamp in milliseconds plus step, calorie and distance
 * counts, all set together through setValue and read back by goal type in HealthInfoHelper.
 */
package com.lge.wearable.clock.health;

public class ExerciseData {

    private long mTimestamp;
    private int mStepValue;
    private int mKcalValue;
    private int mDistValue;

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getStepValue() {
        return mStepValue;
    }

    public int getKcalValue() {
        return mKcalValue;
    }

    public int getDistValue() {
        return mDistValue;
    }

    public void setValue(int stepValue, int kcalValue, int distValue) {
        mStepValue = stepValue;
        mKcalValue = kcalValue;
        mDistValue = distValue;
    }
}
