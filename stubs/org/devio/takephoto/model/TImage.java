/*
 * Stand-in for TakePhoto's TImage (org.devio.takephoto; no registry serves it): the path of a
 * picked image. Only the members this app calls.
 */
package org.devio.takephoto.model;

public class TImage {
    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The stand-in does not crop. */
    public boolean isCropped() {
        return false;
    }
}
