/*
 * Connects the watch face to the health platform and keeps the current goal, today's activity
 * values and a Monday-to-Sunday goal-success array. The constructor restores the saved goal from
 * preferences and starts BioInitThread, which hands a BPHelper back through messageHandler.
 * initializeBioInfo then registers the data listener and a time-change receiver, starts activity
 * detection and loads the goal and unit settings. Listener callbacks feed updateGoal and
 * updateCurrentValue, which recompute the weekly array, while the drawing code polls the getters.
 * finalizeBioInfo must be called when the helper is no longer needed, to undo the registrations
 * and save the goal.
 */
package com.lge.wearable.clock.health;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lge.bioitplatform.BPHealth;
import com.lge.bioitplatform.BPHealthDataProvider;
import com.lge.bioitplatform.BPHelper;
import com.lge.bioitplatform.IBPListener;
import com.lge.bioitplatform.data.ActivityAlarmData;
import com.lge.bioitplatform.data.AmData;

import java.util.ArrayList;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * 헬스 정보 제공 클래스
 * 인스턴스는 HealthWatchfaceApplication 클래스로부터 제공된다 (사용 후 finalizeBioInfo로 리시버 해제가 필요함)
 */
public class HealthInfoHelper {

    private static final String TAG = HealthInfoHelper.class.getSimpleName();

    /**
     * The same listener object is both registered and unregistered, so it must stay the one
     * instance for the helper's lifetime.
     */
    private final BioDataListener listener;
    private BPHelper healthHelper;
    private BPHealth healthService;
    private BPHealthDataProvider healthDataProvider;

    private BroadcastReceiver receiver = null;
    /**
     * Becomes true once the init thread has delivered the helper, before it is set up; until then
     * every weekly entry is false.
     */
    private boolean isBpEnabled;
    /**
     * Set by finalizeBioInfo. An init or retry message that arrives later is then dropped, so
     * nothing is registered again after the registrations were undone.
     */
    private boolean isFinalized;

    private static final String PREF = "pref";

    private static final String PREF_KEY_TYPE = "pref_key_type";

    private static final String PREF_KEY_VALUE = "pref_key_value";

    /**
     * Goal type 2 is steps, matching the step branches below. These defaults apply when no goal
     * has been saved.
     */
    private int DEFAULT_GOAL_TYPE = 2; // activity type step
    private int DEFAULT_GOAL_VALUE = 10000; // 1만걸음

    /**
     * -1 marks a distance unit that is not set yet; 0 and 1 are the kilometre and mile codes
     * compared against the platform's display unit.
     */
    public static int DEFAULT_DISTANCE_UNIT = -1;
    public static int DEFAULT_DISTANCE_UNIT_KM = 0;
    public static int DEFAULT_DISTANCE_UNIT_MI = 1;

    private int mGoalType = DEFAULT_GOAL_TYPE;
    private int mGoalValue = DEFAULT_GOAL_VALUE;
    private int mDistanceUnit = DEFAULT_DISTANCE_UNIT;

    /**
     * -1 means no reading has arrived yet, and CurrentValueChrono hides its text for negative
     * values.
     */
    private int mCurrentValueStep = -1;

    private int mCurrentValueKcal = -1;

    private int mCurrentValueDist = -1;

    /**
     * Index 0 is Monday and index 6 is Sunday, following getDailyExerciseData. Each recompute
     * replaces the array, so a reference taken earlier from getWeeklyGoalSuccess keeps the old
     * values.
     */
    public boolean[] mWeekGoalSuccess = {false, false, false, false, false, false, false};
    /**
     * Set once today's value first reaches the goal, so the weekly array is recomputed only once.
     * A goal change or a time change clears it.
     */
    private boolean isTodaySuccess = false;

    public static final int MESSAGE_INIT_BPHELPER_UPDATE = 100;
    public static final int MESSAGE_RETRY_INIT = 200;

    public static final int NOTI_ID_HEALTH_GUIDE = 1;

    private final Context context;
    private final BioInitThread bioInitThread;

    /**
     * messageHandler is a field initializer, so it already exists when the init thread is created
     * here. The goal read from preferences is used until initialization replaces it with the
     * platform configuration.
     */
    public HealthInfoHelper(Context context) {
        this.context = context;
        this.listener = new BioDataListener();
        bioInitThread = new BioInitThread(context, messageHandler);
        bioInitThread.start();
        getPreferences();
    }

