/*
 * Stand-in for the health platform's health service (a device service, not here): the user
 * profile, activity detection and today's steps, answered from what is kept in memory.
 */
package com.lge.bioitplatform;

import android.os.RemoteException;

import com.lge.bioitplatform.data.UserProfileData;

public class BPHealth {

    private final BPHelper mHelper;
    private volatile boolean mUserProfileSet;
    private volatile boolean mActivityDetectionStarted;

    BPHealth(BPHelper helper) {
        mHelper = helper;
    }

    /**
     * result is 0 while no user profile is set.
     */
    public UserProfileData getUserProfile() throws RemoteException {
        return new UserProfileData(mUserProfileSet ? 1 : 0);
    }

    public void setUserProfile(boolean set) {
        mUserProfileSet = set;
    }

    /**
     * The platform's watch face settings screen is not here, so there is nothing to enable.
     */
    public void enableWatchfaceConfiguration() throws RemoteException {
    }

    public void startActivityDetection() throws RemoteException {
        mActivityDetectionStarted = true;
    }

    public void stopActivityDetection() throws RemoteException {
        mActivityDetectionStarted = false;
    }

    public boolean isActivityDetectionStarted() {
        return mActivityDetectionStarted;
    }

    /**
     * The steps of the day daysAgo days before today.
     */
    public int getGooglefitData(int daysAgo) throws RemoteException {
        return mHelper.getHealthDataProvider().getDayData(-daysAgo).getStep();
    }
}
