/*
 * Stand-in for the health platform's data provider (a device service, not here). It keeps the
 * recorded activity, the activity goal and the display unit in memory and answers from them;
 * recording activity and changing the goal are reported to the listeners as the platform does.
 */
package com.lge.bioitplatform;

import com.lge.bioitplatform.data.ActivityAlarmData;
import com.lge.bioitplatform.data.AmData;
import com.lge.bioitplatform.data.DisplayUnitData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BPHealthDataProvider {

    private static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_SETTING = 16777216;
    /**
     * Goal types 1, 2 and 3 (calories, steps, distance) are reported as fields 101, 102 and 103.
     */
    private static final int FIELD_GOAL_BASE = 100;

    private final BPHelper mHelper;
    private final List<AmData> mRecords = new CopyOnWriteArrayList<AmData>();
    private volatile int mGoalType = 2;
    private volatile int mGoalValue = 10000;
    private volatile int mDistanceUnit = -1;

    BPHealthDataProvider(BPHelper helper) {
        mHelper = helper;
    }

    public ActivityAlarmData getActivityAlarmConfiguration() {
        return new ActivityAlarmData(mGoalType, mGoalValue);
    }

    public DisplayUnitData getDisplayUnit() {
        return new DisplayUnitData(mDistanceUnit);
    }

    /**
     * One entry per day, from the day of startTime to the day of endTime (both in seconds), each
     * the sums of that day's records.
     */
    public AmData[] getPeriodData(long startTime, long endTime) {
        List<AmData> days = new ArrayList<AmData>();
        Calendar day = startOfDay(startTime * 1000L);
        while (day.getTimeInMillis() <= endTime * 1000L) {
            days.add(sumDay(day));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days.toArray(new AmData[days.size()]);
    }

    /**
     * Stores the activity (calories in cal, distance in metres) and reports today's totals.
     */
    public void recordActivity(long timeMillis, int steps, int calories, int distance) {
        mRecords.add(new AmData(timeMillis / 1000L, steps, calories, distance));
        AmData today = getDayData(0);
        mHelper.notifyListeners(TYPE_ACTIVITY, 0, today.getCalorie(), today.getDistance(),
                today.getCalorie(), today.getStep());
    }

    public void setActivityGoal(int goalType, int goalValue) {
        mGoalType = goalType;
        mGoalValue = goalValue;
        mHelper.notifyListeners(TYPE_SETTING, FIELD_GOAL_BASE + goalType, goalValue, 0, 0, 0);
    }

    /**
     * -1 not set, 0 kilometres, 1 miles.
     */
    public void setDisplayDistanceUnit(int distanceUnit) {
        mDistanceUnit = distanceUnit;
    }

    AmData getDayData(int dayOffset) {
        Calendar day = startOfDay(Calendar.getInstance().getTimeInMillis());
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        return sumDay(day);
    }

    private AmData sumDay(Calendar day) {
        long start = day.getTimeInMillis() / 1000L;
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        long end = next.getTimeInMillis() / 1000L;
        int steps = 0;
        int calories = 0;
        int distance = 0;
        for (AmData record : mRecords) {
            if (record.getTmOffset() >= start && record.getTmOffset() < end) {
                steps += record.getStep();
                calories += record.getCalorie();
                distance += record.getDistance();
            }
        }
        return new AmData(start, steps, calories, distance);
    }

    private static Calendar startOfDay(long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
