/*
 * Handles a broadcast carrying the CANCEL_PROFILE_NOTI action by cancelling the notification
 * posted under id 1; any other action is ignored.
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
            // This id must match the one the profile notification was posted with, or cancel
            // removes nothing.
            int NotiID = 1;
            notificationManager.cancel(NotiID);
        }
    }
}