    /**
     * Created without a looper argument, so it is bound to the thread that constructs the helper,
     * and both initialization and retry run on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinalized) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_INIT_BPHELPER_UPDATE:
                    // msg.obj must be the BPHelper built by the init thread. isBpEnabled is set
                    // before initializeBioInfo, whose weekly rebuild reads it.
                    healthHelper = (BPHelper) msg.obj;
                    healthService = healthHelper.getHealthService();
                    healthDataProvider = healthHelper.getHealthDataProvider();
                    isBpEnabled = true;
                    initializeBioInfo();
                    AgentConnection.disconnect(context);
                    break;
                case MESSAGE_RETRY_INIT:
                    retryInit();
                    break;
            }
        }
    };

    /**
     * 헬스 프로필 설정을 안내하는 알림을 띄운다
     */
    public static void showProfileSettingPeekCard(Context context) {
        // Uses the fixed id NOTI_ID_HEALTH_GUIDE, so repeated calls replace the same notification,
        // and FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent. The action
        // opens an activity in another package and passes this package's name as an extra.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent hspIntent = new Intent()
                .putExtra("pkg_name", context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setClassName("com.lge.lifetracker.whealth", "com.lge.lifetracker.wearui.settings.profile.ProfileActivity");
        PendingIntent hspPendingIntent = PendingIntent.getActivity(context, 0, hspIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action peekAction = new NotificationCompat.Action.Builder(R.drawable.action_peekcard_guide, context.getString(R.string.action_health_profile), hspPendingIntent).build();
        NotificationCompat.WearableExtender peekCard = new NotificationCompat.WearableExtender().setHintHideIcon(true).addAction(peekAction);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getString(R.string.health_name))
                .setContentText(context.getString(R.string.health_noti_guide))
                .setSmallIcon(R.drawable.analog_health_preview)
                .extend(peekCard);
        mNotificationManager.notify(NOTI_ID_HEALTH_GUIDE, mBuilder.build());
    }

    /**
     * 기본 헬스 클래스 정보 초기화
     * bio tracker 라이브러리로 부터 필요한 모든 정보를 가져옴
     */
    private void initializeBioInfo() {

        // The receiver is kept in a field so finalizeBioInfo can unregister it.
        healthHelper.registerListener(listener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        receiver = new TimeReceiver();
        context.registerReceiver(receiver, intentFilter);

        // A RemoteException is only logged, and goal and unit loading below still runs.
        try {
            healthService.enableWatchfaceConfiguration();
            healthService.startActivityDetection();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        ActivityAlarmData data = healthDataProvider.getActivityAlarmConfiguration();
        mGoalType = data.getActivityGoalType();
        mGoalValue = data.getActivityGoalValue();
        mDistanceUnit = healthDataProvider.getDisplayUnit().getDisplayDistanceUnit();
        // Example: a US or GB locale falls back to miles (1), and any other country to kilometres
        // (0).
        if (mDistanceUnit == DEFAULT_DISTANCE_UNIT) {
            // distance unit not set yet, fall back to the locale
            mDistanceUnit = getDistanceUnitByLanguage();
        }
        // Rebuilds the weekly array against the goal just loaded.
        updateWeeklyGoal();
    }

    /**
     * Runs five seconds after a service disconnect. It fetches a new helper synchronously and
     * re-registers only the listener and detection; the time receiver and the goal settings from
     * the first initialization are kept. Any failure is logged, and this method schedules no
     * further retry.
     */
    private void retryInit() {
        Log.d(TAG, "retryInit");

        try {
            healthHelper = AgentConnection.getHealthHelper(this.context);
            healthService = healthHelper.getHealthService();
            healthDataProvider = healthHelper.getHealthDataProvider();
            healthHelper.registerListener(listener);
            try {
                healthService.enableWatchfaceConfiguration();
                healthService.startActivityDetection();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 현재 헬스 클래스 인스턴스 사용을 중지하고 broadcast receiver에 대한 후처리를 진행한다
     * 목표 설정값은 저장한다
     */
    public void finalizeBioInfo() {
        // Each step is guarded, so this also works when initialization never completed. The goal
        // is saved last, so the next instance restores it in getPreferences.
        isFinalized = true;
        if (healthHelper != null) {
            healthHelper.unregisterListener(listener);
        }
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if (healthService != null) {
            try {
                healthService.stopActivityDetection();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        savePreferences();
    }

    private void getPreferences() {
        SharedPreferences pref = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        mGoalType = pref.getInt(PREF_KEY_TYPE, DEFAULT_GOAL_TYPE);
        mGoalValue = pref.getInt(PREF_KEY_VALUE, DEFAULT_GOAL_VALUE);
    }

    private void savePreferences() {
        SharedPreferences pref = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PREF_KEY_TYPE, mGoalType);
        editor.putInt(PREF_KEY_VALUE, mGoalValue);
        // commit writes synchronously, so the values are stored before the instance is dropped.
        editor.commit();
    }

    public int getDistanceUnitByLanguage() {
        return isImperialUnitCountry() ? DEFAULT_DISTANCE_UNIT_MI : DEFAULT_DISTANCE_UNIT_KM;
    }

    private boolean isImperialUnitCountry() {
        return context.getResources().getConfiguration().locale.getCountry().equals("US")
                || context.getResources().getConfiguration().locale.getCountry().equals("GB");
    }

    public void updateDistanceUnit() {
        if (healthDataProvider != null) {
            mDistanceUnit = healthDataProvider.getDisplayUnit().getDisplayDistanceUnit();
        }
    }

    public void updateStep() {
        if (healthService != null) {
            try {
                // Only the step count is refreshed; calories and distance keep their last values,
                // and any failure leaves everything unchanged.
                int steps = healthService.getGooglefitData(0);
                updateCurrentValue(steps, mCurrentValueKcal, mCurrentValueDist);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores all three values, then checks the one that matches the goal type, falling back to
     * steps for an unknown type. Example: with a goal of 10000 steps and 10000 steps reported, it
     * sets isTodaySuccess and recomputes the week once. Later updates skip the recompute until a
     * goal or time change clears the flag.
     */
    private void updateCurrentValue(int currentValueStep, int currentValueKcal, int currentValueDist) {

        mCurrentValueStep = currentValueStep;
        mCurrentValueKcal = currentValueKcal;
        mCurrentValueDist = currentValueDist;

        int currentValue = mCurrentValueStep;
        switch (mGoalType) {
            case 3:
                currentValue = mCurrentValueDist;
                break;
            case 1:
                currentValue = mCurrentValueKcal;
                break;
            case 2:
                currentValue = mCurrentValueStep;
                break;
        }
        if (!isTodaySuccess && currentValue >= mGoalValue) {
            updateWeeklyGoal();
            isTodaySuccess = true;
        }
    }

    /**
     * Clearing today's success lets the new goal be checked again on the next value update.
     */
    private void updateGoal(int goalType, int goalValue) {
        mGoalType = goalType;
        mGoalValue = goalValue;
        isTodaySuccess = false;
        updateWeeklyGoal();

    }

    /**
     * Returns 0 for an unknown goal type, whereas updateCurrentValue falls back to steps.
     */
    public int getCurrentTypeValue() {
        int rst = 0;
        switch (mGoalType) {
            case 3:
                rst = mCurrentValueDist;
                break;
            case 1:
                rst = mCurrentValueKcal;
                break;
            case 2:
                rst = mCurrentValueStep;
                break;
        }

        return rst;
    }

    public int getGoalType() {
        return mGoalType;
    }

    public int getGoalValue() {
        return mGoalValue;
    }

    public int getDistanceUnit() {
        return mDistanceUnit;
    }

    /**
     * Returns the field's array itself, so callers see the helper's array and not a copy.
     */
    public boolean[] getWeeklyGoalSuccess() {
        return mWeekGoalSuccess;
    }

    /**
     * 최대 7일
     */
    private void updateWeeklyGoal() {

        // A day succeeds when its value meets or exceeds the goal; for example, 9999 steps against
        // 10000 is false.
        mWeekGoalSuccess = new boolean[7];

        int[] dailyInfos = getDailyInfoByType();
        for (int i = 0; i < mWeekGoalSuccess.length; i++) {
            mWeekGoalSuccess[i] = isBpEnabled ? (mGoalValue <= dailyInfos[i]) : false;
        }

    }

    /**
     * Picks the field of each day's ExerciseData that matches the goal type. An unknown type
     * leaves 0 for every day.
     */
    private int[] getDailyInfoByType() {
        ArrayList<ExerciseData> dataList = getDailyExerciseData();
        int[] rst = new int[7];

        for (int i = 0; i < 7; i++) {
            switch (mGoalType) {
                case 3:
                    rst[i] = dataList.get(i).getDistValue();
                    break;
                case 1:
                    rst[i] = dataList.get(i).getKcalValue();
                    break;
                case 2:
                    rst[i] = dataList.get(i).getStepValue();
                    break;
            }
        }
        return rst;

    }

    /**
     * 이번 주 월요일부터 일요일까지의 운동 데이터
     */
    private ArrayList<ExerciseData> getDailyExerciseData() {

        ArrayList<ExerciseData> list = new ArrayList<ExerciseData>();

        LocalDate now = LocalDate.now();
        // withDayOfWeek stays inside the ISO week, so the range runs from Monday 00:00 to one
        // millisecond before the next Monday 00:00, in local time. Both bounds are passed to the
        // provider in seconds.
        long endTime = now.withDayOfWeek(DateTimeConstants.SUNDAY)
                .plusDays(1)
                .toDateTimeAtStartOfDay()
                .getMillis() - 1;

        long startTime = now.withDayOfWeek(DateTimeConstants.MONDAY)
                .toDateTimeAtStartOfDay()
                .getMillis();

        AmData[] dataList = healthDataProvider.getPeriodData(startTime / 1000L, endTime / 1000L);

        for (AmData amData : dataList) {
            ExerciseData exerciseData = new ExerciseData();
            // The entry's offset is multiplied by 1000 so the stored timestamp is in milliseconds.
            exerciseData.setTimestamp(amData.getTmOffset() * 1000L);
            exerciseData.setValue(amData.getStep(), amData.getCalorie(), amData.getDistance());
            list.add(exerciseData);
        }

        ExerciseData exerciseData = new ExerciseData();
        exerciseData.setTimestamp(System.currentTimeMillis()); // fake
        exerciseData.setValue(mCurrentValueStep, mCurrentValueKcal, mCurrentValueDist);

        // 오늘 값은 현재 값으로 바로 주입
        list.set(now.getDayOfWeek() - 1, exerciseData);

        return list;
    }

    /**
     * Receives platform callbacks and sends goal changes and activity updates to the helper's
     * fields.
     */
    private class BioDataListener implements IBPListener {

        @Override
        public void onBioDataUpdated(int type, int field_id, int value, int distance, int calories,
                                     int steps, int speed, int battery, int burnt, int duration, int count) {

            // Field ids 101, 102 and 103 map to goal types 1 (calories), 2 (steps) and 3
            // (distance), and any other field is ignored. The new goal amount arrives in value.
            int goalType;
            switch (type) {
                case 16777216:
                    switch (field_id) {
                        case 101:
                            goalType = 1;
                            break;
                        case 102:
                            goalType = 2;
                            break;
                        case 103:
                            goalType = 3;
                            break;
                        default:
                            return;
                    }
                    updateGoal(goalType, value);
                    break;

                // For this type, value carries the calories and is passed as the kcal argument
                // along with steps and distance.
                case 1:
                    updateCurrentValue(steps, value, distance);
                    break;
            }
        }

        @Override
        public void onBioITPlatformServiceConnected() {
            Log.d(TAG, "onBioITPlatformServiceConnected");
        }

        @Override
        public void onBioITPlatformServiceDisconnected() {
            Log.d(TAG, "onBioITPlatformServiceDisconnected");

            // Schedules retryInit on messageHandler five seconds later, instead of reconnecting
            // inside the callback.
            messageHandler.sendEmptyMessageDelayed(MESSAGE_RETRY_INIT, 5 * 1000);
        }

    }

    public class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
                    || action.equals(Intent.ACTION_DATE_CHANGED)) {

                // A clock, time zone or date change can move today to another day or week, so the
                // weekly array is rebuilt and today's success flag cleared.
                updateWeeklyGoal();
                isTodaySuccess = false;
            }
        }
    }

}
