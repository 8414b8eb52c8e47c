/*
 * Stand-in for the watch face support library's PaintMaker, which is not served: builds an
 * anti-aliased text paint.
 */
package com.lge.wearable.support.util;

import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintMaker {

    public static Paint newPaint(int color, Typeface typeface, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        return paint;
    }
}
