/*
 * Draws a digital health watch face: a progress arc around the edge, a date row above centre, the
 * time at centre, a goal value with its unit icon below centre, and a seven-day goal row beneath
 * that. The outer service loads a shared HealthInfoHelper when the engine is created, and onDraw
 * reloads the goal fields from it on every frame. A background FetchStepCountTask asks the helper
 * to refresh its step data when the face becomes visible or leaves ambient mode, and the next draw
 * picks up the new values. Each draw also records the goal-row and value-area rectangles, and
 * onTapCommand uses them to launch a summary activity.
 */
package com.lge.wearable.clock.health;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.lge.wearable.support.WatchFaceBaseService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class DigitalHealth extends WatchFaceBaseService
{
    /**
     * Shared by onCreateEngine, every onDraw pass and the background task; the engine only uses it
     * after the null checks in its visibility and ambient handlers.
     */
    private HealthInfoHelper healthInfoHelper;

    /**
     * Selects the unit icon and the number format; per the comment in drawGoalUnit, 1 is calorie,
     * 2 is steps and 3 is distance.
     */
    private int mGoalType;
    private int mGoalValue;
    /**
     * Raw value that getIdsFromInteger scales for display and getAngle divides by mGoalValue for
     * the arc sweep.
     */
    private int mCurrentValue;
    /**
     * Compared with HealthInfoHelper.DEFAULT_DISTANCE_UNIT_MI to choose between dividing by 1609
     * or by 1000 when a distance is shown.
     */
    private int mDistanceUnit;

    /**
     * Read by index 0 to 6 in drawDayOfWeeksGoal, paired with drawables ordered Monday through
     * Sunday, so it needs at least seven entries.
     */
    private boolean[] mWeekGoalSuccess;

    /**
     * Bounds of the last drawn goal row, written by drawDayOfWeeksGoal and tested by onTapCommand;
     * they stay zero until the first draw.
     */
    private int mWeekTop;
    private int mWeekBottom;
    private int mWeekLeft;
    private int mWeekRight;
    /**
     * Bounds of the last drawn unit icon and digits, written by drawGoalUnit and tested by
     * onTapCommand after the goal row.
     */
    private int mStepTop;
    private int mStepBottom;
    private int mStepLeft;
    private int mStepRight;

    private String TAG=DigitalHealth.class.getSimpleName();

    private FetchStepCountTask fetchStepTask;

    @Override
    public CanvasWatchFaceService.Engine onCreateEngine() {
        // The helper is loaded before the engine exists, so the first frame already has goal
        // values.
        healthInfoHelper = HealthWatchfaceApplication.getHealthInfoHelper(getApplicationContext());
        updateValues(healthInfoHelper);
        return new Engine();
    }

    /**
     * Copies the helper's current goal type, goal, value, distance unit and weekly results into
     * the outer fields that all drawing methods read.
     */
    private void updateValues(HealthInfoHelper healthInfoHelper) {
        mGoalType = healthInfoHelper.getGoalType();
        mGoalValue = healthInfoHelper.getGoalValue();
        mCurrentValue = healthInfoHelper.getCurrentTypeValue();
        mDistanceUnit = healthInfoHelper.getDistanceUnit();

        mWeekGoalSuccess = healthInfoHelper.getWeeklyGoalSuccess();
    }

    /**
     * Refreshes helper data off the main thread and never touches the drawing fields itself;
     * onDraw picks up the changes through updateValues.
     */
    private class FetchStepCountTask extends AsyncTask<Boolean, Void, String> {
        @Override
        protected String doInBackground(Boolean... params) {
            int length = 0;
            // A task cancelled before it starts skips all helper calls and returns null.
            if(!isCancelled()) {
                length = params.length;
                if (healthInfoHelper != null) {
                    healthInfoHelper.updateStep();
                    boolean fetch = false;
                    // An empty parameter list counts as false, so only the step data is refreshed.
                    if (length > 0) fetch = params[0];
                    // Only onVisibilityChanged passes true, so the distance unit is reloaded when
                    // the face becomes visible, not on leaving ambient mode.
                    if (fetch) healthInfoHelper.updateDistanceUnit();
                }
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPostExecute(String code) {
            Log.d(TAG, "FetchStepCountTask.onPostExecute()");
        }
    }

    /**
     * Draws the face from the outer fields and starts or cancels FetchStepCountTask as visibility
     * and ambient mode change.
     */
    protected class Engine extends WatchFaceBaseService.Engine {
        // UI variables and constants
        private static final float GAGE_MARGIN = 24.5f;
        /**
         * Stroke width of the progress arc, applied to stepPaint in initGuiResources.
         */
        private static final float GAGE_WIDTH = 2.5f;
        private static final float FULL_RANGE = 360f;

        /**
         * Stroke-style paint used only by drawGageAtCenter for the progress arc.
         */
        private Paint stepPaint;
        private int canvasWidth;
        private int canvasHeight;
        private int canvasHorizontalCenter;
        private int canvasVerticalCenter;

        /**
         * Indexed directly by Calendar.MONTH, which runs 0 for January to 11 for December.
         */
        private int[] mMonthDrawableIds = {R.drawable.health_digital_month_jan, R.drawable.health_digital_month_feb,
                R.drawable.health_digital_month_mar, R.drawable.health_digital_month_apr,
                R.drawable.health_digital_month_may, R.drawable.health_digital_month_jun,
                R.drawable.health_digital_month_jul, R.drawable.health_digital_month_aug,
                R.drawable.health_digital_month_sep, R.drawable.health_digital_month_oct,
                R.drawable.health_digital_month_nov, R.drawable.health_digital_month_dec};

        /**
         * Indexed by a single decimal digit 0 to 9 when the day of month is split into two digits.
         */
        private int[] mDayNumDrawableIds = {R.drawable.health_digital_date_0, R.drawable.health_digital_date_1,
                R.drawable.health_digital_date_2, R.drawable.health_digital_date_3,
                R.drawable.health_digital_date_4, R.drawable.health_digital_date_5,
                R.drawable.health_digital_date_6, R.drawable.health_digital_date_7,
                R.drawable.health_digital_date_8, R.drawable.health_digital_date_9};

        /**
         * Ordered Sunday first so that Calendar.DAY_OF_WEEK minus one, 1 to 7 becoming 0 to 6,
         * picks the right image.
         */
        private int[] mDayOfWeeksDrawableIds = {R.drawable.health_digital_day_sun,
                R.drawable.health_digital_day_mon, R.drawable.health_digital_day_tue, R.drawable.health_digital_day_wed,
                R.drawable.health_digital_day_thu, R.drawable.health_digital_day_fri, R.drawable.health_digital_day_sat};

        /**
         * Large digit images for hours and minutes, indexed by digit value.
         */
        private int[] mHourMinNumDrawableIds = {R.drawable.health_digital_number_b_0, R.drawable.health_digital_number_b_1,
                R.drawable.health_digital_number_b_2, R.drawable.health_digital_number_b_3,
                R.drawable.health_digital_number_b_4, R.drawable.health_digital_number_b_5,
                R.drawable.health_digital_number_b_6, R.drawable.health_digital_number_b_7,
                R.drawable.health_digital_number_b_8, R.drawable.health_digital_number_b_9};

        /**
         * Smaller digit images for seconds, indexed by digit value.
         */
        private int[] mSecNumDrawableIds = {R.drawable.health_digital_number_s_0, R.drawable.health_digital_number_s_1,
                R.drawable.health_digital_number_s_2, R.drawable.health_digital_number_s_3,
                R.drawable.health_digital_number_s_4, R.drawable.health_digital_number_s_5,
                R.drawable.health_digital_number_s_6, R.drawable.health_digital_number_s_7,
                R.drawable.health_digital_number_s_8, R.drawable.health_digital_number_s_9};

        /**
         * Ordered Monday first, unlike mDayOfWeeksDrawableIds; index i must match
         * mWeekGoalSuccess[i] and mFailDayDrawableIds[i].
         */
        private int[] mSuccessDayDrawableIds = {
                R.drawable.health_digital_date_mon_goal, R.drawable.health_digital_date_tue_goal, R.drawable.health_digital_date_wed_goal,
                R.drawable.health_digital_date_thu_goal, R.drawable.health_digital_date_fri_goal, R.drawable.health_digital_date_sat_goal,
                R.drawable.health_digital_date_sun_goal};

        private int[] mFailDayDrawableIds = {
                R.drawable.health_digital_date_mon_normal, R.drawable.health_digital_date_tue_normal, R.drawable.health_digital_date_wed_normal,
                R.drawable.health_digital_date_thu_normal, R.drawable.health_digital_date_fri_normal, R.drawable.health_digital_date_sat_normal,
                R.drawable.health_digital_date_sun_normal};

        /**
         * Digit images for the goal value, indexed by digit value; getIdsFromInteger uses a
         * separate dot drawable for the decimal point.
         */
        private int[] mStepNumDrawableIds = {
                R.drawable.health_digital_numerical_current_0, R.drawable.health_digital_numerical_current_1,
                R.drawable.health_digital_numerical_current_2, R.drawable.health_digital_numerical_current_3,
                R.drawable.health_digital_numerical_current_4, R.drawable.health_digital_numerical_current_5,
                R.drawable.health_digital_numerical_current_6, R.drawable.health_digital_numerical_current_7,
                R.drawable.health_digital_numerical_current_8, R.drawable.health_digital_numerical_current_9};

        protected Engine() {}
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            setInteractiveUpdateRateMs(UPDATE_EVERY_SECOND);
            // Tap events are accepted so that onTapCommand receives TAP_TYPE_TAP, and the system
            // clock is hidden because the face draws its own time.
            setWatchFaceStyle(new WatchFaceStyle.Builder(DigitalHealth.this)
                    .setAcceptsTapEvents(true)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setCardProgressMode(WatchFaceStyle.PROGRESS_MODE_NONE)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
                    .setViewProtection(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                    .setHotwordIndicatorGravity(Gravity.TOP)
                    .setStatusBarGravity(Gravity.TOP)
                    .setShowSystemUiTime(false)
                    .build());
            // Runs after the style is set, so the backgrounds and the arc paint exist before the
            // first onDraw.
            initGuiResources();
        }

        private void initGuiResources() {
            // The same background image is used in both interactive and ambient mode.
            setBackground(R.drawable.health_digital_bg);
            setBackgroundInAmbientMode(R.drawable.health_digital_bg);
            stepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            stepPaint.setAntiAlias(true);
            stepPaint.setColor(getResources().getColor(R.color.step_gage_color));
            stepPaint.setStrokeWidth(GAGE_WIDTH);
            // Stroke style makes drawArc draw only a ring segment rather than a filled wedge.
            stepPaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            super.onDraw(canvas, bounds);
            // The canvas size and centre are recomputed every frame, and every draw method below
            // positions its row relative to this centre.
            canvasWidth = canvas.getWidth();
            canvasHeight = canvas.getHeight();
            canvasHorizontalCenter = canvasWidth / 2;
            canvasVerticalCenter = canvasHeight / 2;
            // Reloading here means values refreshed in the background appear on the next frame
            // without any callback from the task.
            updateValues(healthInfoHelper);

            // Draw order matters only for overlap: the arc goes first, and the tap rectangles are
            // set by drawGoalUnit and drawDayOfWeeksGoal later in the same pass.
            drawGageAtCenter(canvas);
            drawDayinfo(canvas);
            drawTimeInfo(canvas);

            drawDayOfWeeksGoal(canvas);
            drawGoalUnit(canvas);
        }

        /**
         * Places the unit icon just left of centre and the value digits just right of it, both
         * pushed down by five icon heights, then stores the combined area for tap detection.
         */
        private void drawGoalUnit(Canvas canvas) {

            // The steps icon is the fallback, so an unknown goal type still draws a unit.
            Drawable unit = getResources().getDrawable(R.drawable.health_digital_steps, null);

            // Goal types: 1 calorie, 2 steps, 3 distance
            switch(mGoalType) {
                case 2:
                    unit = getResources().getDrawable(R.drawable.health_digital_steps, null);
                    break;
                case 3:
                    unit = getResources().getDrawable(R.drawable.health_digital_dist, null);
                    break;
                case 1:
                    // With the calorie goal, the locale country picks between two icon variants;
                    // only the country code "US" selects the first.
                    String country = getResources().getConfiguration().locale.getCountry();
                    unit = getResources().getDrawable(country.equals("US")?R.drawable.health_digital_cal:R.drawable.health_digital_kcal, null);
                    break;
                default:
                    break;
            }

            // Example: a 20 px tall icon gives stepsTrans 100, so its row sits 100 px below
            // centre, and stepsGap 4, a 4 px gap on each side of the centre line.
            int stepsTrans = unit.getIntrinsicHeight() * 5;
            int stepsGap = unit.getIntrinsicHeight() / 5;

            int left = (canvasHorizontalCenter) - unit.getIntrinsicWidth() - stepsGap;
            int top = (canvasVerticalCenter) - (unit.getIntrinsicHeight() / 2) + stepsTrans;
            int right = left + unit.getIntrinsicWidth();
            // These top and bottom values are reused for every digit, so digits are scaled to the
            // icon's height rather than their own.
            int bottom = (canvasVerticalCenter) + (unit.getIntrinsicHeight() / 2) + stepsTrans;

            mStepLeft = left;
            mStepTop = top;
            mStepBottom = bottom;
            mStepRight = right;

            unit.setBounds(left, top, right, bottom);
            unit.draw(canvas);

            // Current value digits, drawn to the right of the center
            if(mCurrentValue >= 0) {
                // Every char produced by getIdsFromInteger maps to one drawable, so the array is
                // never empty and drawstep[0] is always present.
                Drawable[] drawstep = getDrawables(getIdsFromInteger(mCurrentValue));

                int count = drawstep.length;
                int paddingDivisor = 8;
                // The gap between digits is one eighth of the first digit's width; for a 16 px
                // digit that is 2 px.
                int smallPadding = drawstep[0].getIntrinsicWidth() / paddingDivisor;
                left = (canvasHorizontalCenter) + stepsGap;

                // Each slot advances by its own drawable's width, so a narrow dot and full-width
                // digits can share the row.
                for (int i = 0; i < count; i++) {
                    right = left + drawstep[i].getIntrinsicWidth();
                    drawstep[i].setBounds(left, top, right, bottom);
                    drawstep[i].draw(canvas);

                    left = right + smallPadding;
                }
                // The last slot's right edge replaces the icon's, widening the tap area from the
                // icon across the digits.
                mStepRight = right;
            }
        }

        /**
         * Converts the goal value into a sequence of digit drawable ids, formatting it according
         * to mGoalType and capping it so the digit count stays bounded.
         */
        private int[] getIdsFromInteger(int integer) {
            int[] stepIds;
            // A negative value is shown as five zero digits.
            if(integer < 0)
            {
                stepIds = new int[5];
                Arrays.fill(stepIds, mStepNumDrawableIds[0]);

            } else {
                String txt = "%05d";
                int max = 99999;
                String data;

                // Distance is shown with two decimals; the cap keeps it at most about 999 in
                // either unit, for example 999000 / 1000 giving "999.00".
                if(mGoalType == 3){
                    txt = "%.2f";
                    max = 999000;
                    if(mDistanceUnit == HealthInfoHelper.DEFAULT_DISTANCE_UNIT_MI) max = 1607000;
                    integer = Math.min(integer, max);
                    // Example: 1234 with kilometres becomes 1.234, formatted as "1.23", which
                    // yields the ids for 1, the dot, 2 and 3.
                    float distance = mDistanceUnit == HealthInfoHelper.DEFAULT_DISTANCE_UNIT_MI ? integer/1609f : integer/1000f;
                    // Locale.US keeps '.' as the decimal separator
                    data = String.format(Locale.US, txt, distance);
                }else if(mGoalType == 1) {
                    // This branch divides by 1000 and zero-pads to four digits; 123456 becomes 123
                    // and then "0123", and the cap limits the result to "9999".
                    max = 9999000;
                    txt = "%04d";
                    integer = Math.min(integer, max);
                    integer = integer/1000;
                    data = String.format(txt, integer);
                }else{
                    // Steps are capped at 99999 and zero-padded to five digits, so 1234 becomes
                    // "01234".
                    integer = Math.min(integer, max);
                    data = String.format(txt, integer);
                }

                // Each formatted character becomes one drawable slot, so the array length equals
                // the formatted string's length.
                char[] sIds = data.toCharArray();

                stepIds = new int[sIds.length];
                for(int i = 0; i < sIds.length; i++)
                {
                    //drawable로 변경
                    if(sIds[i] != '.'){
                        // getNumericValue maps '0' to '9' to 0 to 9, which indexes the digit
                        // drawables directly.
                        stepIds[i] = mStepNumDrawableIds[(Character.getNumericValue(sIds[i]))];
                    }else{
                        // The decimal point only comes from the distance branch.
                        stepIds[i] = R.drawable.health_digital_numerical_current_dot;
                    }
                }
            }
            return stepIds;
        }

        /**
         * Draws seven day icons, choosing the goal or normal variant per day from
         * mWeekGoalSuccess, centred horizontally and pushed 3.5 icon heights below centre, and
         * stores the row's bounds for taps.
         */
        private void drawDayOfWeeksGoal(Canvas canvas) {
            Drawable[] daySuccessDrawable = getDrawables(mSuccessDayDrawableIds);
            Drawable[] dayFailDrawable = getDrawables(mFailDayDrawableIds);
            Drawable[] dayofweeksDrawable = new Drawable[7];

            for (int i = 0; i < 7; i++) {
                dayofweeksDrawable[i] = (mWeekGoalSuccess[i]) ? daySuccessDrawable[i] : dayFailDrawable[i];
            }

            float weekFraction = 0.25f;
            float weekTranslateFraction = 3.5f;

            // Widths come from the first success icon; example: a 20 px wide icon gives a 5 px
            // margin and a total width of 7*20 + 6*5 = 170, so the row starts 85 px left of
            // centre.
            int weekSmallMargin = (int) (daySuccessDrawable[0].getIntrinsicWidth() * weekFraction);
            int weekWidth = daySuccessDrawable[0].getIntrinsicWidth() * 7 + weekSmallMargin * 6;
            int weekTrans = (int) (daySuccessDrawable[0].getIntrinsicHeight() * weekTranslateFraction);
            int top = (canvasVerticalCenter) - (daySuccessDrawable[0].getIntrinsicHeight() / 2) + weekTrans;
            int bottom = (canvasVerticalCenter) + (daySuccessDrawable[0].getIntrinsicHeight() / 2) + weekTrans;
            int left = (canvasHorizontalCenter) - (weekWidth / 2);
            int right = left + dayofweeksDrawable[0].getIntrinsicWidth();

            mWeekTop = top;
            mWeekBottom = bottom;
            mWeekLeft = left;
            mWeekRight = right;

            for (int i = 0; i < 7; i++) {
                dayofweeksDrawable[i].setBounds(left, top, right, bottom);
                dayofweeksDrawable[i].draw(canvas);

                left = right + weekSmallMargin;
                right = left + dayofweeksDrawable[i].getIntrinsicWidth();
            }

            // The final right edge from the loop replaces the first icon's, so the tap rectangle
            // spans the whole row.
            mWeekRight = right;
        }

        /**
         * Loads one drawable per id, in the same order, so indexes line up with the source array.
         */
        private Drawable[] getDrawables(int[] drawablesId) {
            Drawable[] retDrawables = new Drawable[drawablesId.length];
            for (int i = 0; i < drawablesId.length; i++) {
                retDrawables[i] = getResources().getDrawable(drawablesId[i], null);
            }
            return retDrawables;
        }

        /**
         * Lays out HH, a separator and MM centred on the canvas, with two smaller second digits
         * after them only in interactive mode.
         */
        private void drawTimeInfo(Canvas canvas) {
            Drawable[] drawHour = getDrawablesEachUnits(Calendar.HOUR_OF_DAY, mHourMinNumDrawableIds);
            Drawable drawColon = getResources().getDrawable(R.drawable.health_digital_dot, null);
            Drawable[] drawMinutes = getDrawablesEachUnits(Calendar.MINUTE, mHourMinNumDrawableIds);
            Drawable[] drawSec = getDrawablesEachUnits(Calendar.SECOND, mSecNumDrawableIds);

            float padding = 0.1f;
            float secGapFraction = 0.5f;
            float secPadding = 0.05f;

            // hourGap is 10% of an hour digit's width, used between every element from
            // the first hour digit to the last minute digit.
            int hourGap = (int) (drawHour[0].getIntrinsicWidth() * padding);
            int secGap = (int) (drawSec[0].getIntrinsicWidth() * secGapFraction);
            int secMargin = (int) (drawSec[0].getIntrinsicWidth() * secPadding);

            // The width always includes the seconds, so hours and minutes keep the same position
            // whether or not seconds are drawn.
            int timeInfoWidth = drawHour[0].getIntrinsicWidth() * 4 + hourGap * 4 + drawColon.getIntrinsicWidth() + secGap +
                    drawSec[0].getIntrinsicWidth() * 2 + secMargin;

            float timeFraction = 0;
            int drawHeight = drawColon.getIntrinsicHeight();
            // timeFraction is zero, so timeTrans is zero and the time row is centred vertically on
            // the separator's height.
            int timeTrans = (int)(drawHeight * timeFraction);

            int top = (canvasVerticalCenter) - (drawColon.getIntrinsicHeight() / 2) - timeTrans;
            int bottom = (canvasVerticalCenter) + (drawColon.getIntrinsicHeight() / 2) - timeTrans;
            int left = (canvasHorizontalCenter) - (timeInfoWidth / 2);
            int right = left + drawHour[0].getIntrinsicWidth();

            drawHour[0].setBounds(left, top, right, bottom);
            drawHour[0].draw(canvas);

            left = right + hourGap;
            right = left + drawHour[1].getIntrinsicWidth();

            drawHour[1].setBounds(left, top, right, bottom);
            drawHour[1].draw(canvas);

            left = right + hourGap;
            right = left + drawColon.getIntrinsicWidth();

            drawColon.setBounds(left, top, right, bottom);
            drawColon.draw(canvas);

            left = right + hourGap;
            right = left + drawMinutes[0].getIntrinsicWidth();

            drawMinutes[0].setBounds(left, top, right, bottom);
            drawMinutes[0].draw(canvas);

            left = right + hourGap;
            right = left + drawMinutes[1].getIntrinsicWidth();

            drawMinutes[1].setBounds(left, top, right, bottom);
            drawMinutes[1].draw(canvas);

            if(!isInAmbientMode()){

                left = right + secGap;
                right = left + drawSec[0].getIntrinsicWidth();
                // Second digits share the row's bottom edge, so the smaller digits sit on the same
                // baseline as the minutes.
                top = bottom - drawSec[0].getIntrinsicHeight();

                drawSec[0].setBounds(left, top, right, bottom);
                drawSec[0].draw(canvas);

                left = right + secMargin;
                right = left + drawSec[1].getIntrinsicWidth();

                drawSec[1].setBounds(left, top, right, bottom);
                drawSec[1].draw(canvas);
            }
        }

        /**
         * The arc is inset by GAGE_MARGIN on each side; in Canvas.drawArc a start of -90 degrees
         * is the 12 o'clock position, and a positive sweep runs clockwise.
         */
        private void drawGageAtCenter(Canvas canvas) {
            RectF bounds = new RectF(GAGE_MARGIN, GAGE_MARGIN, canvasWidth - GAGE_MARGIN, canvasHeight - GAGE_MARGIN);
            canvas.drawArc(bounds, -90, getAngle(), false, stepPaint);

        }

        /**
         * Draws month, two-digit day and weekday in one row centred horizontally and raised three
         * month-icon heights above centre.
         */
        private void drawDayinfo(Canvas canvas) {
            Drawable drawMonth = getResources().getDrawable(mMonthDrawableIds[Calendar.getInstance().get(Calendar.MONTH)]);
            Drawable[] drawDayNum = getDrawablesEachUnits(Calendar.DAY_OF_MONTH, mDayNumDrawableIds);
            Drawable drawDayOfWeeks = getResources().getDrawable(mDayOfWeeksDrawableIds[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);

            float monthDayPadding = 0.5f;
            float dayDigitGapFraction = 0.1f;

            int monthDayGap = (int) (drawDayNum[0].getIntrinsicWidth() * monthDayPadding);
            // Month and weekday are separated from the day by half a digit width, and the two day
            // digits by a tenth of one.
            int dayDigitGap = (int) (drawDayNum[0].getIntrinsicWidth() * dayDigitGapFraction);
            int dayInfoWidth = drawMonth.getIntrinsicWidth() + monthDayGap + drawDayNum[0].getIntrinsicWidth() +
                    dayDigitGap + drawDayNum[1].getIntrinsicWidth() + monthDayGap + drawDayOfWeeks.getIntrinsicWidth();

            int dayInfoHeight = drawMonth.getIntrinsicHeight();
            float dayInfoFraction = 3f;
            int dayInfoTrans = (int) (dayInfoHeight * dayInfoFraction);

            int top = (canvasVerticalCenter) - (drawMonth.getIntrinsicHeight() / 2) - dayInfoTrans;
            int bottom = (canvasVerticalCenter) + (drawMonth.getIntrinsicHeight() / 2) - dayInfoTrans;
            int left = (canvasHorizontalCenter) - (dayInfoWidth / 2);
            int right = left + drawMonth.getIntrinsicWidth();

            drawMonth.setBounds(left, top, right, bottom);
            drawMonth.draw(canvas);

            left = right + monthDayGap;
            right = left + drawDayNum[0].getIntrinsicWidth();

            drawDayNum[0].setBounds(left, top, right, bottom);
            drawDayNum[0].draw(canvas);

            left = right + dayDigitGap;
            right = left + drawDayNum[1].getIntrinsicWidth();

            drawDayNum[1].setBounds(left, top, right, bottom);
            drawDayNum[1].draw(canvas);

            left = right + monthDayGap;
            right = left + drawDayOfWeeks.getIntrinsicWidth();

            drawDayOfWeeks.setBounds(left, top, right, bottom);
            drawDayOfWeeks.draw(canvas);
        }

        /**
         * Reads a Calendar field and returns the drawables for its tens and units digits, so
         * values from 0 to 99 are supported; day 5 gives the images for 0 and 5.
         */
        private Drawable[] getDrawablesEachUnits(int field, int[] drawableIds) {

            Drawable[] retDrawables = new Drawable[2];
            int intValue = Calendar.getInstance().get(field);

            if(field == Calendar.HOUR_OF_DAY){
                // In 12-hour format, 0 becomes 12 and 13 to 23 lose 12, while 12 stays 12; 15
                // therefore shows as 0 and 3.
                if (DateFormat.is24HourFormat(getApplicationContext()) == false) {
                    if (Calendar.getInstance().get(field) == 0) {
                        intValue = 12;
                    }
                    if (Calendar.getInstance().get(field) > 12) {
                        intValue -= 12;
                    }
                }
            }

            int dig10 = intValue / 10;
            int dig1 = intValue % 10;
            retDrawables[0] = getResources().getDrawable(drawableIds[dig10]);
            retDrawables[1] = getResources().getDrawable(drawableIds[dig1]);

            return retDrawables;
        }

        /**
         * Maps progress to a sweep angle, for example 4000 of 10000 gives 0.4 * 360 = 144 degrees,
         * and clamps anything at or over the goal to a full circle.
         */
        private float getAngle() {
            float angle = 0;
            // A zero goal draws no arc instead of dividing by zero.
            if(mGoalValue == 0)
                angle = 0;
            else {
                angle = ((float) mCurrentValue / mGoalValue) * FULL_RANGE;
                if (angle >= FULL_RANGE)
                    angle = FULL_RANGE;
            }
            return angle;
        }

        @Override
        public void onDestroy() {
            // Cancels the profile guide notification and releases the shared helper before stopping
            // any fetch still in progress.
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(HealthInfoHelper.NOTI_ID_HEALTH_GUIDE);
            HealthWatchfaceApplication.finalizeHealthInfoHelper();

            if (fetchStepTask != null) {
                fetchStepTask.cancel(true);
                fetchStepTask = null;
            }

            super.onDestroy();
        }

        /**
         * Uses the rectangles stored by the last draw; the goal row is tested first, so it wins
         * where the two areas overlap.
         */
        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            switch (tapType) {
                case TAP_TYPE_TOUCH:
                    break;
                case TAP_TYPE_TOUCH_CANCEL:
                    break;
                case TAP_TYPE_TAP:
                    // Opens the external summary activity in its week-chart view;
                    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a service
                    // context.
                    if(new Rect(mWeekLeft,mWeekTop,mWeekRight,mWeekBottom).contains(x,y)){
                        Intent intent = new Intent();
                        intent.setClassName("com.lge.lifetracker.whealth", "com.lge.lifetracker.wearui.summary.DailySummaryActivity");
                        intent.putExtra("open_type", "week_chart");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else if(new Rect(mStepLeft,mStepTop,mStepRight,mStepBottom).contains(x,y)){
                        Intent intent = new Intent();
                        intent.setClassName("com.lge.lifetracker.whealth", "com.lge.lifetracker.wearui.summary.DailySummaryActivity");
                        // The value area opens the same activity with the summary view instead.
                        intent.putExtra("open_type", "summary");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                default:
                    // Only tap types other than touch, touch-cancel and tap reach the base engine;
                    // touch and touch-cancel are consumed without action.
                    super.onTapCommand(tapType, x, y, eventTime);
                    break;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if(healthInfoHelper == null) {
                return;
            }
            if(visible == true) {
                if (fetchStepTask != null) {
                    fetchStepTask.cancel(true);
                    fetchStepTask = null;
                }

                fetchStepTask = new FetchStepCountTask();
                fetchStepTask.execute(true);
            }
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            if(healthInfoHelper == null) {
                return;
            }
            if (!inAmbientMode) {
                if (fetchStepTask != null) {
                    if(AsyncTask.Status.RUNNING.equals(fetchStepTask.getStatus())) return;
                    fetchStepTask.cancel(true);
                    fetchStepTask = null;
                }

                fetchStepTask = new FetchStepCountTask();
                fetchStepTask.execute(false);
            }
        }
    }
}
