/*
 * Handles a broadcast carrying the CANCEL_PROFILE_NOTI action by cancelling the profile guide
 * notification; any other action is ignored.
 */
package com.lge.wearable.clock.health;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileSetBroadcastReceiver extends BroadcastReceiver {

    static final String ACTION = "com.lge.wearable.clock.CANCEL_PROFILE_NOTI";

    @Override
    public void onReceive(Context context, Intent intent) {
        
        String action = intent.getAction();

        // cancel the profile notification
        if (ACTION.equals(action)) {
            NotificationManager notificationManager= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(HealthInfoHelper.NOTI_ID_HEALTH_GUIDE);
        }
    }
}
