package android.app.wallpaper;

/**
 * Fills a gap of the host, not of the app: Robolectric 4.18.1's ShadowWallpaperManager names this
 * API 36 class, which android-all 15 lacks, and WallpaperManager does not load without it.
 */
public final class WallpaperDescription {
}
