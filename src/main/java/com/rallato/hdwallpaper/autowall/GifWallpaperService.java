/*
 * Live wallpaper engine that cycles through saved images on a main-thread Handler. Each
 * SlideshowEngine posts one Runnable that rescans the folder, draws the next file with drawImage
 * and posts itself again after CHANGE_INTERVAL_MS while visible. Hiding or destroying the engine
 * removes the pending post. The next index wraps by the current image count, so files added or
 * deleted between ticks are tolerated.
 */
package com.rallato.hdwallpaper.autowall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.rallato.hdwallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The auto-change live wallpaper: shows the .jpg images saved in Pictures/<app name> one after
 * another, moving on every CHANGE_INTERVAL_MS while the wallpaper is visible.
 */
public class GifWallpaperService extends WallpaperService {
    /**
     * In milliseconds: ten seconds between images.
     */
    static final long CHANGE_INTERVAL_MS = 10000;

    @Override
    public Engine onCreateEngine() {
        return new SlideshowEngine();
    }

    /** The saved images in name order, read again for every change so new saves join in. */
    List<File> getSavedImages() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        List<File> images = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            // Sorting by path keeps the order stable across rescans, so next keeps pointing at the
            // same place.
            Arrays.sort(files);
            for (File file : files) {
                // Any name containing ".jpg" is taken, matched case-sensitively.
                if (file.getName().contains(".jpg")) {
                    images.add(file);
                }
            }
        }
        return images;
    }

    /** Draws the image over the whole surface, scaled to cover it; black when it can't be read. */
    public static void drawImage(SurfaceHolder holder, File image) {
        Canvas canvas = holder.lockCanvas();
        // lockCanvas gives null when the surface is not ready, and nothing is drawn then.
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            Bitmap bitmap = image == null ? null : BitmapFactory.decodeFile(image.getAbsolutePath());
            if (bitmap != null) {
                // The larger of the two ratios fills both dimensions and crops the other. Example:
                // a 1920x1080 image on a 1080x1920 canvas scales by max(0.5625, 1.778) to
                // 3413x1920 and is placed at left (1080 - 3413) / 2 = -1166, top 0.
                float scale = Math.max((float) canvas.getWidth() / bitmap.getWidth(), (float) canvas.getHeight() / bitmap.getHeight());
                int width = (int) (bitmap.getWidth() * scale);
                int height = (int) (bitmap.getHeight() * scale);
                int left = (canvas.getWidth() - width) / 2;
                int top = (canvas.getHeight() - height) / 2;
                canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), null);
            }
        } finally {
            // In finally, so the canvas is posted even if decoding throws and the surface does not
            // stay locked.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    class SlideshowEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One Runnable instance, so removeCallbacks finds the one that was posted.
         */
        private final Runnable showNext = this::showNext;
        /**
         * Index of the image to show next; it is taken modulo the current count before use.
         */
        private int next;
        private boolean visible;
        /** The image on screen now. */
        File current;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                showNext();
            } else {
                handler.removeCallbacks(showNext);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(showNext);
        }

        void showNext() {
            // Clears any pending post first, so a visibility change while one is queued does not
            // start a second timer.
            handler.removeCallbacks(showNext);
            List<File> images = getSavedImages();
            if (!images.isEmpty()) {
                // The count may have shrunk since the last tick: with next at 5 and 3 images,
                // index 2 is shown and next becomes 0.
                current = images.get(next % images.size());
                next = (next + 1) % images.size();
                drawImage(getSurfaceHolder(), current);
            }
            // Not posted again while hidden; onVisibilityChanged(true) restarts the cycle.
            if (visible) {
                handler.postDelayed(showNext, CHANGE_INTERVAL_MS);
            }
        }
    }
}
