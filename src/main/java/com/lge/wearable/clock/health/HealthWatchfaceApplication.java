/*
 * Owns one shared HealthInfoHelper for the process and delays its release.
 * finalizeHealthInfoHelper schedules teardown 30 seconds later, and any getHealthInfoHelper call
 * before then cancels it, so a quickly recreated watch face reuses the connected helper.
 */
package com.lge.wearable.clock.health;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class HealthWatchfaceApplication extends Application {

    private static String TAG = HealthWatchfaceApplication.class.getSimpleName();

    private static HealthInfoHelper sHealthInfoHelper;
    private static Handler sHandler;

    private static long DELAYED_RELEASE_TIME = 30 * 1000L;

    @Override
    public void onCreate() {
        super.onCreate();
        sHealthInfoHelper = new HealthInfoHelper(this);
        sHandler = new Handler();
    }

    /**
     * 하나만 생성되는 helper instance를 제공하고, 예약된 해제를 취소한다
     * @param context instance를 사용할 시계
     * @return 하나 밖에 없는 instance 전달
     */
    public static HealthInfoHelper getHealthInfoHelper(Context context) {
        if (sHealthInfoHelper == null) {
            sHealthInfoHelper = new HealthInfoHelper(context);
        }
        if (sHandler == null) {
            sHandler = new Handler();
        }
        // Passing null removes every pending callback on sHandler, including a scheduled release.
        sHandler.removeCallbacksAndMessages(null);
        return sHealthInfoHelper;
    }

    /**
     * helper 인스턴스의 사용이 끝난 경우 일정 시간 후 해제한다
     * 그 전에 getHealthInfoHelper가 호출되면 해제가 취소된다
     */
    public static void finalizeHealthInfoHelper() {
        // After a release both statics are null and nothing is left to release. A release that is
        // still pending is replaced, so a second call schedules no second release.
        if (sHandler == null) {
            return;
        }
        sHandler.removeCallbacksAndMessages(null);
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nulling both statics makes the next getHealthInfoHelper call build a new helper
                // and handler.
                sHealthInfoHelper.finalizeBioInfo();
                sHealthInfoHelper = null;
                sHandler = null;
            }
        }, DELAYED_RELEASE_TIME);
    }

}
