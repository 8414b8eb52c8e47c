package com.lge.wearable.clock.health;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lge.bioitplatform.BPHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * The watch's part in the tests and the example: a face's surface, the health platform, and
 * waiting for the work that the app hands to other threads.
 */
class Watch {

    static final int SIZE = 320;

    /** A face's surface: each frame is drawn into the bitmap. */
    static class FaceSurface implements SurfaceHolder {
        final Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);

        @Override public Canvas lockCanvas() {
            bitmap.eraseColor(0);
            return new Canvas(bitmap);
        }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) {}
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, SIZE, SIZE); }
        @Override public void addCallback(Callback callback) {}
        @Override public void removeCallback(Callback callback) {}
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int width, int height) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public Surface getSurface() { return null; }
    }

    /** Whether the colour stands within a few steps of one pixel in the rectangle. */
    static boolean has(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 24) {
                    return true;
                }
            }
        }
        return false;
    }

    static BPHelper platform() {
        return BPHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the app's health helper start, then binds the face service, creates its engine on the
     * surface and makes it visible.
     */
    static CanvasWatchFaceService.Engine startFace(Class<? extends CanvasWatchFaceService> face, FaceSurface surface) {
        settle();
        CanvasWatchFaceService service = Robolectric.buildService(face).create().bind().get();
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(surface);
        engine.onVisibilityChanged(true);
        settle();
        return engine;
    }

    /** The face's destroy cancels the profile guide at once and releases the health helper 30 s later. */
    static void assertDestroyCancelsTheGuideAndReleasesTheHelper(CanvasWatchFaceService.Engine engine) {
        ShadowNotificationManager notifications = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        assertNotNull(notifications.getNotification(HealthInfoHelper.NOTI_ID_HEALTH_GUIDE));
        engine.onDestroy();
        assertNull(notifications.getNotification(HealthInfoHelper.NOTI_ID_HEALTH_GUIDE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29000));
        assertTrue(platform().getHealthService().isActivityDetectionStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(platform().getHealthService().isActivityDetectionStarted());
    }

    /** Waits for the health helper's init thread and the fetch tasks, then runs the main looper's due work. */
    static void settle() {
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof BioInitThread) {
                    thread.join();
                }
            }
            final CountDownLatch tasksDone = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
            tasksDone.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
