/*
 * Renders each screen as the watch would show it and writes PNG files under target/: both faces
 * interactive and ambient, then the settings list and the units setting screen. Three days of
 * activity are recorded on the platform first, so the faces show filled values and a met day.
 * Nothing is asserted; the output is for looking at.
 */
package com.lge.wearable.clock.health;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;

import com.lge.bioitplatform.BPHealthDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as the watch does and saves what each screen shows under target/:
 * mvn -B test -Dtest=HealthWatchExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HealthWatchExample {

    /**
     * One day in milliseconds, for placing the records.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void run() throws IOException {
        // A few days of activity, on the platform before the app's helper connects, against its
        // goal of 10000 steps: yesterday met it.
        BPHealthDataProvider data = Watch.platform().getHealthDataProvider();
        long now = System.currentTimeMillis();
        // Each record counts for the day of its timestamp: two days ago, yesterday and now.
        data.recordActivity(now - 2 * DAY, 6500, 210000, 4800);
        data.recordActivity(now - DAY, 12400, 390000, 9100);
        data.recordActivity(now, 7300, 250000, 5400);

        face(AnalogHealth.class, "analog");
        face(DigitalHealth.class, "digital");
        screen(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "settings");
        screen(Robolectric.buildActivity(SettingActivity.class).setup().get(), "setting");
    }

    private void face(Class<? extends CanvasWatchFaceService> face, String name) throws IOException {
        Watch.FaceSurface surface = new Watch.FaceSurface();
        CanvasWatchFaceService.Engine engine = Watch.startFace(face, surface);
        engine.invalidate();
        save(surface.bitmap, name + "_interactive");
        engine.onAmbientModeChanged(true);
        save(surface.bitmap, name + "_ambient");
        // As Watch's destroy check shows, this cancels the guide and schedules the helper's
        // release before the next face starts.
        engine.onDestroy();
    }

    private void screen(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, which matters because createBitmap rejects a width
        // or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    private void save(Bitmap bitmap, String name) throws IOException {
        // The path is relative to the working directory, and FileOutputStream fails if target/
        // does not exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
    }
}
