/*
 * Checks the settings list: its two rows open the profile and goal screens for a result, the row
 * at the list's centre is drawn bright with a full circle, and the header moves up with the
 * scroll. It also checks that SettingActivity opens the units screen at once and finishes when
 * that screen returns a result.
 */
package com.lge.wearable.clock.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static final float FULL_RADIUS = 26f;
    /**
     * A row off centre has its circle shrunk to 0.769 of 26, about 19.99.
     */
    private static final float SHRUNK_RADIUS = 26f * 0.769f;

    @After
    public void settle() {
        Watch.settle();
    }

    private static void assertCentred(ItemLayout row, boolean centred) {
        assertEquals(centred ? 0xFFFFFFFF : 0xFF808080, row.mName.getCurrentTextColor());
        // The 0.01 tolerance absorbs float rounding in the shrunk radius.
        assertEquals(centred ? FULL_RADIUS : SHRUNK_RADIUS, row.mCircle.getCircleRadius(), 0.01f);
    }

    @Test
    public void theListOpensProfileAndGoalAndFollowsItsCentre() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs the work posted while the activity started, before the rows are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Settings", activity.mHeader.getText().toString());
        ViewGroup rows = (ViewGroup) activity.mListView.getChildAt(0);
        assertEquals(2, rows.getChildCount());
        ItemLayout profile = (ItemLayout) rows.getChildAt(0);
        ItemLayout goal = (ItemLayout) rows.getChildAt(1);
        assertEquals("Profile", profile.mName.getText().toString());
        assertEquals("Set goal", goal.mName.getText().toString());
        assertCentred(profile, true);
        assertCentred(goal, false);

        profile.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.lge.lifetracker.wearui.settings.profile.ProfileActivity", started.intent.getComponent().getClassName());
        // The request codes tell the two results apart: 510 for profile, 520 for goal.
        assertEquals(510, started.requestCode);
        goal.performClick();
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.lge.lifetracker.wearui.settings.goal.GoalActivity", started.intent.getComponent().getClassName());
        assertEquals(520, started.requestCode);

        WearableListView list = activity.mListView;
        list.scrollTo(0, 40);
        ViewGroup header = activity.findViewById(R.id.list_title_layout);
        // Scrolling 40 px moves the header up by the same 40.
        assertEquals(-40f, header.getTranslationY(), 0f);
        list.scrollTo(0, 80);
        // 80 px brings the second row to the centre; 200 ms lets the posted centring work run
        // before colours and radii are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertCentred(profile, false);
        assertCentred(goal, true);
        activity.onAbsoluteScrollChange(-10);
        // A negative scroll leaves the header at 0 rather than moving it below its place.
        assertEquals(0f, header.getTranslationY(), 0f);
    }

    @Test
    public void settingActivityOpensTheUnitsAndFinishesOnTheirResult() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.lge.lifetracker.wearui.settings.units.SettingActivity", started.intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // An OK result, even with no data, finishes the activity.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
