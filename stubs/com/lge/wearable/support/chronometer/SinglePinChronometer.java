/*
 * Stand-in for the watch face support library's SinglePinChronometer, which is not served; written
 * from WeekGoalChrono and CurrentValueChrono. Its onDrawInTranslate draws only the pin, centred on
 * the dial and turned by getRotationAngle, so a subclass that draws first and calls it last gets
 * the pin on top.
 */
package com.lge.wearable.support.chronometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lge.wearable.support.util.ShadowParams;
import com.lge.wearable.support.util.ViewUtils;

public abstract class SinglePinChronometer extends BaseChronometer {

    private Drawable mHandle;
    private Drawable mHandleInAmbientMode;

    public SinglePinChronometer(Context context) {
        super(context);
    }

    /**
     * A pin has no shadow image of its own, so shadowParams places nothing here.
     */
    public void setHandle(int resId, ShadowParams shadowParams) {
        mHandle = getResources().getDrawable(resId, null);
    }

    public void setHandleInAmbientMode(int resId) {
        mHandleInAmbientMode = getResources().getDrawable(resId, null);
    }

    protected abstract float getRotationAngle();

    @Override
    public void onDrawInTranslate(Canvas canvas, Rect bounds) {
        Drawable handle = isInAmbientMode() && mHandleInAmbientMode != null ? mHandleInAmbientMode : mHandle;
        if (handle != null) {
            ViewUtils.drawCentered(canvas, handle, bounds.centerX(), bounds.centerY(), getRotationAngle());
        }
    }
}
