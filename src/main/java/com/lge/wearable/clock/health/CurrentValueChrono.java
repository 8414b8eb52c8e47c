/*
 * Draws a watch-face gauge that shows progress toward the user's activity goal. On every draw,
 * onDrawInTranslate pulls the goal type, goal value, current value and distance unit from the
 * shared HealthInfoHelper. It then sweeps a progress arc, layers the sub background and a
 * goal-type icon, and prints the current value. Last, the superclass draws its pin, rotated by
 * getRotationAngle. setHealthInfoHelper must be called before the first draw, because updateValues
 * reads the helper without a null check. Goal type 1 is calories, 2 is steps and 3 is distance, as
 * the icon and text branches show.
 */
package com.lge.wearable.clock.health;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.lge.wearable.support.chronometer.SinglePinChronometer;

/**
 * 현재 운동으로 인한 칼로리, 거리, 걸음수 등을 표기하는 클래스
 */
public class CurrentValueChrono extends SinglePinChronometer {

    /**
     * Total sweep of the gauge in degrees, with HALF_RANGE as its midpoint, so pin angles run from
     * -120 to 120.
     */
    private static final float FULL_RANGE = 240f;

    private static final float HALF_RANGE = 120f;

    private Paint backgroundPaint;

    private Paint textPaint;

    private HealthInfoHelper healthInfoHelper;

    private int mSubBgDrawableResource = -1;

    private int mTypeDrawableResource = -1;

    public int mGoalType;

    public int mGoalValue;

    public int mCurrentValue;

    private int mDistanceUnit;

