/*
 * Stand-in for the watch face support library's ViewUtils, which is not served: the hit test for a
 * round dial, and drawing an image at its own size centred on a point and turned about it.
 */
package com.lge.wearable.support.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ViewUtils {

    public static boolean isInRound(float centerX, float centerY, float radius, float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        return dx * dx + dy * dy <= radius * radius;
    }

    public static void drawCentered(Canvas canvas, Drawable drawable, int centerX, int centerY, float degrees) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        canvas.save();
        canvas.rotate(degrees, centerX, centerY);
        drawable.setBounds(centerX - w / 2, centerY - h / 2, centerX - w / 2 + w, centerY - h / 2 + h);
        drawable.draw(canvas);
        canvas.restore();
    }
}
