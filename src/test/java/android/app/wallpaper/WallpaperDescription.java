package android.app.wallpaper;

/**
 * Test host fix only, no project class: Robolectric 4.18.1's WallpaperManager shadow names this
 * SDK 36 class, which android-all 15 lacks.
 */
public final class WallpaperDescription {
}
