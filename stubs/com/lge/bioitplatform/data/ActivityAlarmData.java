/*
 * Stand-in for the health platform's activity goal setting (a device service, not here): goal type
 * 1 calories, 2 steps, 3 distance, and the goal's value.
 */
package com.lge.bioitplatform.data;

public class ActivityAlarmData {

    private final int mActivityGoalType;
    private final int mActivityGoalValue;

    public ActivityAlarmData(int activityGoalType, int activityGoalValue) {
        mActivityGoalType = activityGoalType;
        mActivityGoalValue = activityGoalValue;
    }

    public int getActivityGoalType() {
        return mActivityGoalType;
    }

    public int getActivityGoalValue() {
        return mActivityGoalValue;
    }
}
