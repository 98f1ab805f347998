/*
 * Each time the engine becomes visible, it rereads the chosen file name, looks for that file under
 * Pictures/<app name> and draws it with GifWallpaperService.drawImage. There is no timer, so the
 * image is redrawn only when the wallpaper is shown again.
 */
package com.rallato.hdwallpaper.cubewall;

import android.os.Environment;
import android.service.wallpaper.WallpaperService;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.autowall.GifWallpaperService;

import java.io.File;

/**
 * Stand-in for the cube live wallpaper, an OpenGL renderer that this build does not have: it draws
 * the image that WallpaperFullActivity saved and named under "cube_image" flat on the surface.
 */
public class NeheLesson08WallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CubeEngine();
    }

    class CubeEngine extends Engine {
        /** The image drawn, or null when none is named or the file is gone. */
        File image;

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Nothing is drawn or cleared when it becomes hidden.
            if (!visible) {
                return;
            }
            // The name comes from the "PREFERENCE" preferences under the "cube_image" key; with no
            // such entry it is null.
            String name = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getString("cube_image", null);
            File file = name == null ? null : new File(new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), getString(R.string.app_name)), name);
            // A missing name and a deleted file both give null, which drawImage renders as plain
            // black.
            image = file != null && file.exists() ? file : null;
            GifWallpaperService.drawImage(getSurfaceHolder(), image);
        }
    }
}
