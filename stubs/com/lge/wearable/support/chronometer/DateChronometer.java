/*
 * Stand-in for the watch face support library's DateChronometer, which is not served; written from
 * AnalogHealth. With text in use it writes today's day of the month in the middle of its dial, with
 * the ambient paint in ambient mode.
 */
package com.lge.wearable.support.chronometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Calendar;

public class DateChronometer extends BaseChronometer {

    private boolean mUseText;
    private Paint mPaint;
    private Paint mAmbientPaint;

    public DateChronometer(Context context) {
        super(context);
    }

    public void setUseText(boolean useText) {
        mUseText = useText;
    }

    public void setPaint(Paint paint) {
        mPaint = paint;
    }

    public void setAmbientPaint(Paint paint) {
        mAmbientPaint = paint;
    }

    @Override
    public void onDrawInTranslate(Canvas canvas, Rect bounds) {
        Paint paint = isInAmbientMode() && mAmbientPaint != null ? mAmbientPaint : mPaint;
        if (!mUseText || paint == null) {
            return;
        }
        String date = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        canvas.drawText(date, bounds.centerX() - paint.measureText(date) / 2,
                bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
