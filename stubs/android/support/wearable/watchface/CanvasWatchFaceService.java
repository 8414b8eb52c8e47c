/*
 * Stand-in for the Wear support library's CanvasWatchFaceService, which no registry serves. Its
 * Engine draws a frame through onDraw on the surface it was created with each time invalidate is
 * called. With no watch attached there is no wallpaper connection, so the desired size is the
 * surface's size.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WatchFaceService.Engine {
        private SurfaceHolder mHolder;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            mHolder = holder;
        }

        public void invalidate() {
            if (mHolder == null) {
                return;
            }
            Canvas canvas = mHolder.lockCanvas();
            if (canvas != null) {
                try {
                    onDraw(canvas, mHolder.getSurfaceFrame());
                } finally {
                    mHolder.unlockCanvasAndPost(canvas);
                }
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                invalidate();
            }
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            invalidate();
        }

        @Override
        public int getDesiredMinimumWidth() {
            return mHolder.getSurfaceFrame().width();
        }

        @Override
        public int getDesiredMinimumHeight() {
            return mHolder.getSurfaceFrame().height();
        }
    }
}