    /**
     * The paints are built once here and reused on every draw. The goal fields set below hold only
     * until the first draw replaces them from the helper, and an mCurrentValue of -1 keeps the
     * value text hidden.
     */
    public CurrentValueChrono(Context context) {
        super(context);
        textPaint = new Paint();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.current_percent_red));
        backgroundPaint.setStrokeWidth(3);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        mGoalValue = Integer.MAX_VALUE;
        mGoalType = 2;
        mDistanceUnit = HealthInfoHelper.DEFAULT_DISTANCE_UNIT;
        mCurrentValue = -1;
    }

    @Override
    public void onDrawInTranslate(Canvas canvas, Rect bounds) {
        updateValues();
        int backgroundMargin = 9;
        // The oval is the background box centered on bounds, inset by the 9 px margin on every
        // side.
        RectF oval = new RectF(bounds.centerX() - (getBackgroundWidth()/2) + backgroundMargin,
                bounds.centerY() - (getBackgroundHeight()/2) + backgroundMargin,
                bounds.centerX() + (getBackgroundWidth()/2) - backgroundMargin,
                bounds.centerY() + (getBackgroundHeight()/2) - backgroundMargin);
        // The arc starts at -210 degrees and sweeps HALF_RANGE plus the pin angle, so it ends
        // where the pin points. With no progress the angle is -120 and the sweep is 0, at half the
        // goal the sweep is 120, and at or past the goal it is 240, ending at 30 degrees.
        canvas.drawArc(oval, -210f,  HALF_RANGE + getAngle(), false, backgroundPaint);

        if (mSubBgDrawableResource != -1) {
            Drawable subBg = getResources().getDrawable(mSubBgDrawableResource);
            if (subBg != null) {
                subBg.setBounds(bounds.centerX() - (getBackgroundWidth() / 2),
                        bounds.centerY() - (getBackgroundHeight() / 2),
                        bounds.centerX() + (getBackgroundWidth() / 2),
                        bounds.centerY() + (getBackgroundHeight() / 2));
                subBg.draw(canvas);
            }
        }
        // The icon is chosen again on each frame, so a goal-type change reported by the helper
        // shows on the next draw. An unknown type keeps the last icon.
        setGoalTypeResource();
        if (mTypeDrawableResource != -1) {
            Drawable subType = getResources().getDrawable(mTypeDrawableResource);
            if (subType != null) {
                subType.setBounds(bounds.centerX() - (getBackgroundWidth() / 2),
                        bounds.centerY() - (getBackgroundHeight() / 2),
                        bounds.centerX() + (getBackgroundWidth() / 2),
                        bounds.centerY() + (getBackgroundHeight() / 2));
                subType.draw(canvas);
            }
        }

        drawCurrentValueText(canvas, bounds);

        super.onDrawInTranslate(canvas, bounds);
    }

    /**
     * 사용자의 설정값과 최신 데이터를 업데이트한다
     */
    private void updateValues() {
        mGoalValue = healthInfoHelper.getGoalValue();
        mGoalType = healthInfoHelper.getGoalType();
        mCurrentValue = healthInfoHelper.getCurrentTypeValue();
        mDistanceUnit = healthInfoHelper.getDistanceUnit();
    }

    /**
     * 현재 운동과 관련된 정보를 표시한다
     */
    private void drawCurrentValueText(Canvas canvas, Rect bounds) {
        // A negative value, such as the initial -1, means no reading yet and draws no text.
        if (mCurrentValue >= 0) {
            String value;
            if (mGoalType == 3) {
                // Distance is shown with two decimals, divided by 1609 for miles or by 1000
                // otherwise. For example, 2500 becomes 1.55 in miles or 2.50 otherwise.
                value = String.format("%.2f", (mDistanceUnit == HealthInfoHelper.DEFAULT_DISTANCE_UNIT_MI) ? mCurrentValue / 1609f : mCurrentValue / 1000f);
            } else if (mGoalType == 1) {
                // Calories use integer division by 1000, so 2500 is shown as 2.
                value = String.format("%d", mCurrentValue/1000);
            } else {
                value = String.format("%d", mCurrentValue);
            }
            Rect textSize = new Rect();
            textPaint.getTextBounds(value, 0, value.length(), textSize);

            textPaint.setTextSize(getResources().getDimension(R.dimen.chrono_step_text_size) * getResources().getDisplayMetrics().density);
            textPaint.setColor(getResources().getColor(R.color.chrono_step_text_color));
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Text is centered horizontally and placed 24% of the background height below the
            // center.
            canvas.drawText(value, bounds.centerX(), bounds.centerY() + getBackgroundHeight() * 0.24f, textPaint);
        }
    }

    /**
     * 서브 배경 리소스를 지정한다
     * @param subBgDrawable 해당 리소스 아이디
     */
    public void setSubBackground(int subBgDrawable) {
        mSubBgDrawableResource = subBgDrawable;
    }

    /**
     * 사용자의 설정에 따라 걸음, 거리, 칼로리 중에 하나를 표시한다
     */
    private void setGoalTypeResource() {
        if (mGoalType == 3) {
            mTypeDrawableResource = R.drawable.health_analog_chrono_gauge_mode_distance;
        } else if (mGoalType == 1) {
            // Only the US locale country gets the cal icon; every other country gets the kcal
            // icon.
            if(getResources().getConfiguration().locale.getCountry().equals("US")) {
                mTypeDrawableResource = R.drawable.health_analog_chrono_gauge_mode_cal;
            } else {
                mTypeDrawableResource = R.drawable.health_analog_chrono_gauge_mode_kcal;
            }
        } else if (mGoalType == 2) {
            mTypeDrawableResource = R.drawable.health_analog_chrono_gauge_mode_steps;
        }
    }

    @Override
    protected float getRotationAngle() {
        return getAngle();
    }

    /**
     * 운동 정보를 각도로 바꿔서 리턴한다
     * 목표 대비 진행률을 -120부터의 각도로 변환하며 최대 120으로 제한한다
     * @return 움직인 각도
     */
    private float getAngle() {
        // Example: a current value of 2500 against a goal of 10000 gives 0.25 * 240 - 120 = -60
        // degrees, and 15000 against 10000 gives 240 before the clamp.
        float rst = mCurrentValue / (float) mGoalValue * FULL_RANGE - HALF_RANGE;

        if (rst >= HALF_RANGE) {
            return HALF_RANGE;
        } else {
            return rst;
        }
    }

    /**
     * bio 정보 클래스를 지정한다
     */
    public void setHealthInfoHelper(HealthInfoHelper helper) {
        healthInfoHelper = helper;
    }
}
