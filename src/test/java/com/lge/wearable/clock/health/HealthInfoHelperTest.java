/*
 * Checks the app's health helper against the platform: what it loads when started and how goal,
 * activity and date changes reach its week of goal results. It also covers the retry after a
 * dropped connection, the profile guide notification, and the helper's delayed release and
 * replacement. Watch.settle runs before the helper is fetched so that platform state set earlier
 * is loaded. idle advances the main looper's clock to reach posted retries, broadcasts and
 * releases.
 */
package com.lge.wearable.clock.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.lge.bioitplatform.BPHealthDataProvider;
import com.lge.bioitplatform.BPHelper;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HealthInfoHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BPHelper platform = Watch.platform();
    private final BPHealthDataProvider data = platform.getHealthDataProvider();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    /**
     * Index into getWeeklyGoalSuccess: joda's Monday 1 becomes 0 and Sunday 7 becomes 6.
     */
    private final int today = LocalDate.now().getDayOfWeek() - 1;
    /** A day of this week other than today: Monday, or Tuesday on a Monday. */
    private final LocalDate otherDay = LocalDate.now().withDayOfWeek(today == 0 ? 2 : 1);

    private long otherDayMillis() {
        // One second past midnight keeps the record inside otherDay.
        return otherDay.toDateTimeAtStartOfDay().getMillis() + 1000;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs what falls due; idle(0) runs only what is
        // already due, such as a sent broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startLoadsThePlatformsGoalUnitAndWeek() {
        // The goal and the record are set before the helper is fetched, so the values checked must
        // come from its start-up load.
        data.setActivityGoal(1, 300000);
        data.recordActivity(otherDayMillis(), 0, 300000, 0);
        Watch.settle();
        HealthInfoHelper helper = HealthWatchfaceApplication.getHealthInfoHelper(app);
        assertEquals(1, helper.getGoalType());
        assertEquals(300000, helper.getGoalValue());
        // 300000 against a goal of 300000 counts as met: reaching the goal is enough.
        assertTrue(helper.getWeeklyGoalSuccess()[otherDay.getDayOfWeek() - 1]);
        assertFalse(helper.getWeeklyGoalSuccess()[today]);
        assertTrue(platform.getHealthService().isActivityDetectionStarted());
        // No unit set: the locale's country chooses.
        assertEquals(HealthInfoHelper.DEFAULT_DISTANCE_UNIT_MI, helper.getDistanceUnit());
        // Changing the locale's country flips the by-language answer: GB gives miles and DE
        // kilometres.
        RuntimeEnvironment.setQualifiers("en-rGB");
        assertEquals(HealthInfoHelper.DEFAULT_DISTANCE_UNIT_MI, helper.getDistanceUnitByLanguage());
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertEquals(HealthInfoHelper.DEFAULT_DISTANCE_UNIT_KM, helper.getDistanceUnitByLanguage());
    }

    @Test
    public void goalActivityAndTimeChangesReachTheWeek() {
        Watch.settle();
        HealthInfoHelper helper = HealthWatchfaceApplication.getHealthInfoHelper(app);
        // Goal type 3 is judged on the third recorded value, as getCurrentTypeValue shows.
        data.setActivityGoal(3, 5000);
        assertEquals(3, helper.getGoalType());
        assertEquals(5000, helper.getGoalValue());
        data.recordActivity(System.currentTimeMillis(), 100, 2000, 4999);
        assertEquals(4999, helper.getCurrentTypeValue());
        assertFalse(helper.getWeeklyGoalSuccess()[today]);
        // Records add up: 4999 + 1 reaches 5000 exactly, which meets the goal.
        data.recordActivity(System.currentTimeMillis(), 1, 20, 1);
        assertTrue(helper.getWeeklyGoalSuccess()[today]);

        // A record on another day is not reflected until the week is reloaded, which the
        // date-change broadcast triggers.
        data.recordActivity(otherDayMillis(), 0, 0, 6000);
        assertFalse(helper.getWeeklyGoalSuccess()[otherDay.getDayOfWeek() - 1]);
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle(0);
        assertTrue(helper.getWeeklyGoalSuccess()[otherDay.getDayOfWeek() - 1]);
        // The reload keeps today's result.
        assertTrue(helper.getWeeklyGoalSuccess()[today]);
    }

    @Test
    public void aDroppedConnectionIsRetriedFiveSecondsLater() {
        Watch.settle();
        HealthInfoHelper helper = HealthWatchfaceApplication.getHealthInfoHelper(app);
        platform.disconnectService();
        // Recorded while disconnected, so nothing reaches the helper.
        data.recordActivity(System.currentTimeMillis(), 1234, 0, 0);
        idle(4999);
        data.recordActivity(System.currentTimeMillis(), 1, 0, 0);
        // -1 while there is no connection: at 4999 ms the retry has not yet run.
        assertEquals(-1, helper.getCurrentTypeValue());
        idle(1);
        data.recordActivity(System.currentTimeMillis(), 1, 0, 0);
        // At 5000 ms the reconnect has run, and the platform kept all three records: 1234 + 1 + 1
        // = 1236.
        assertEquals(1236, helper.getCurrentTypeValue());
        assertTrue(platform.getHealthService().isActivityDetectionStarted());
        // The retry left a live connection: disconnecting returns true once, and a second call
        // returns false.
        assertTrue(AgentConnection.disconnect(app));
        assertFalse(AgentConnection.disconnect(app));
    }

    @Test
    public void withoutAProfileTheGuideIsPostedUntilCancelled() {
        Watch.settle();
        Notification guide = notifications.getNotification(HealthInfoHelper.NOTI_ID_HEALTH_GUIDE);
        assertNotNull(guide);
        // The guide's first wearable action wraps the intent for the profile screen, and
        // getSavedIntent reads it back from the PendingIntent.
        NotificationCompat.Action action = new NotificationCompat.WearableExtender(guide).getActions().get(0);
        Intent profile = shadowOf(action.actionIntent).getSavedIntent();
        assertEquals("com.lge.lifetracker.wearui.settings.profile.ProfileActivity", profile.getComponent().getClassName());
        assertEquals(app.getPackageName(), profile.getStringExtra("pkg_name"));

        // An unrelated broadcast leaves the guide in place; only the profile-set action removes
        // it.
        app.sendBroadcast(new Intent("com.lge.wearable.clock.OTHER"));
        idle(0);
        assertNotNull(notifications.getNotification(1));
        app.sendBroadcast(new Intent(ProfileSetBroadcastReceiver.ACTION));
        idle(0);
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void aReleasedHelperIsReplacedByOneStartingFromTheSavedGoal() {
        Watch.settle();
        HealthInfoHelper helper = HealthWatchfaceApplication.getHealthInfoHelper(app);
        data.setActivityGoal(1, 300000);
        HealthWatchfaceApplication.finalizeHealthInfoHelper();
        // At 29 s the delayed release has not run, so the same helper is still returned.
        idle(29000);
        assertSame(helper, HealthWatchfaceApplication.getHealthInfoHelper(app));
        // Two faces' destroys: one release runs, and a third after it finds nothing to release.
        HealthWatchfaceApplication.finalizeHealthInfoHelper();
        HealthWatchfaceApplication.finalizeHealthInfoHelper();
        idle(30000);
        HealthWatchfaceApplication.finalizeHealthInfoHelper();
        // Once released, activity detection stops, the date receiver is unregistered, and new
        // records no longer update the old helper.
        assertFalse(platform.getHealthService().isActivityDetectionStarted());
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver instanceof HealthInfoHelper.TimeReceiver);
        }
        data.recordActivity(System.currentTimeMillis(), 0, 500, 0);
        assertEquals(-1, helper.getCurrentTypeValue());

        // The platform changes while no helper runs, and now has a profile.
        data.setActivityGoal(2, 8000);
        platform.getHealthService().setUserProfile(true);
        // Clears the guide posted earlier, so the final check sees only what the new helper posts.
        app.getSystemService(NotificationManager.class).cancelAll();
        HealthInfoHelper next = HealthWatchfaceApplication.getHealthInfoHelper(app);
        assertNotSame(helper, next);
        // The new helper begins with the goal the old one saved, and shows the platform's 2 and
        // 8000 only after settle.
        assertEquals(1, next.getGoalType());
        assertEquals(300000, next.getGoalValue());
        Watch.settle();
        assertEquals(2, next.getGoalType());
        assertEquals(8000, next.getGoalValue());
        // With a profile set, the new helper posts no guide.
        assertNull(notifications.getNotification(1));
    }
}
