/*
 * Stand-in for the watch face support library's AnalogWatchFace, which is not served; written from
 * AnalogHealth. A frame is the background, each chronometer, then the hands' shadows and the hands
 * turned to the current time. Ambient mode draws the ambient hands and no second hand.
 */
package com.lge.wearable.support;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lge.wearable.support.chronometer.BaseChronometer;
import com.lge.wearable.support.util.ShadowParams;
import com.lge.wearable.support.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Hand angles come from the local clock with fractions carried down, at 30 degrees per hour and 6
 * per minute or second, so at 3:30:00 the hour hand is at 105 degrees and the minute hand at 180.
 * Shadows are moved by the ShadowParams offset and turned by its extra degrees, and a hand whose
 * drawable was never set is skipped.
 */
public abstract class AnalogWatchFace extends WatchFaceBaseService {

    public class Engine extends WatchFaceBaseService.Engine {
        private final List<BaseChronometer> mChronometers = new ArrayList<BaseChronometer>();
        private Drawable mHour;
        private Drawable mHourShadow;
        private Drawable mMinute;
        private Drawable mMinuteShadow;
        private Drawable mSecond;
        private Drawable mSecondShadow;
        private ShadowParams mShadowParams;
        private Drawable mHourInAmbientMode;
        private Drawable mMinuteInAmbientMode;

        public void setHandle(int hour, int hourShadow, int minute, int minuteShadow, int second,
                              int secondShadow, ShadowParams shadowParams) {
            mHour = getResources().getDrawable(hour, null);
            mHourShadow = getResources().getDrawable(hourShadow, null);
            mMinute = getResources().getDrawable(minute, null);
            mMinuteShadow = getResources().getDrawable(minuteShadow, null);
            mSecond = getResources().getDrawable(second, null);
            mSecondShadow = getResources().getDrawable(secondShadow, null);
            mShadowParams = shadowParams;
        }

        public void setHandleInAmbientMode(int hour, int minute) {
            mHourInAmbientMode = getResources().getDrawable(hour, null);
            mMinuteInAmbientMode = getResources().getDrawable(minute, null);
        }

        public void addChronometer(BaseChronometer chronometer) {
            mChronometers.add(chronometer);
        }

        public void clearChronometers() {
            mChronometers.clear();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            super.onDraw(canvas, bounds);
            boolean ambient = isInAmbientMode();
            for (BaseChronometer chronometer : mChronometers) {
                chronometer.draw(canvas, bounds, ambient);
            }

            Calendar now = Calendar.getInstance();
            float seconds = now.get(Calendar.SECOND) + now.get(Calendar.MILLISECOND) / 1000f;
            float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
            float hours = now.get(Calendar.HOUR) + minutes / 60f;
            if (ambient) {
                drawHand(canvas, bounds, mHourInAmbientMode, hours * 30f, null);
                drawHand(canvas, bounds, mMinuteInAmbientMode, minutes * 6f, null);
            } else {
                drawHand(canvas, bounds, mHourShadow, hours * 30f, mShadowParams);
                drawHand(canvas, bounds, mMinuteShadow, minutes * 6f, mShadowParams);
                drawHand(canvas, bounds, mSecondShadow, seconds * 6f, mShadowParams);
                drawHand(canvas, bounds, mHour, hours * 30f, null);
                drawHand(canvas, bounds, mMinute, minutes * 6f, null);
                drawHand(canvas, bounds, mSecond, seconds * 6f, null);
            }
        }

        private void drawHand(Canvas canvas, Rect bounds, Drawable hand, float degrees, ShadowParams shadow) {
            if (hand == null) {
                return;
            }
            canvas.save();
            if (shadow != null) {
                canvas.translate(shadow.dx, shadow.dy);
                degrees += shadow.degrees;
            }
            ViewUtils.drawCentered(canvas, hand, bounds.centerX(), bounds.centerY(), degrees);
            canvas.restore();
        }
    }
}
