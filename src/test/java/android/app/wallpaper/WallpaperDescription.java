// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures;
// SDK 35's android-all lacks it, so WallpaperManager fails under the host without this empty
// placeholder. Nothing calls it on SDK 35.
package android.app.wallpaper;

/**
 * Placed in android.app.wallpaper so its name matches the one in those method signatures.
 */
public final class WallpaperDescription {
}
