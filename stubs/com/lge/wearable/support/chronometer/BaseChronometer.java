/*
 * Stand-in for the watch face support library's chronometer base, which is not served; written from
 * the dials that AnalogHealth adds. A dial is drawn on the face's bounds moved by its translation:
 * its background centred at its own size, then onDrawInTranslate. In ambient mode it is drawn only
 * when set to.
 */
package com.lge.wearable.support.chronometer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lge.wearable.support.util.ViewUtils;

public abstract class BaseChronometer {

    private final Context mContext;
    private Drawable mBackground;
    private Drawable mBackgroundInAmbientMode;
    private boolean mDrawInAmbientMode;
    private boolean mInAmbientMode;
    private float mTranslateX;
    private float mTranslateY;

    public BaseChronometer(Context context) {
        mContext = context;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public void setDrawInAmbientMode(boolean drawInAmbientMode) {
        mDrawInAmbientMode = drawInAmbientMode;
    }

    public boolean isInAmbientMode() {
        return mInAmbientMode;
    }

    public void setBackground(int resId) {
        mBackground = getResources().getDrawable(resId, null);
    }

    public void setBackgroundInAmbientMode(int resId) {
        mBackgroundInAmbientMode = getResources().getDrawable(resId, null);
    }

    public Drawable getBackground() {
        return mInAmbientMode && mBackgroundInAmbientMode != null ? mBackgroundInAmbientMode : mBackground;
    }

    public int getBackgroundWidth() {
        return getBackground().getIntrinsicWidth();
    }

    public int getBackgroundHeight() {
        return getBackground().getIntrinsicHeight();
    }

    public void translateX(float x) {
        mTranslateX += x;
    }

    public void translateY(float y) {
        mTranslateY += y;
    }

    public float getTranslateX() {
        return mTranslateX;
    }

    public float getTranslateY() {
        return mTranslateY;
    }

    public void draw(Canvas canvas, Rect bounds, boolean inAmbientMode) {
        mInAmbientMode = inAmbientMode;
        if (inAmbientMode && !mDrawInAmbientMode) {
            return;
        }
        canvas.save();
        canvas.translate(mTranslateX, mTranslateY);
        if (getBackground() != null) {
            ViewUtils.drawCentered(canvas, getBackground(), bounds.centerX(), bounds.centerY(), 0f);
        }
        onDrawInTranslate(canvas, bounds);
        canvas.restore();
    }

    public void onDrawInTranslate(Canvas canvas, Rect bounds) {
    }
}
