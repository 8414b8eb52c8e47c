/*
 * Analog watch face with a date dial at the top and two health sub-dials at the left and right.
 * Both sub-dials share the HealthInfoHelper that onCreateEngine takes from the application before
 * the Engine builds them. An AsyncTask refreshes step data in the background when the face becomes
 * visible or leaves ambient mode. A tap inside a sub-dial opens a summary activity in another
 * package, and the open_type extra chooses the view. onDestroy cancels the profile guide
 * notification, finalizes the shared helper and cancels any pending task.
 */
package com.lge.wearable.clock.health;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.lge.wearable.support.AnalogWatchFace;
import com.lge.wearable.support.chronometer.DateChronometer;
import com.lge.wearable.support.util.PaintMaker;
import com.lge.wearable.support.util.ShadowParams;
import com.lge.wearable.support.util.ViewUtils;

public class AnalogHealth extends AnalogWatchFace {
	private String TAG = AnalogHealth.class.getSimpleName();

	private WeekGoalChrono	mLeftChronometer;
	private CurrentValueChrono mRightChronometer;

	/**
	 * Holds at most one fetch task. Each path that starts a new task first cancels and drops the
	 * old one.
	 */
	private FetchStepCountTask fetchStepTask;
	private HealthInfoHelper healthInfoHelper;

	@Override
	public CanvasWatchFaceService.Engine onCreateEngine() {
		// Fetched before the Engine exists, because makeChronometer passes it to both sub-dials
		// during Engine.onCreate. It is checked for null before every fetch.
		healthInfoHelper = HealthWatchfaceApplication.getHealthInfoHelper(getApplicationContext());

		return new Engine();
	}

	protected class Engine extends AnalogWatchFace.Engine {
		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);

			// The interactive update interval is 200 ms, which is five updates per second.
			setInteractiveUpdateRateMs(200);

			setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogHealth.this)
					.setAcceptsTapEvents(true).setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
					.setCardProgressMode(WatchFaceStyle.PROGRESS_MODE_NONE)
					.setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
					.setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
					.setViewProtection(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
					.setHotwordIndicatorGravity(Gravity.BOTTOM)
					.setStatusBarGravity(Gravity.TOP)
					.setShowSystemUiTime(false).build());

			setBackground(R.drawable.health_analog_bg_normal);
			setBackgroundInAmbientMode(R.drawable.health_analog_bg_amb);
			setHandle(R.drawable.health_analog_hands_hour_normal, R.drawable.health_analog_hands_shadow_hour,
					R.drawable.health_analog_hands_min_normal, R.drawable.health_analog_hands_shadow_min,
					R.drawable.health_analog_hands_sec_normal, R.drawable.health_analog_hands_shadow_sec,
					new ShadowParams(0, 14, 0));
			setHandleInAmbientMode(R.drawable.health_analog_hands_hour_amb, R.drawable.health_analog_hands_min_amb);

			makeChronometer();
		}

		private void makeChronometer() {
			// Clears any dials already added, so calling this again does not stack duplicate
			// dials.
			clearChronometers();

			// Date View
			DateChronometer mTopChronometer = new DateChronometer(AnalogHealth.this);
			mTopChronometer.setDrawInAmbientMode(true);

			mTopChronometer.setBackground(R.drawable.health_analog_day_bg);
			mTopChronometer.setBackgroundInAmbientMode(R.drawable.health_analog_day_bg_amb);
			mTopChronometer.setUseText(true);
			mTopChronometer.setPaint(PaintMaker.newPaint(Color.WHITE,
					Typeface.create("sans-serif", Typeface.NORMAL),
					getResources().getDimension(R.dimen.chrono_date_text_size) * getResources().getDisplayMetrics().density));
			mTopChronometer.setAmbientPaint(PaintMaker.newPaint(0xffb4b4b4,
					Typeface.create("sans-serif", Typeface.NORMAL),
					getResources().getDimension(R.dimen.chrono_date_text_size) * getResources().getDisplayMetrics().density));
			// Shifts the date dial up by 1.8 background widths. For example, a 50 px background
			// moves 90 px above center.
			mTopChronometer.translateY(mTopChronometer.getBackgroundWidth() * -1.8f);
			addChronometer(mTopChronometer);

			// left View
			mLeftChronometer = new WeekGoalChrono(AnalogHealth.this);
			mLeftChronometer.setHealthInfoHelper(healthInfoHelper);

			// Seven marks in weekday order, Monday first. The same array serves both normal and
			// ambient modes.
			int[] dailyGoalMarkResources = {
					R.drawable.health_analog_chrono_week_event_mon,
					R.drawable.health_analog_chrono_week_event_tue,
					R.drawable.health_analog_chrono_week_event_wed,
					R.drawable.health_analog_chrono_week_event_thu,
					R.drawable.health_analog_chrono_week_event_fri,
					R.drawable.health_analog_chrono_week_event_sat,
					R.drawable.health_analog_chrono_week_event_sun
			};

			mLeftChronometer.setGoalLevelResources(dailyGoalMarkResources);
			mLeftChronometer.setGoalLevelResourcesInAmbientMode(dailyGoalMarkResources);

			mLeftChronometer.setDrawInAmbientMode(true);
			mLeftChronometer.setHandle(R.drawable.health_analog_chrono_handle, null);
			mLeftChronometer.setHandleInAmbientMode(R.drawable.health_analog_chrono_handle);
			mLeftChronometer.setBackground(R.drawable.health_analog_chrono_bg);
			mLeftChronometer.setBackgroundInAmbientMode(R.drawable.health_analog_chrono_gauge_bg);
			mLeftChronometer.setSubBackground(R.drawable.health_analog_chrono_week_dial);
			// Shifts the left dial by 62% of its background width. For example, a 100 px
			// background puts its center 62 px left of the face center. The right dial uses the
			// mirrored offset.
			mLeftChronometer.translateX(mLeftChronometer.getBackgroundWidth() * -0.62f);
			addChronometer(mLeftChronometer);

			// right View
			mRightChronometer = new CurrentValueChrono(AnalogHealth.this);
			mRightChronometer.setHealthInfoHelper(healthInfoHelper);
			mRightChronometer.setDrawInAmbientMode(true);
			mRightChronometer.setHandle(R.drawable.health_analog_chrono_handle, null);
			mRightChronometer.setHandleInAmbientMode(R.drawable.health_analog_chrono_handle);
			mRightChronometer.setBackground(R.drawable.health_analog_chrono_bg);
			mRightChronometer.setBackgroundInAmbientMode(R.drawable.health_analog_chrono_gauge_bg);
			mRightChronometer.setSubBackground(R.drawable.health_analog_chrono_gauge_dial);
			mRightChronometer.translateX(mRightChronometer.getBackgroundWidth() * 0.62f);
			addChronometer(mRightChronometer);
		}

		@Override
		public void onDestroy() {
			NotificationManager nm = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(HealthInfoHelper.NOTI_ID_HEALTH_GUIDE);

			HealthWatchfaceApplication.finalizeHealthInfoHelper();

			// The task is cancelled before super.onDestroy, so a running fetch is interrupted once
			// the face is torn down.
			if (fetchStepTask != null) {
				fetchStepTask.cancel(true);
				fetchStepTask = null;
			}

			super.onDestroy();
		}

		@Override
		public void onTapCommand(int tapType, int x, int y,
				long eventTime) {
			switch (tapType) {
			case WatchFaceService.TAP_TYPE_TOUCH:
			// Touch and cancel events are ignored. Only a completed tap is hit-tested.
			case WatchFaceService.TAP_TYPE_TOUCH_CANCEL:
				break;

			case WatchFaceService.TAP_TYPE_TAP:
				int leftChronoR = mLeftChronometer.getBackground().getIntrinsicWidth() / 2;
				// The dial center is half the desired size plus the dial's translation. For
				// example, a width of 320 gives 320 >> 1 = 160, and a translation of -62 puts the
				// center x at 98. The radius passed to isInRound is half the background's
				// intrinsic width.
				float leftChronoX  = (getDesiredMinimumWidth() >> 1) + mLeftChronometer.getTranslateX();
				float leftChronoY  = (getDesiredMinimumHeight() >> 1) + mLeftChronometer.getTranslateY();

				int rightChronoR = mRightChronometer.getBackground().getIntrinsicWidth() / 2;
				float rightChronoX  = (getDesiredMinimumWidth() >> 1) + mRightChronometer.getTranslateX();
				float rightChronoY  = (getDesiredMinimumHeight() >> 1) + mRightChronometer.getTranslateY();

				// The left dial is tested first.
				if (ViewUtils.isInRound(leftChronoX, leftChronoY, leftChronoR, x, y)) {
					Intent intent = new Intent();
					intent.setClassName("com.lge.lifetracker.whealth", "com.lge.lifetracker.wearui.summary.DailySummaryActivity");
					intent.putExtra("open_type", "week_chart");
					// Needed because the activity is started from a service context, which has no
					// task of its own.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (ViewUtils.isInRound(rightChronoX, rightChronoY, rightChronoR, x, y)) {
					Intent intent = new Intent();
					intent.setClassName("com.lge.lifetracker.whealth", "com.lge.lifetracker.wearui.summary.DailySummaryActivity");
					intent.putExtra("open_type", "summary");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				break;
			default:
				// Other tap types are passed to the base engine.
				super.onTapCommand(tapType, x, y, eventTime);
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			
			if (healthInfoHelper != null && visible) {
				if (fetchStepTask != null) {
					fetchStepTask.cancel(true);
					fetchStepTask = null;
				}
				// Becoming visible always restarts the fetch with true, so the distance unit is
				// refreshed along with the steps.
				fetchStepTask = new FetchStepCountTask();
				fetchStepTask.execute(true);
			}
		}

		@Override
		public void onAmbientModeChanged(boolean inAmbientMode) {
			super.onAmbientModeChanged(inAmbientMode);

			if (healthInfoHelper != null) {
				if(!inAmbientMode) {
					if (fetchStepTask != null) {
						// A task that is still running is left alone, which avoids a second
						// concurrent fetch. A finished or pending task is replaced.
						if(AsyncTask.Status.RUNNING.equals(fetchStepTask.getStatus())) {
							return;
						}
						fetchStepTask.cancel(true);
						fetchStepTask = null;
					}
					fetchStepTask = new FetchStepCountTask();
					// Passes false, so leaving ambient mode updates only the step count.
					fetchStepTask.execute(false);
				}
			}
		}
	}

	private class FetchStepCountTask extends AsyncTask<Boolean, Void, String> {
		@Override
		protected String doInBackground(Boolean... params) {
			// Cancellation is checked only once before the work starts. A cancel that arrives
			// during updateStep does not stop it.
			if (!isCancelled()) {
				int length = params.length;
				if (healthInfoHelper != null) {
					healthInfoHelper.updateStep();
					// An empty argument list updates steps only. The distance unit is refreshed
					// only when the first argument is true.
					if (length > 0 && (params[0] == true)) {
						healthInfoHelper.updateDistanceUnit();
					}
				}
			}
			// Returns no result. Callers read the updated values through the helper, and
			// onPostExecute only logs.
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "FetchStepCountTask.onPostExecute()");
		}
	}
}
