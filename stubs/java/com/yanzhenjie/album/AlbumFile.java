/* Stand-in for the Album library (com.yanzhenjie.album, not served by any registry): written from this app's calls. */
package com.yanzhenjie.album;

/**
 * One picked media file: only its path is used by the app.
 */
public class AlbumFile {

    private String mPath;

    public AlbumFile() {
    }

    public AlbumFile(String path) {
        this.mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
