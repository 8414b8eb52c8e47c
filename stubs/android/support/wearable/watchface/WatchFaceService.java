/*
 * Stand-in for the Wear support library's WatchFaceService, which no registry serves: the tap types
 * and an Engine that keeps the ambient state. The watch calls onAmbientModeChanged and onTapCommand
 * on the engine; the style is for the watch's system UI, which is not here.
 */
package android.support.wearable.watchface;

import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {

    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    public class Engine extends WallpaperService.Engine {
        private boolean mInAmbientMode;

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mInAmbientMode = inAmbientMode;
        }

        public boolean isInAmbientMode() {
            return mInAmbientMode;
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }
    }
}
