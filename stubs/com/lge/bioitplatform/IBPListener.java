/*
 * Stand-in for the health platform's listener interface (a device service, not here): data updates
 * and the service's connection state.
 */
package com.lge.bioitplatform;

public interface IBPListener {

    void onBioDataUpdated(int type, int fieldId, int value, int distance, int calories, int steps,
                          int speed, int battery, int burnt, int duration, int count);

    void onBioITPlatformServiceConnected();

    void onBioITPlatformServiceDisconnected();
}
