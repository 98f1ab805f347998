/*
 * Checks that the slideshow engine of GifWallpaperService steps through the JPG files saved in the
 * Pictures folder named after the app, one per CHANGE_INTERVAL_MS on the main looper, wraps back
 * to the first and stands still while hidden.
 */
package com.rallato.hdwallpaper.autowall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.rallato.hdwallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GifWallpaperServiceTest {

    @Test
    public void theWallpaperShowsTheSavedImagesOneAfterAnother() throws Exception {
        GifWallpaperService service = Robolectric.setupService(GifWallpaperService.class);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                service.getString(R.string.app_name));
        dir.mkdirs();
        // notes.txt gets real JPEG bytes too, so only its name keeps it out of the cycle; the wrap
        // from 2.jpg straight back to 1.jpg shows it was skipped.
        for (String name : new String[]{"1.jpg", "2.jpg", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        GifWallpaperService.SlideshowEngine engine = (GifWallpaperService.SlideshowEngine) service.onCreateEngine();
        // Becoming visible must show the first image at once, before any time passes.
        engine.onVisibilityChanged(true);
        assertEquals("1.jpg", engine.current.getName());
        // idleFor moves the paused main looper's clock forward by one interval and runs whatever
        // was posted to fall due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GifWallpaperService.CHANGE_INTERVAL_MS));
        assertEquals("2.jpg", engine.current.getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GifWallpaperService.CHANGE_INTERVAL_MS));
        assertEquals("1.jpg", engine.current.getName());
        // Hidden, it stays on its image.
        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GifWallpaperService.CHANGE_INTERVAL_MS));
        assertEquals("1.jpg", engine.current.getName());
    }
}
