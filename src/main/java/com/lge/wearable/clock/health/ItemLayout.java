/*
 * A list row for a WearableListView that restyles itself as the list scrolls. When the row reaches
 * the center, its label and circle take the highlight colors and the circle grows to its full
 * radius; when it leaves, it turns gray and shrinks. Colors are read once in the constructor. The
 * radii and the two 150 ms animators are built in onFinishInflate from the inflated circle, so the
 * center callbacks rely on inflation having finished first.
 */
package com.lge.wearable.clock.health;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {

    protected CircledImageView mCircle;
    protected TextView mName;

    /**
     * Ratio of the shrunken radius to the full one; for example, a 50 px circle from the layout
     * shrinks to 38.45 px.
     */
    private final float mShrinkRate = 0.769F;
    private float mExpandCircleRadius;
    private float mShrinkCircleRadius;
    private ObjectAnimator mExpandAnimation;
    private ObjectAnimator mShrinkAnimation;

    private final int mOnCenterTextColor;
    private final int mNonCenterTextColor;
    private final int mFadedCircleColor;
    private final int mChosenCircleColor;

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mOnCenterTextColor = getResources().getColor(R.color.list_on_center_text_color);
        mNonCenterTextColor = getResources().getColor(R.color.list_on_non_center_text_color);
        mFadedCircleColor = getResources().getColor(R.color.wl_gray);
        mChosenCircleColor = getResources().getColor(R.color.wl_blue);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These are defined in the layout file for list items
        mCircle = (CircledImageView) findViewById(R.id.list_item_image);
        mName = (TextView) findViewById(R.id.list_item_text);

        // The radius set by the layout counts as the expanded size, so it must be read before any
        // animation changes it.
        mExpandCircleRadius = mCircle.getCircleRadius();
        mShrinkCircleRadius = mExpandCircleRadius * mShrinkRate;

        // Both animators drive the "circleRadius" property, which ObjectAnimator updates through
        // the circle's setCircleRadius.
        mExpandAnimation = ObjectAnimator.ofFloat(mCircle, "circleRadius", mShrinkCircleRadius, mExpandCircleRadius);
        mExpandAnimation.setDuration(150);

        mShrinkAnimation = ObjectAnimator.ofFloat(mCircle, "circleRadius", mExpandCircleRadius, mShrinkCircleRadius);
        mShrinkAnimation.setDuration(150);
    }

    @Override
    public void onCenterPosition(boolean animate) {
        /* When the item is chosen */
        mName.setTextColor(mOnCenterTextColor);
        mCircle.setCircleColor(mChosenCircleColor);
        mCircle.setCircleBorderColor(mChosenCircleColor);
        if (animate) {
            // The opposite animation is cancelled first so two animators never fight over the
            // radius. The start value is then reset to the current radius, so an interrupted
            // shrink reverses smoothly from wherever it stopped instead of jumping.
            mShrinkAnimation.cancel();
            // An expand that is already running is left alone, so repeated center callbacks don't
            // restart it.
            if (!mExpandAnimation.isRunning()) {
                mExpandAnimation.setFloatValues(mCircle.getCircleRadius(), mExpandCircleRadius);
                mExpandAnimation.start();
            }
        } else {
            // Without animation the radius jumps straight to full size, and a running shrink is
            // cancelled first so it cannot overwrite that value afterward.
            mShrinkAnimation.cancel();
            mCircle.setCircleRadius(mExpandCircleRadius);
        }

    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        /* When the item is left alone */
        mName.setTextColor(mNonCenterTextColor);
        mCircle.setCircleColor(mFadedCircleColor);
        mCircle.setCircleBorderColor(mFadedCircleColor);
        // Mirrors onCenterPosition: the expand is cancelled and the shrink starts from the current
        // radius, or without animation the radius is set to the shrunken size directly.
        if (animate) {
            mExpandAnimation.cancel();
            if (!mShrinkAnimation.isRunning()) {
                mShrinkAnimation.setFloatValues(mCircle.getCircleRadius(), mShrinkCircleRadius);
                mShrinkAnimation.start();
            }
        } else {
            mExpandAnimation.cancel();
            mCircle.setCircleRadius(mShrinkCircleRadius);
        }
    }
}
