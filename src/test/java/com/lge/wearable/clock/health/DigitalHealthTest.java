/*
 * Checks the digital face, whose digit images are placeholders coloured by hue, so a pixel's
 * colour names its digit. value() and widths() read the value row at y = 268 from left to right,
 * and frame() draws before reading. The tests record activity on the platform or change the goal
 * type, distance unit or 12/24-hour setting, then read what the next frame shows. Ambient mode,
 * the refresh on leaving it, taps and destroy are checked as well.
 */
package com.lge.wearable.clock.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import com.lge.bioitplatform.BPHealthDataProvider;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitalHealthTest {

    /**
     * Fill behind the face; value() and widths() treat it as the gap between glyphs.
     */
    private static final int BACKGROUND = 0xFF101820;
    private static final int GOAL_DAY = 0xFF8BC34A;
    private static final int NORMAL_DAY = 0xFF424242;

    private final Watch.FaceSurface surface = new Watch.FaceSurface();
    /**
     * Records and goal changes made through this provider reach the face by way of the app's
     * helper.
     */
    private final BPHealthDataProvider data = Watch.platform().getHealthDataProvider();

    /** The digit whose placeholder colour the pixel has: digit d has hue 36 d. */
    private static int digit(int pixel) {
        float[] hsv = new float[3];
        Color.colorToHSV(pixel, hsv);
        // colorToHSV gives a hue from 0 to 360; dividing by 36 and rounding gives the digit, and %
        // 10 folds a hue close to 360 back to 0. Example: hue 108 reads as 3.
        return Math.round(hsv[0] / 36) % 10;
    }

    /** Reads the value row: a glyph starts where the colour changes away from the background. */
    private String value() {
        StringBuilder value = new StringBuilder();
        int previous = BACKGROUND;
        for (int x = 160; x < 236; x++) {
            int p = surface.bitmap.getPixel(x, 268);
            // A glyph is counted only where the colour changes to something other than the
            // background, so a wide glyph counts once; white stands for the decimal dot.
            if (p != previous && p != BACKGROUND) {
                value.append(p == Color.WHITE ? "." : String.valueOf(digit(p)));
            }
            previous = p;
        }
        return value.toString();
    }

    /** The widths of the value row's glyphs, left to right. */
    private String widths() {
        StringBuilder widths = new StringBuilder();
        int previous = BACKGROUND;
        int start = 0;
        for (int x = 160; x <= 236; x++) {
            // x = 236 is read as background, so a glyph running to the row's end still has its
            // width recorded.
            int p = x < 236 ? surface.bitmap.getPixel(x, 268) : BACKGROUND;
            if (p != previous) {
                // A run of one non-background colour closes here, and its width is the distance
                // from where it started. Example: "2.50" gives 12 4 12 12.
                if (previous != BACKGROUND) widths.append(x - start).append(' ');
                start = x;
            }
            previous = p;
        }
        return widths.toString().trim();
    }

    private String frame(CanvasWatchFaceService.Engine engine) {
        engine.invalidate();
        return value();
    }

    @Test
    public void drawsTheValueTimeDateAndWeek() {
        LocalDate today = LocalDate.now();
        LocalDate metDay = today.getDayOfWeek() == DateTimeConstants.MONDAY ? today.plusDays(1) : today.withDayOfWeek(DateTimeConstants.MONDAY);
        data.recordActivity(metDay.toDateTimeAtStartOfDay().getMillis() + 1000, 12000, 0, 0);
        data.recordActivity(System.currentTimeMillis(), 7300, 0, 0);
        // The 24-hour setting makes the first two digits the hour of day.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");

        CanvasWatchFaceService.Engine engine = Watch.startFace(DigitalHealth.class, surface);
        // 7300 steps read as five digits, zero-padded.
        assertEquals("07300", frame(engine));
        Calendar now = Calendar.getInstance();
        Bitmap frame = surface.bitmap;
        // The hour's digits sit on y = 160, and the date's two digits above them on y = 112.
        assertEquals(now.get(Calendar.HOUR_OF_DAY) / 10, digit(frame.getPixel(87, 160)));
        assertEquals(now.get(Calendar.HOUR_OF_DAY) % 10, digit(frame.getPixel(120, 160)));
        assertEquals(now.get(Calendar.DAY_OF_MONTH) / 10, digit(frame.getPixel(154, 112)));
        assertEquals(now.get(Calendar.DAY_OF_MONTH) % 10, digit(frame.getPixel(167, 112)));
        // Filled while interactive; the same pixel is checked empty once ambient.
        assertFalse(frame.getPixel(228, 175) == BACKGROUND);
        for (int day = 1; day <= 7; day++) {
            // Joda weekday d sits at x = 85 + 25 (d - 1) on y = 230, from Monday at 85 to Sunday
            // at 235.
            int pixel = frame.getPixel(85 + 25 * (day - 1), 230);
            assertEquals(day == metDay.getDayOfWeek() ? GOAL_DAY : NORMAL_DAY, pixel);
        }
        // An arc from the top: 7300 of 10000 reaches past three o'clock but not nine o'clock.
        assertTrue(Watch.has(frame, 0xFF4CAF50, 290, 155, 300, 165));
        assertFalse(Watch.has(frame, 0xFF4CAF50, 20, 155, 30, 165));

        engine.onAmbientModeChanged(true);
        assertEquals(BACKGROUND, frame.getPixel(228, 175));

        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        engine.invalidate();
        // Maps 0 to 12, 12 to 12 and 13 to 1. Example: 15 gives 26 % 12 + 1 = 3; only the ones
        // digit is compared.
        int hour = (now.get(Calendar.HOUR_OF_DAY) + 11) % 12 + 1;
        assertEquals(hour % 10, digit(frame.getPixel(120, 160)));
    }

    @Test
    public void theValueTakesTheGoalTypesForm() {
        CanvasWatchFaceService.Engine engine = Watch.startFace(DigitalHealth.class, surface);
        data.recordActivity(System.currentTimeMillis(), 123456, 345678, 2500);
        // Under the steps goal, 123456 does not fit five digits and is capped at 99999.
        assertEquals("99999", frame(engine));
        data.setActivityGoal(1, 400000);
        // Goal type 1 shows the second recorded value in thousands over four digits: 345678 reads
        // 0345.
        assertEquals("0345", frame(engine));
        data.setActivityGoal(3, 5000);
        data.setDisplayDistanceUnit(0);
        // Unlike the goal, the unit reaches the face only after it becomes visible again and the
        // work started then has settled.
        engine.onVisibilityChanged(true);
        Watch.settle();
        assertEquals("2.50", frame(engine));
        // Each slot at its own image's width: 12 px digits, a 4 px dot.
        assertEquals("12 4 12 12", widths());
        data.setDisplayDistanceUnit(1);
        engine.onVisibilityChanged(true);
        Watch.settle();
        // Unit 1 turns the same 2500 into 1.55, still with two decimals.
        assertEquals("1.55", frame(engine));
    }

    @Test
    public void leavingAmbientModeRefreshesSteps() {
        CanvasWatchFaceService.Engine engine = Watch.startFace(DigitalHealth.class, surface);
        engine.onAmbientModeChanged(true);
        // Recorded while nobody listens, so only the refresh can bring it.
        Watch.platform().disconnectService();
        data.recordActivity(System.currentTimeMillis(), 4321, 0, 0);
        // Still zero: the record made while disconnected never reached the face.
        assertEquals("00000", frame(engine));
        engine.onAmbientModeChanged(false);
        // Waits for the refresh started by leaving ambient before the frame is read.
        Watch.settle();
        assertEquals("04321", frame(engine));
    }

    @Test
    public void taps() {
        CanvasWatchFaceService.Engine engine = Watch.startFace(DigitalHealth.class, surface);
        engine.invalidate();
        // Monday's cell in the week row; (146, 260) lies on the value row's left, and (160, 40)
        // near the top starts nothing.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 85, 230, 0);
        assertEquals("week_chart", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("open_type"));
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 146, 260, 0);
        assertEquals("summary", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("open_type"));
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 160, 40, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void destroyCancelsTheGuideAndReleasesTheHelper() {
        Watch.assertDestroyCancelsTheGuideAndReleasesTheHelper(Watch.startFace(DigitalHealth.class, surface));
    }
}
