/*
 * Stand-in for the watch face support library's WatchFaceBaseService, which is not served; written
 * from the faces that use it. Its Engine draws the background of the current mode and, while the
 * face is visible and interactive, redraws at the interactive update rate.
 */
package com.lge.wearable.support;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;

public abstract class WatchFaceBaseService extends CanvasWatchFaceService {

    public static final long UPDATE_EVERY_SECOND = 1000;

    public class Engine extends CanvasWatchFaceService.Engine {
        private final Handler mUpdateHandler = new Handler(Looper.getMainLooper());
        private final Runnable mUpdate = new Runnable() {
            @Override
            public void run() {
                invalidate();
                scheduleUpdate();
            }
        };
        private long mInteractiveUpdateRateMs = UPDATE_EVERY_SECOND;
        private boolean mVisible;
        private Drawable mBackground;
        private Drawable mBackgroundInAmbientMode;

        public void setInteractiveUpdateRateMs(long updateRateMs) {
            mInteractiveUpdateRateMs = updateRateMs;
            scheduleUpdate();
        }

        public void setBackground(int resId) {
            mBackground = getResources().getDrawable(resId, null);
        }

        public void setBackgroundInAmbientMode(int resId) {
            mBackgroundInAmbientMode = getResources().getDrawable(resId, null);
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            Drawable background = isInAmbientMode() ? mBackgroundInAmbientMode : mBackground;
            if (background != null) {
                background.setBounds(bounds);
                background.draw(canvas);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            super.onVisibilityChanged(visible);
            scheduleUpdate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            scheduleUpdate();
        }

        @Override
        public void onDestroy() {
            mUpdateHandler.removeCallbacks(mUpdate);
            super.onDestroy();
        }

        private void scheduleUpdate() {
            mUpdateHandler.removeCallbacks(mUpdate);
            if (mVisible && !isInAmbientMode()) {
                // The next frame falls on the next multiple of the rate, so seconds tick on time.
                long now = SystemClock.uptimeMillis();
                mUpdateHandler.postAtTime(mUpdate, now + mInteractiveUpdateRateMs - now % mInteractiveUpdateRateMs);
            }
        }
    }
}
