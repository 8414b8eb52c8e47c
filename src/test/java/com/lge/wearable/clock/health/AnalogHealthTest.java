/*
 * Checks the analog health face by drawing real frames into a 320-pixel bitmap and reading chosen
 * pixels. The week dial on the left marks days whose activity met the goal, and the dial on the
 * right shows today's progress as a pin and an arc. In ambient mode the face dims and the second
 * hand goes. Activity is recorded on the platform before the face starts, and the clock is then
 * moved to 6:00 so the hands miss the sampled pixels. Taps are checked through the activities they
 * start.
 */
package com.lge.wearable.clock.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import com.lge.bioitplatform.BPHealthDataProvider;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogHealthTest {

    /**
     * Colours sampled from frames: assertEquals needs the exact pixel, while Watch.has accepts
     * anything under 24 summed RGB steps away.
     */
    private static final int MARK = 0xFF8BC34A;
    private static final int PIN = 0xFFFFC107;
    private static final int ARC = 0xFFF44336;
    private static final int STEPS_ICON = 0xFF03A9F4;
    private static final int SECOND_HAND = 0xFFFF5722;

    /**
     * One bitmap backs every frame of a test, and lockCanvas erases it, so a reference taken
     * earlier always shows the latest frame.
     */
    private final Watch.FaceSurface surface = new Watch.FaceSurface();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // atSixOClock replaces the JVM-wide default zone; restoring it keeps later tests on real
        // local time.
        TimeZone.setDefault(zone);
    }

    /**
     * Puts the face's clock, which reads the default zone, at 6:00:00 of the same day: every hand
     * then stands on the vertical through the centre, clear of the dials.
     */
    private static void atSixOClock() {
        Calendar now = Calendar.getInstance();
        Calendar six = (Calendar) now.clone();
        six.set(Calendar.HOUR_OF_DAY, 6);
        six.set(Calendar.MINUTE, 0);
        six.set(Calendar.SECOND, 0);
        six.set(Calendar.MILLISECOND, 0);
        // wallClock is 6:00 local written as if it were UTC millis, and an offset of wallClock
        // minus now makes the current instant read 6:00. Example: at 14:30 in a UTC zone, six is
        // 8.5 h before now, so the new zone's offset is -8.5 h.
        long wallClock = six.getTimeInMillis() + six.getTimeZone().getOffset(six.getTimeInMillis());
        TimeZone.setDefault(new SimpleTimeZone((int) (wallClock - now.getTimeInMillis()), "Watch"));
    }

    /** The week dial's mark for a joda weekday: Sunday at the top, a seventh of a turn a day. */
    private int mark(int dayOfWeek) {
        // Joda numbers Monday 1 to Sunday 7, and % 7 turns Sunday into 0. Example, Monday: 51.4
        // degrees on a radius of 34 around (98, 160) gives pixel (125, 139).
        double angle = Math.toRadians(dayOfWeek % 7 * 360.0 / 7);
        return surface.bitmap.getPixel((int) Math.round(98 + 34 * Math.sin(angle)),
                (int) Math.round(160 - 34 * Math.cos(angle)));
    }

    @Test
    public void drawsTheHelpersWeekAndProgress() {
        // Recorded before the helper connects: only the face's step refresh brings today's value.
        BPHealthDataProvider data = Watch.platform().getHealthDataProvider();
        LocalDate today = LocalDate.now();
        // Monday of this week, or Tuesday when today is Monday, so today's own record never lands
        // on it.
        LocalDate metDay = today.getDayOfWeek() == DateTimeConstants.MONDAY ? today.plusDays(1) : today.withDayOfWeek(DateTimeConstants.MONDAY);
        // This week's Sunday, or Friday when today is Sunday; like metDay, it is never today.
        LocalDate unmetDay = today.getDayOfWeek() == DateTimeConstants.SUNDAY ? today.minusDays(2) : today.withDayOfWeek(DateTimeConstants.SUNDAY);
        unmetDay = unmetDay.equals(metDay) ? unmetDay.plusDays(1) : unmetDay;
        // One second past midnight keeps each record inside its day; 12000 meets the goal and 9999
        // falls just short of it.
        data.recordActivity(metDay.toDateTimeAtStartOfDay().getMillis() + 1000, 12000, 0, 0);
        data.recordActivity(unmetDay.toDateTimeAtStartOfDay().getMillis() + 1000, 9999, 0, 0);
        // 5000 today is half the goal, which the pin and arc checks below rely on.
        data.recordActivity(System.currentTimeMillis(), 5000, 0, 0);

        CanvasWatchFaceService.Engine engine = Watch.startFace(AnalogHealth.class, surface);
        // The zone moves only after the face has started, and invalidate then draws the frame that
        // the checks read at 6:00.
        atSixOClock();
        engine.invalidate();
        Bitmap frame = surface.bitmap;

        assertEquals(MARK, mark(metDay.getDayOfWeek()));
        assertFalse(mark(unmetDay.getDayOfWeek()) == MARK);
        // Half the goal: the pin points straight up and the arc sweeps from -210 to -90 degrees.
        assertEquals(PIN, frame.getPixel(222, 130));
        assertEquals(ARC, frame.getPixel(186, 140));
        // The mirrored point right of the dial's centre checks that the arc stops at the top.
        assertFalse(frame.getPixel(258, 140) == ARC);
        assertEquals(STEPS_ICON, frame.getPixel(216, 140));
        assertTrue(Watch.has(frame, Color.WHITE, 205, 174, 240, 186));
        assertTrue(Watch.has(frame, Color.WHITE, 140, 55, 180, 85));
        assertTrue(Watch.has(frame, SECOND_HAND, 0, 0, 320, 320));

        // frame is the same bitmap, so every check after this reads the ambient frame.
        engine.onAmbientModeChanged(true);
        assertEquals(0xFF141414, frame.getPixel(160, 300));
        assertEquals(0xFF1A1A1A, frame.getPixel(98, 205));
        assertFalse(Watch.has(frame, SECOND_HAND, 0, 0, 320, 320));
        assertTrue(Watch.has(frame, 0xFFB4B4B4, 140, 55, 180, 85));
    }

    @Test
    public void aTapInADialOpensItsChart() {
        CanvasWatchFaceService.Engine engine = Watch.startFace(AnalogHealth.class, surface);
        // The week dial's centre; 177 below is 45 px left of the progress dial's centre and still
        // counts as that dial.
        assertEquals("week_chart", tap(engine, 98, 160).getStringExtra("open_type"));
        Intent summary = tap(engine, 222, 160);
        assertEquals("summary", summary.getStringExtra("open_type"));
        assertEquals("com.lge.lifetracker.wearui.summary.DailySummaryActivity", summary.getComponent().getClassName());
        assertEquals("summary", tap(engine, 177, 160).getStringExtra("open_type"));
        // Neither the face's centre between the dials nor its bottom edge starts anything.
        assertNull(tap(engine, 160, 160));
        assertNull(tap(engine, 160, 300));
        // A touch, as opposed to a completed tap, opens no chart.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TOUCH, 98, 160, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private Intent tap(CanvasWatchFaceService.Engine engine, int x, int y) {
        // Each read takes the started intent off the queue, so every call sees only its own tap's
        // activity, or null.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void destroyCancelsTheGuideAndReleasesTheHelper() {
        Watch.assertDestroyCancelsTheGuideAndReleasesTheHelper(Watch.startFace(AnalogHealth.class, surface));
    }
}
