/*
 * A single-pin chronometer face that marks which days of the current week met the goal. On each
 * frame it refreshes a seven-entry success array from the HealthInfoHelper when one is set. It
 * then draws an optional centered sub-background and one centered level drawable per successful
 * day, and lets the superclass draw on top. The pin angle comes from the current weekday. Callers
 * must supply at least seven level resources for each mode before a successful day is drawn, since
 * day i uses entry i.
 */
package com.lge.wearable.clock.health;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lge.wearable.support.chronometer.SinglePinChronometer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WeekGoalChrono extends SinglePinChronometer {

	/**
	 * -1 means no sub-background; only a resource passed to setSubBackground is drawn.
	 */
	private int mSubBgDrawableResource = -1;

    private List<Integer> mLevelResourceList = new ArrayList<Integer>();
    private List<Integer> mLevelResourceListInAmbientMode = new ArrayList<Integer>();

    private boolean[] mWeekGoalSuccess;
    private HealthInfoHelper healthInfoHelper;
	
	public WeekGoalChrono(Context context) {
		super(context);
		mSubBgDrawableResource = -1;
		// All seven days start unmet, so no day marks are drawn until a helper reports success.
		mWeekGoalSuccess = new boolean[7];
		Arrays.fill(mWeekGoalSuccess, false);
	}

	/**
	 * Appends rather than replaces, so after a second call the first set still occupies indexes 0
	 * to 6.
	 */
	public void setGoalLevelResources(int[] levelResources) {
		for (int resource : levelResources) {
			mLevelResourceList.add(resource);
		}
	}
	
	public void setGoalLevelResourcesInAmbientMode(int[] levelResources) {
		for (int resource : levelResources) {
			mLevelResourceListInAmbientMode.add(resource);
		}
	}
	
    private Drawable[] getSuccessDayDrawables(boolean[] weekGoalSuccess) {
    	
    	// Days that were not met stay null and are skipped when drawing.
    	Drawable[] drawables = new Drawable[weekGoalSuccess.length];
    	
        for (int i = 0 ; i < weekGoalSuccess.length ; i++) {
    		if (weekGoalSuccess[i]) {
    	    	if (isInAmbientMode()) {
    	    		drawables[i] = getResources().getDrawable(mLevelResourceListInAmbientMode.get(i));
            	} else {
            		drawables[i] = getResources().getDrawable(mLevelResourceList.get(i));
            	}
    		} else {
    			drawables[i] = null;
    		}
    	}
    	
    	return drawables;
    }

    @Override
    public void onDrawInTranslate(Canvas canvas, Rect bounds) {

        if (healthInfoHelper != null) {
            mWeekGoalSuccess = healthInfoHelper.getWeeklyGoalSuccess();
        }

		if (mSubBgDrawableResource != -1) {
			Drawable subBg = getResources().getDrawable(mSubBgDrawableResource);
			if (subBg != null) {
				int w = subBg.getIntrinsicWidth();
				int h = subBg.getIntrinsicHeight();
				// Centered on the bounds at intrinsic size; for example, a 100x80 drawable in
				// bounds centered at (200,200) spans x 150 to 250 and y 160 to 240.
				subBg.setBounds(bounds.centerX() - (w / 2), bounds.centerY() - (h / 2), bounds.centerX() + (w / 2), bounds.centerY() + (h / 2));
				subBg.draw(canvas);
			}
		}

    	Drawable[] drawables = getSuccessDayDrawables(mWeekGoalSuccess); 
    	
    	for (Drawable drawable : drawables) {
	        if (drawable != null) {
	            int w = drawable.getIntrinsicWidth();
	            int h = drawable.getIntrinsicHeight();
                int xShift = 0;
                int yShift = 0;
	            // With both shifts at zero, every day's drawable gets the same centered bounds, so
	            // the days are stacked in day-index order, each later day painted over the earlier
	            // ones.
	            drawable.setBounds(
	                bounds.centerX() - (w / 2) - (xShift),
					bounds.centerY() - (h / 2) - yShift,
					bounds.centerX() + (w / 2) - (xShift),
					bounds.centerY() + (h / 2) - yShift);
	            drawable.draw(canvas);
	        }
    	}
    	// Called last so the superclass's drawing lands above the sub-background and the day
    	// marks.
    	super.onDrawInTranslate(canvas, bounds);
    }
    
	@Override
	protected float getRotationAngle() {
        Calendar rightNow = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Sunday maps to 0 degrees
        // and Wednesday to 3/7 of 360, about 154.3 degrees.
        int dayOfWeek = rightNow.get(Calendar.DAY_OF_WEEK) - 1;
        return (float) dayOfWeek / 7 * 360F;
    }

    public void setSubBackground(int subBgDrawableResource) {
        mSubBgDrawableResource = subBgDrawableResource;
    }
    
    public void setHealthInfoHelper(HealthInfoHelper healthInfoHelper) {
    	this.healthInfoHelper = healthInfoHelper;
    }
    
    
    
}
