/*
 * Stand-in for the Wear support library's CircledImageView, which no registry serves: an ImageView
 * that draws a filled circle with a border behind its image. The radius comes from the layout's
 * circle_radius attribute and is the "circleRadius" property that animators change.
 */
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {

    private static final float BORDER_WIDTH = 2f;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCircleRadius;

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int radiusAttr = getResources().getIdentifier("circle_radius", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {radiusAttr});
        mCircleRadius = a.getDimension(0, 0f);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(BORDER_WIDTH);
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        mCircleRadius = circleRadius;
        invalidate();
    }

    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
        invalidate();
    }

    public void setCircleBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, mCircleRadius, mCirclePaint);
        canvas.drawCircle(cx, cy, mCircleRadius - BORDER_WIDTH / 2, mBorderPaint);
        super.onDraw(canvas);
    }
}
