/* Stand-in for the Album library (com.yanzhenjie.album, not served by any registry): written from this app's calls. */
package com.yanzhenjie.album;

/**
 * Entry point of the album: keeps the configuration given at start-up.
 */
public final class Album {

    private static AlbumConfig sAlbumConfig;

    private Album() {
    }

    public static void initialize(AlbumConfig albumConfig) {
        sAlbumConfig = albumConfig;
    }

    /**
     * The configuration passed to {@link #initialize(AlbumConfig)}, or null before it.
     */
    public static AlbumConfig getAlbumConfig() {
        return sAlbumConfig;
    }
}
